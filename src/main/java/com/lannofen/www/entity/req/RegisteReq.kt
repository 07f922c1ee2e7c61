/*
 * Sends phone, password, SMS code and leader as request parameters.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class RegisteReq : MapParamsRequest() {

    public var phone: String = ""
    public var password: String = ""
    public var smsCode = ""
    public var leader = ""

    /**
     * Every field is written, including an empty leader, and each value goes out exactly as stored
     * in its field.
     */
    override fun putParams() {
        this.params.put("Phone", phone)
        this.params.put("Password", password)
        this.params.put("SmsCode", smsCode)

        this.params.put("Leader", leader)
    }
}
