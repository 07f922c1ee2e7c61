/*
 * Gathers the order-confirmation fields and copies each into the inherited params map under a
 * capitalised key.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ConfirmOrderReq : MapParamsRequest() {
    var type: String = ""//       下单类型

    var goodsId: String = ""//    商品id

    var shopcartIds: ArrayList<String>? = null

    var singleGoodsId: String = ""//商品具体型号id

    var quantity: String = ""// 商品数量

    var logisticsStatus: String = ""//    物流方式

    var addressId: String = ""//    地址id

    override fun putParams() {
        params["Type"] = type
        params["GoodsId"] = goodsId
        // The list goes in as it stands, so a null value is stored under ShopcartIds rather than
        // omitted.
        params["ShopcartIds"] = shopcartIds
        params["SingleGoodsId"] = singleGoodsId
        params["Quantity"] = quantity
        params["LogisticsStatus"] = logisticsStatus
        params["AddressId"] = addressId
    }
}
