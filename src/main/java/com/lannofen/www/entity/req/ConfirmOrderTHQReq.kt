package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

/**
 * Sends only GoodsId and Quantity; both default to empty strings and are put unchanged.
 */
class ConfirmOrderTHQReq : MapParamsRequest() {

    var GoodsId: String = ""

    var Quantity: String = ""

    override fun putParams() {
        params["GoodsId"] = GoodsId
        params["Quantity"] = Quantity
    }
}
