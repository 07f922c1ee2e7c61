/*
 * Puts the id of the address to delete into params under the key Id.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

/**
 * 删除收货地址
 */
class DeleAddressReq : MapParamsRequest() {

    var id: String = ""//    地址id

    override fun putParams() {
        params["Id"] = id
    }
}
