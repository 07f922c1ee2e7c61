package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ChoseBonusReq : MapParamsRequest() {

    var id = ""
    var ctype = 0

    override fun putParams() {
        params["Id"] = id
        // Ctype is sent as an Int and should be day7 (1) or YEAR5 (2).
        params["Ctype"] = ctype
    }

    companion object {
        val day7  = 1
        val YEAR5 = 2
    }
}
