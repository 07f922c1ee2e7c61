/*
 * Request parameters for a paged list filtered by Type: putParams sends all three strings, even
 * when they are left empty.
 */
package com.lannofen.www.entity.resp

import com.lannofen.base.MapParamsRequest

class THQListResp2 : MapParamsRequest() {

    //页码
    var PageNo: String = ""

    //每页数量
    var Limit: String = ""

    var Type: String = ""

    override fun putParams() {
        params.put("PageNo", PageNo)
        params.put("Limit", Limit)
        params.put("Type", Type)
    }
}
