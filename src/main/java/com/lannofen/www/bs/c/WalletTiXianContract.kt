/*
 * Contract for the withdrawal-record list: rebateOut takes a PageRequest, and its nullable list of
 * RebateOutBean rows goes to rebateOutSuccess.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.RebateOutBean

interface WalletTiXianContract {

    interface View : BaseView {

        fun rebateOutSuccess(data: ArrayList<RebateOutBean>?)
    }

    interface Presenter : IClear {
        fun rebateOut(request: PageRequest)
    }
}
