/*
 * Declares a presenter that loads one refund's detail by RefundReq and submits shipping by
 * RefundShippingReq; the view gets a non-null RefundDetail and an argument-free shipping callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.RefundReq
import com.lannofen.www.entity.req.RefundShippingReq
import com.lannofen.www.entity.resp.RefundDetail

interface RefundDetailContract {

    interface Presenter : IClear{
        fun getRefundDetail(req: RefundReq)
        fun shipping(req: RefundShippingReq)
    }

    interface View : BaseView {
        fun getRefundDetailSuccess(data: RefundDetail)
        fun shippingSuccess()
    }

}
