/*
 * Sets the quantity of one cart entry, sent under the CartId and Quantity keys.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class EditCartReq : MapParamsRequest() {
    var cartId: String = ""//    CartId

    var quantity: String = ""//    Quantity

    override fun putParams() {
        params["CartId"] = cartId
        params["Quantity"] = quantity
    }
}
