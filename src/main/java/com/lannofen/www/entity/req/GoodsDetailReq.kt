/*
 * Sends one product id under Id to fetch its details.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class GoodsDetailReq : MapParamsRequest() {

    var id: String = ""//    商品id

    override fun putParams() {
        params["Id"] = id
    }
}
