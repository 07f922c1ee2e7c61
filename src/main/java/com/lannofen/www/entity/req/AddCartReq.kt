package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class AddCartReq : MapParamsRequest() {

    var GoodsId       = ""
    var SingleGoodsId = ""
    var Quantity      = ""

    override fun putParams() {
        // Quantity is sent as a string with no range check, so zero or negative amounts go through
        // unchanged.
        params["GoodsId"] = GoodsId
        params["SingleGoodsId"] = SingleGoodsId
        params["Quantity"] = Quantity
    }
}
