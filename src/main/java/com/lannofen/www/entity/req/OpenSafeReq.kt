/*
 * Puts the chosen safe type and the pay password into params under SafeType and PayPassword.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class OpenSafeReq : MapParamsRequest() {
    var safeType = ""
    var payPassword = ""

    override fun putParams() {
        params["SafeType"] = safeType
        params["PayPassword"] = payPassword
    }

    /**
     * String codes for safeType; for example, BANK sends "3".
     */
    companion object {
        val BALANCE = "0"//余额 or 钱包
        val ALIPAY = "1"//支付宝
        val WECHAT = "2"//微信
        val BANK = "3"//银行卡
    }
}
