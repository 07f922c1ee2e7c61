package com.lannofen.www.entity.req

import com.google.gson.Gson
import com.lannofen.base.MapParamsRequest

class EvaluateFullReq : MapParamsRequest() {
    var OrderId: String = ""//    订单id

    var EvaluateInfo: List<EvaluateReq> = ArrayList() //评论信息数组

    override fun putParams() {
        params["OrderId"] = OrderId
        val gson = Gson()
        // The list goes as one JSON string, not nested params; an empty list gives "[]".
        params["EvaluateInfo"] = gson.toJson(EvaluateInfo)
    }
}
