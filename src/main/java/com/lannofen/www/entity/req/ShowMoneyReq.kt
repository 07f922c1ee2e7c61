/*
 * Sends visibility switches for balance, rebate, commission and team commission, each set to the
 * companion's "1" or "0".
 */
package com.lannofen.www.entity.req

import com.lannofen.base.MapParamsRequest
import com.lannofen.util.StringUtil

class ShowMoneyReq : MapParamsRequest() {

    companion object {
        val VISIBLE = "1"
        val GONE = "0"
    }

    public var showBalance = ""
    public var showRebate = ""
    public var showCommission = ""
    public var isShowCommissionTeam = ""

    /**
     * Each flag is added only when StringUtil.isEmpty reports it as non-empty, so an untouched
     * field leaves its key out. For example, setting only showRebate = GONE sends just
     * isShowRebate = "0".
     */
    override fun putParams() {
        if (!StringUtil.isEmpty(showBalance)) {
            this.params.put("isShowBalance", showBalance)
        }
        if (!StringUtil.isEmpty(showRebate)) {
            this.params.put("isShowRebate", showRebate)
        }
        if (!StringUtil.isEmpty(showCommission)) {
            this.params.put("isShowCommission", showCommission)
        }
        if (!StringUtil.isEmpty(isShowCommissionTeam)) {
            this.params.put("isShowCommissionTeam", isShowCommissionTeam)
        }
    }
}
