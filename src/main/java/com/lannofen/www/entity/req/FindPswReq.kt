package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

/**
 * 通过短信来找回密码
 */
class FindPswReq : MapParamsRequest() {

    var Phone: String = ""//    手机号码

    var Password: String = ""//  登录密码

    var SmsCode: String = ""//    短信code

    /**
     * All three are sent as given; nothing here checks that they are non-empty.
     */
    override fun putParams() {
        params["Phone"] = Phone
        params["Password"] = Password
        params["SmsCode"] = SmsCode
    }
}
