/*
 * Sends the goods id, quantity and memo for one order as string parameters.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class PushorderResq : MapParamsRequest() {
    public var goodsId: String = ""
    /**
     * Quantity is text and defaults to "1" when left unset.
     */
    public var quantity: String = "1"
    public var memo: String = ""
    override fun putParams() {
        this.params.put("GoodsId", goodsId)
        this.params.put("Quantity", quantity)
        this.params.put("Memo", memo)
    }
}
