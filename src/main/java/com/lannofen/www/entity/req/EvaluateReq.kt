package com.lannofen.www.entity.req

import com.lannofen.www.entity.resp.ModifyHeadResp

class EvaluateReq {

    var GoodsId: String = ""

    var SingleGoodsId: String = ""

    /**
     * Defaults to 5 unless set before serialization.
     */
    var Score: Int = 5

    var Photo: String = ""

    var Content: String = ""

    var list: List<ModifyHeadResp> = ArrayList()


}
