package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.req.WithdrawCashReq
import com.lannofen.www.entity.resp.RebateIncomeBean

/**
 * Commission wallet contract; withdrawCash has no View callback here: its success is posted as a
 * WithdrawCashEvent, and its failure reaches the shared BaseView.
 */
interface WalletFanLiContract {

    interface View : BaseView {

        //零钱类收入列表
        fun rebateIncomeSuccess(data: ArrayList<RebateIncomeBean>?)

        //提成设置
        fun tdRatioSuccess(data: String?)
    }

    interface Presenter : IClear {

        //零钱类收入列表
        fun rebateIncome(request: PageRequest)

        //提成设置
        fun tdRatio()

        //提现
        fun withdrawCash(request: WithdrawCashReq)
    }
}
