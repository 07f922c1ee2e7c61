package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ApplyRefundReq : MapParamsRequest() {

    var OrderId = ""
    var Type    = ""
    var Photo   = ""
    var Reason  = ""

    override fun putParams() {
        // Every field is sent even when empty, so a refund without Photo or Reason still carries
        // those keys.
        params["OrderId"] = OrderId
        params["Type"]    = Type
        params["Photo"]    = Photo
        params["Reason"]    = Reason
    }
}
