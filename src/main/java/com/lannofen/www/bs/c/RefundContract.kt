/*
 * Declares a paged refund-list presenter whose view receives a nullable ArrayList of
 * ShoporderReturnBean, so a null list must be handled.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.ShoporderReturnBean

interface RefundContract {

    interface Presenter : IClear{
        fun refundList(req: PageRequest)
    }

    interface View : BaseView {
        fun refundListSuccess(data: ArrayList<ShoporderReturnBean>?)
    }
}
