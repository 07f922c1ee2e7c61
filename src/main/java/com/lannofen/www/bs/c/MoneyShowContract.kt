/*
 * Declares a presenter that loads person info and sends a showMoney request; only person info has
 * a view callback, which takes UserInfo.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.user.UserInfo
import com.lannofen.www.entity.req.ShowMoneyReq

interface MoneyShowContract {
    interface Presenter : IClear {
        fun personInfo()
        fun showMoney(request: ShowMoneyReq)
    }

    interface View : BaseView {
        fun personInfoSuccess(data: UserInfo)
    }
}
