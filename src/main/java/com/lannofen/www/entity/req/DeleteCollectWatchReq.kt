/*
 * Requests removal of favourites or history entries, choosing single or batch removal by whether
 * goodsId is set.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

/**
 * 删除收藏、我的足迹
 */
class DeleteCollectWatchReq : MapParamsRequest() {

    var type: Int = 0//  0:收藏 1：足迹 （批量删除收藏、足迹 GoodsId为空字符串，并且Type有值）

    var goodsId: String = ""//   商品ID (批量删除不传)

    override fun putParams() {
        // An empty goodsId leaves out the GoodsId key entirely, while Type is always added.
        if (!StringUtil.isEmpty(goodsId)) {
            params["GoodsId"] = goodsId
        }
        params["Type"] = type
    }

    companion object {
        val COLLECT = 0
        val ZU_JI = 1
    }
}
