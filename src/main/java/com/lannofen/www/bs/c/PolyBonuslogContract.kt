/*
 * Declares a presenter for a paged poly bonus log and a choseBonus request; the view gets a
 * nullable ArrayList of PolyBonuslogBean and an argument-free choose callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.ChoseBonusReq
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.PolyBonuslogBean

interface PolyBonuslogContract {
    interface Presenter : IClear {
        fun polyBonuslog(request: PageRequest)
        fun choseBonus(request: ChoseBonusReq)
    }

    interface View : BaseView {
        fun polyBonuslogSuccess(data: ArrayList<PolyBonuslogBean>?)
        fun choseBonusSuccess()
    }
}
