/*
 * Requests a single order by sending its id under the "Id" key.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class OrderInfoReq : MapParamsRequest() {
    var id = ""
    override fun putParams() {
        params["Id"] = id
    }

}
