package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class PushorderResq : MapParamsRequest() {
    public var GoodsId: String = ""
    /**
     * Defaults to one unit; kept as a string like the other fields.
     */
    public var Quantity: String = "1"
    public var Memo: String = ""
    override fun putParams() {
        this.params.put("GoodsId", GoodsId)
        this.params.put("Quantity", Quantity)
        this.params.put("Memo", Memo)
    }
}
