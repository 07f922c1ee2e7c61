package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class OrderReq : MapParamsRequest() {
    var Type = ""
    var Goods = ""//string [goodsId, singleGoodsId, quantity]
    var Memo = ""
    var BookReceiptType = ""
    var BookInstallType = ""
    var Quantity = ""
    var LogisticsStatus = ""
    var AddressId = ""
    var BalancePay = "0"//0否 or 1是
    var PayPassword = ""
    var Coupons = ""

    /**
     * Every field is sent, even when empty. BalancePay defaults to "0", so no balance is deducted
     * unless it is set.
     */
    override fun putParams() {
        params["Type"] = Type
        params["Goods"] = Goods
        params["Memo"] = Memo
        params["BookReceiptType"] = BookReceiptType
        params["BookInstallType"] = BookInstallType
        params["Quantity"] = Quantity
        params["LogisticsStatus"] = LogisticsStatus
        params["AddressId"] = AddressId
        params["BalancePay"] = BalancePay
        params["PayPassword"] = PayPassword
        params["Coupons"] = Coupons
    }

    /**
     * One entry of the Goods string. Its fields are in the same order as the comment on Goods:
     * goods id, single goods id, quantity.
     */
    class GoodsJson(var GoodsId: String, var SingleGoodsId: String, var Quantity: String)
}
