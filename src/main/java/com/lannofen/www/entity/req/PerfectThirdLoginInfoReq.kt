/*
 * Sends the six fields that complete a third-party login as request parameters: phone, type, open
 * id, name, SMS code and leader.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class PerfectThirdLoginInfoReq : MapParamsRequest() {
    public var phone: String = ""
    public var type: String = ""
    public var open_Id: String = ""
    public var wName: String = ""
    public var smsCode: String = ""
    public var leader: String = ""



    /**
     * Every key is written even when its field is still an empty string, and type is sent as text
     * rather than a number.
     */
    override fun putParams() {
        this.params.put("Phone", phone)
        this.params.put("Type", type)
        this.params.put("Open_Id", open_Id)

        this.params.put("WName", wName)
        this.params.put("SmsCode", smsCode)
        this.params.put("Leader", leader)
    }



}
