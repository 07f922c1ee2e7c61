/*
 * Declares a paged bonus-log presenter whose view receives a nullable ArrayList of BonuslogBean,
 * so a null list must be handled.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.BonuslogBean

interface BonuslogContract {
    interface Presenter : IClear {
        fun bonuslogList(request: PageRequest)
    }

    interface View : BaseView {
        fun bonuslogListSuccess(data: ArrayList<BonuslogBean>?)
    }
}
