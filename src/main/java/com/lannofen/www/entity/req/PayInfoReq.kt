/*
 * Sends an Id and a ThirdPay string as request parameters; both are empty strings unless set.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class PayInfoReq : MapParamsRequest() {
    public var Id = ""
    public var ThirdPay = ""

    override fun putParams() {
        this.params.put("Id", Id)
        this.params.put("ThirdPay", ThirdPay)
    }
}
