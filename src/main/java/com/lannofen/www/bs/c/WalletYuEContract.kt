/*
 * Contract for the balance history, with separate paged queries for outgoing and incoming entries:
 * balanceOutList pairs with balanceOutListSuccess and incomeList with incomeListSuccess.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.BalanceInBean
import com.lannofen.www.entity.resp.BalanceOutBean

interface WalletYuEContract {

    interface View : BaseView {

        fun balanceOutListSuccess(data: ArrayList<BalanceOutBean>?)

        fun incomeListSuccess(data: ArrayList<BalanceInBean>?)
    }

    interface Presenter : IClear {

        fun balanceOutList(request: PageRequest)

        fun incomeList(request: PageRequest)
    }
}
