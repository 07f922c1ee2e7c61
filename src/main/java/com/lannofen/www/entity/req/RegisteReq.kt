package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class RegisteReq : MapParamsRequest() {

    public var Phone: String = ""
    public var Password: String = ""
    public var SmsCode = ""
    public var Leader = ""

    /**
     * Every field is sent, so Leader goes as empty when unset.
     */
    override fun putParams() {
        this.params.put("Phone", Phone)
        this.params.put("Password", Password)
        this.params.put("SmsCode", SmsCode)

        this.params.put("Leader", Leader)
    }
}
