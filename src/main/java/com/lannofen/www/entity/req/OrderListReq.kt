package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class OrderListReq : MapParamsRequest() {
    var OrderType = ""
    var KeyWord = ""
    /**
     * PageNo starts at 1, and each page holds up to 12 rows by default.
     */
    var PageNo = 1
    var Limit = "12"
    /**
     * PageNo goes into params as an Int, while Limit goes in as a String.
     */
    override fun putParams() {
        params["OrderType"] = OrderType
        params["KeyWord"] = KeyWord
        params["PageNo"] = PageNo
        params["Limit"] = Limit
    }

}
