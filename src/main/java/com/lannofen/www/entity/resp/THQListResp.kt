/*
 * Request parameters for a paged list filtered by category: putParams always sends Cid, PageNo
 * starting at 1, and Limit of twelve.
 */
package com.lannofen.www.entity.resp

import com.lannofen.base.MapParamsRequest

//获取推荐商品分类列表
class THQListResp : MapParamsRequest() {

    //分类cid
    var cid: String = ""

    //页码
    var pageNo: Int = 1

    //每页数量
    var Limit: String = "12"

    override fun putParams() {
        params.put("Cid", cid)
        params.put("PageNo", pageNo)
        params.put("Limit", Limit)
    }
}
