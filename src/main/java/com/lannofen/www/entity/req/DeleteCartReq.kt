/*
 * Puts the id of the cart entry to delete into params under CartId.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

/**
 * 删除购物车
 */
class DeleteCartReq : MapParamsRequest() {

    var cartId: String = ""//    购物车id

    override fun putParams() {
        params["CartId"] = cartId
    }
}
