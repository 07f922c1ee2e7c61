package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class GoodsListReq : MapParamsRequest() {

    var CategoryId: String = ""//   分类id

    var KeyWord: String = ""//    关键字（商品名称）

    var SortType: String = ""//    排序方式

    var Type: String = ""//    分类类型

    var GoodsTag: String = ""//商品标签

    /**
     * Pages start at 1; PageNo is sent as Int while Limit goes as a string.
     */
    var PageNo: Int = 1//    页码

    /**
     * Twelve items per page unless changed.
     */
    var Limit: String = "12"//    每页数量

    override fun putParams() {
        params["CategoryId"] = CategoryId
        params["KeyWord"] = KeyWord
        params["SortType"] = SortType
        params["Type"] = Type
        params["GoodsTag"] = GoodsTag
        params["PageNo"] = PageNo
        params["Limit"] = Limit
    }
}
