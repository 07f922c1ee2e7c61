/*
 * Sends one Type parameter, chosen from the companion's three payment-channel codes.
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest

class PayAuth_exReq : MapParamsRequest() {
    companion object {
        val ALIPAY = 0
        val WEICHAT = 1
        val BANK = 2
    }

    /**
     * The default of -1 matches none of the companion codes.
     */
    public var type: Int = -1

    override fun putParams() {
        this.params.put("Type", type)
    }
}
