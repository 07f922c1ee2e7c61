/*
 * Sends a shipping name, a shipping number and a record Id as request parameters.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class RefundShippingReq : MapParamsRequest() {
    public var shippingName: String = ""
    public var shippingNo: String = ""
    public var id: String = ""
    /**
     * All three keys are written, including any that hold empty strings.
     */
    override fun putParams() {
        this.params.put("ShippingName", shippingName)
        this.params.put("ShippingNo", shippingNo)
        this.params.put("Id", id)
    }
}
