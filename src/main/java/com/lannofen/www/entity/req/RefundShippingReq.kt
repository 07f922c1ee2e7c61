package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class RefundShippingReq : MapParamsRequest() {
    public var ShippingName: String = ""
    public var ShippingNo: String = ""
    public var Id: String = ""
    /**
     * All three fields are sent every time, empty or not.
     */
    override fun putParams() {
        this.params.put("ShippingName", ShippingName)
        this.params.put("ShippingNo", ShippingNo)
        this.params.put("Id", Id)
    }
}
