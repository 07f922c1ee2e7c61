package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class OrderPayReq : MapParamsRequest() {
    var id = ""
    var balancePay = ""//余额抵扣  0否 or 1是
    var thirdPay = "0"//第三方支付 0无 or 1支付宝 or 2微信 or 3银行卡

    /**
     * All three fields are always sent. BalancePay defaults to "", not BALANCE_PAY_NO.
     */
    override fun putParams() {
        params["Id"] = id
        params["BalancePay"] = balancePay
        params["ThirdPay"] = thirdPay
    }

    /**
     * BalancePay and ThirdPay are separate flags, so one order can use a balance deduction and a
     * third-party payment together.
     */
    companion object {
        val BALANCE_PAY_NO = "0"
        val BALANCE_PAY_YES = "1"

        val NO_THIRD_PAY = "0"
        val ALIPAY = "1"//支付宝
        val WECHAT = "2"//微信
        val BANK = "3"//银行卡
        val YUNFUTONG = "7"//云付通
    }
}
