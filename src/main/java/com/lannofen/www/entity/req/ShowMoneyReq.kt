package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

class ShowMoneyReq : MapParamsRequest() {

    companion object {
        val VISIBLE = "1"
        val GONE = "0"
    }

    /**
     * An empty value leaves that flag out of the request entirely.
     */
    public var isShowBalance = ""
    public var isShowRebate = ""
    public var isShowCommission = ""
    public var isShowCommissionTeam = ""

    /**
     * Only flags set to VISIBLE or GONE are sent, so empty ones stay unchanged.
     */
    override fun putParams() {
        if (!StringUtil.isEmpty(isShowBalance)) {
            this.params.put("isShowBalance", isShowBalance)
        }
        if (!StringUtil.isEmpty(isShowRebate)) {
            this.params.put("isShowRebate", isShowRebate)
        }
        if (!StringUtil.isEmpty(isShowCommission)) {
            this.params.put("isShowCommission", isShowCommission)
        }
        if (!StringUtil.isEmpty(isShowCommissionTeam)) {
            this.params.put("isShowCommissionTeam", isShowCommissionTeam)
        }
    }
}
