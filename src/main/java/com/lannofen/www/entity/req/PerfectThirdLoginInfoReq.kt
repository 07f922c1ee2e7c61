package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class PerfectThirdLoginInfoReq : MapParamsRequest() {
    public var Phone: String = ""
    public var Type: String = ""
    public var Open_Id: String = ""
    public var WName: String = ""
    public var SmsCode: String = ""
    public var Leader: String = ""



    /**
     * All six fields are always sent; empty strings go as empty values.
     */
    override fun putParams() {
        this.params.put("Phone", Phone)
        this.params.put("Type", Type)
        this.params.put("Open_Id", Open_Id)

        this.params.put("WName", WName)
        this.params.put("SmsCode", SmsCode)
        this.params.put("Leader", Leader)
    }



}
