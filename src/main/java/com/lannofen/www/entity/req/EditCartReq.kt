package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class EditCartReq : MapParamsRequest() {
    var CartId: String = ""//    CartId

    var Quantity: String = ""//    Quantity

    /**
     * Both values are sent as strings exactly as set, with no range check on Quantity.
     */
    override fun putParams() {
        params["CartId"] = CartId
        params["Quantity"] = Quantity
    }
}
