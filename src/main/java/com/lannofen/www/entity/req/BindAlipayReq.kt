/*
 * Request whose only parameter is Remarks, written even when it is empty.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class BindAlipayReq : MapParamsRequest() {

    var remarks = ""

    override fun putParams() {
        params["Remarks"] = remarks
    }

}
