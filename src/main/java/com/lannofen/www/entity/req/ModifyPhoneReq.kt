package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ModifyPhoneReq : MapParamsRequest() {
    var Phone = ""
    var SmsCode = ""
    var NewPhone = ""
    var NewSmsCode = ""

    /**
     * All four fields are always sent, even when empty. That includes both verification codes, for
     * the old phone and the new one.
     */
    override fun putParams() {
        params["Phone"] = Phone
        params["SmsCode"] = SmsCode
        params["NewPhone"] = NewPhone
        params["NewSmsCode"] = NewSmsCode
    }

}
