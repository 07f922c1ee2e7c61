/*
 * Request writing goodsId, singleGoodsId and quantity into params; quantity stays a String that
 * defaults to empty.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class AddCartReq : MapParamsRequest() {

    var goodsId       = ""
    var singleGoodsId = ""
    var quantity      = ""

    override fun putParams() {
        params["GoodsId"] = goodsId
        params["SingleGoodsId"] = singleGoodsId
        params["Quantity"] = quantity
    }
}
