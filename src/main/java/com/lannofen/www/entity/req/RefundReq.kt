/*
 * Sends one OrderId parameter, which is an empty string when unset.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class RefundReq : MapParamsRequest() {
    var orderId: String = ""
    override fun putParams() {
        this.params.put("OrderId", orderId)
    }
}
