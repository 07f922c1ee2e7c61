/*
 * Sends the per-item reviews of one order, keyed by order id.
 */
package com.lannofen.www.entity.req

import com.google.gson.Gson
import com.lannofen.base.MapParamsRequest

class EvaluateFullReq : MapParamsRequest() {
    var orderId: String = ""//    订单id

    var evaluateInfo: List<EvaluateReq> = ArrayList() //评论信息数组

    override fun putParams() {
        params["OrderId"] = orderId
        val gson = Gson()
        // The list becomes one JSON array string, built from the SerializedName keys of each
        // EvaluateReq.
        params["EvaluateInfo"] = gson.toJson(evaluateInfo)
    }
}
