/*
 * Queries a paged, filtered product list; every filter is always sent, even when left empty.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class GoodsListReq : MapParamsRequest() {

    var categoryId: String = ""//   分类id

    var keyWord: String = ""//    关键字（商品名称）

    var sortType: String = ""//    排序方式

    var type: String = ""//    分类类型

    var goodsTag: String = ""//商品标签

    var pageNo: Int = 1//    页码

    /**
     * Defaults to 12 items per page and is sent as a string, unlike the Int pageNo.
     */
    var Limit: String = "12"//    每页数量

    override fun putParams() {
        params["CategoryId"] = categoryId
        params["KeyWord"] = keyWord
        params["SortType"] = sortType
        params["Type"] = type
        params["GoodsTag"] = goodsTag
        params["PageNo"] = pageNo
        params["Limit"] = Limit
    }
}
