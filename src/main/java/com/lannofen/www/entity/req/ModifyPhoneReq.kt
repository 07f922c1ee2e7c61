/*
 * Builds a phone change that carries the current phone with its SMS code and the new phone with
 * its own SMS code.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ModifyPhoneReq : MapParamsRequest() {
    var phone = ""
    var smsCode = ""
    var newPhone = ""
    var newSmsCode = ""

    override fun putParams() {
        params["Phone"] = phone
        params["SmsCode"] = smsCode
        params["NewPhone"] = newPhone
        params["NewSmsCode"] = newSmsCode
    }

}
