/*
 * Holds the fields of a cash withdrawal request and, through putParams, copies them into the
 * inherited params map for sending.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

//提现请求数据
class WithdrawCashReq : MapParamsRequest() {

    //提现金额
    var money: String = ""

    var id: String = ""

    var type: Int = -1

    //手机
    var phone: String = ""

    //验证码
    var smsCode: String = ""

    //密码
    var payPassword: String = ""

    override fun putParams() {

        // Id and Money are left out when empty, while the other four keys are always sent, with
        // Type as -1 unless it has been set.
        if (!StringUtil.isEmpty(id)) {
            params.put("Id", id)
        }
        if (!StringUtil.isEmpty(money)) {
            params.put("Money", money)
        }
        params.put("Phone", phone)
        params.put("Type", type)
        params.put("SmsCode", smsCode)
        params.put("PayPassword", payPassword)
    }
}
