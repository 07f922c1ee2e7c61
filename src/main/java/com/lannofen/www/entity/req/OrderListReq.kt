/*
 * Pages through orders filtered by type and keyword. pageNo starts at 1 and Limit defaults to
 * "12", and pageNo is put into params as an Int.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class OrderListReq : MapParamsRequest() {
    var orderType = ""
    var KeyWord = ""
    var pageNo = 1
    var Limit = "12"
    override fun putParams() {
        params["OrderType"] = orderType
        params["KeyWord"] = KeyWord
        params["PageNo"] = pageNo
        params["Limit"] = Limit
    }

}
