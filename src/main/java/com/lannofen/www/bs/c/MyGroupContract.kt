/*
 * Declares a paged team-income presenter whose view receives one nullable TeamIncomeResp, not a
 * list, so null must be handled.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.TeamIncomeResp

interface MyGroupContract {
    interface Presenter : IClear {
        fun teamIncome(request: PageRequest)
    }

    interface View : BaseView {
        fun teamIncomeSuccess(data: TeamIncomeResp?)
    }
}
