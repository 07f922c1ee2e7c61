/*
 * Request that puts four string fields under OrderId, Type, Photo and Reason; every key is written
 * even when its value is empty.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ApplyRefundReq : MapParamsRequest() {

    var orderId = ""
    var type    = ""
    var photo   = ""
    var reason  = ""

    override fun putParams() {
        params["OrderId"] = orderId
        params["Type"]    = type
        params["Photo"]    = photo
        params["Reason"]    = reason
    }
}
