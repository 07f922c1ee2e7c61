/*
 * Request writing GoodsId and Type; unlike CollectListReq, type here is a String, not an Int.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class CollectViewReq : MapParamsRequest() {

    var goodsId = ""

    // 0是收藏，1是足迹
    var type    = ""

    override fun putParams() {
        params["GoodsId"] = goodsId
        params["Type"]    = type
    }
}
