package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ConfirmOrderReq : MapParamsRequest() {
    var Type: String = ""//       下单类型

    var GoodsId: String = ""//    商品id

    var ShopcartIds: ArrayList<String>? = null

    var SingleGoodsId: String = ""//商品具体型号id

    var Quantity: String = ""// 商品数量

    var LogisticsStatus: String = ""//    物流方式

    var AddressId: String = ""//    地址id

    override fun putParams() {
        params["Type"] = Type
        params["GoodsId"] = GoodsId
        // ShopcartIds is put even when null, so the key is always present; the other fields go as
        // their current strings, empty by default.
        params["ShopcartIds"] = ShopcartIds
        params["SingleGoodsId"] = SingleGoodsId
        params["Quantity"] = Quantity
        params["LogisticsStatus"] = LogisticsStatus
        params["AddressId"] = AddressId
    }
}
