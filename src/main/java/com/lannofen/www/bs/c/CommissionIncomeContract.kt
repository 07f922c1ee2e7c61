/*
 * Declares a presenter for paged commission income plus a showMoney request; the view gets a
 * nullable ArrayList of CommissionIncomeBean.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.req.ShowMoneyReq
import com.lannofen.www.entity.resp.CommissionIncomeBean

interface CommissionIncomeContract {
    interface Presenter : IClear {
        fun commissionIncome(request: PageRequest)
        /**
         * The view declares no callback that carries a showMoney result.
         */
        fun showMoney(request: ShowMoneyReq)
    }


    interface View : BaseView {
        fun commissionIncomeSuccess(data: ArrayList<CommissionIncomeBean>?)
    }
}
