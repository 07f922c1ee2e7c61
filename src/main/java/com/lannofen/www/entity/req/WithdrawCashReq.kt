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
    var Money: String = ""

    var Id: String = ""

    var Type: Int = -1

    //手机
    var Phone: String = ""

    //验证码
    var SmsCode: String = ""

    //密码
    var PayPassword: String = ""

    override fun putParams() {

        // Id and Money are left out when empty, while the other four keys are always sent, with
        // Type as -1 unless it has been set.
        if (!StringUtil.isEmpty(Id)) {
            params.put("Id", Id)
        }
        if (!StringUtil.isEmpty(Money)) {
            params.put("Money", Money)
        }
        params.put("Phone", Phone)
        params.put("Type", Type)
        params.put("SmsCode", SmsCode)
        params.put("PayPassword", PayPassword)
    }
}
