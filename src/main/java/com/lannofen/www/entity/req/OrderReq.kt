/*
 * Places an order. Every field is copied into params, even when it is empty, so params gets all
 * eleven keys on each call.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class OrderReq : MapParamsRequest() {
    var type = ""
    /**
     * goods is a plain string; GoodsJson below has one item's GoodsId, SingleGoodsId and Quantity,
     * but nothing here converts between them.
     */
    var goods = ""//string [goodsId, singleGoodsId, quantity]
    var memo = ""
    var bookReceiptType = ""
    var bookInstallType = ""
    var Quantity = ""
    var logisticsStatus = ""
    var addressId = ""
    var balancePay = "0"//0否 or 1是
    var payPassword = ""
    var coupons = ""

    override fun putParams() {
        params["Type"] = type
        params["Goods"] = goods
        params["Memo"] = memo
        params["BookReceiptType"] = bookReceiptType
        params["BookInstallType"] = bookInstallType
        params["Quantity"] = Quantity
        params["LogisticsStatus"] = logisticsStatus
        params["AddressId"] = addressId
        params["BalancePay"] = balancePay
        params["PayPassword"] = payPassword
        params["Coupons"] = coupons
    }

    /**
     * Shape of one goods item, with capitalised field names that match the order in the goods
     * comment.
     */
    class GoodsJson(var GoodsId: String, var SingleGoodsId: String, var Quantity: String)
}
