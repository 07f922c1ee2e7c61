package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class ChoseBonusReq : MapParamsRequest() {

    var Id = ""
    var Ctype = 0

    override fun putParams() {
        params["Id"] = Id
        // Ctype is sent as an Int and should be Day7 (1) or YEAR5 (2).
        params["Ctype"] = Ctype
    }

    companion object {
        val Day7  = 1
        val YEAR5 = 2
    }
}
