/*
 * Resets the password using an SMS code; putParams sends the phone, the new password and the code
 * under Phone, Password and SmsCode.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

/**
 * 通过短信来找回密码
 */
class FindPswReq : MapParamsRequest() {

    var phone: String = ""//    手机号码

    var password: String = ""//  登录密码

    var smsCode: String = ""//    短信code

    override fun putParams() {
        params["Phone"] = phone
        params["Password"] = password
        params["SmsCode"] = smsCode
    }
}
