/*
 * Builds a smaller order-confirmation request that sends only the goods id and quantity, both as
 * strings.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ConfirmOrderTHQReq : MapParamsRequest() {

    var goodsId: String = ""

    var quantity: String = ""

    override fun putParams() {
        params["GoodsId"] = goodsId
        params["Quantity"] = quantity
    }
}
