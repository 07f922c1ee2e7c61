/*
 * Declares a presenter that sends an OpenSafeReq and a view whose success callback takes a
 * nullable OrderPayResp.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.OpenSafeReq
import com.lannofen.www.entity.resp.OrderPayResp

interface OpenSafeContract {
    interface Presenter : IClear {
        fun openSafe(request: OpenSafeReq)
    }

    interface View : BaseView {
        fun openSafeSuccess(data: OrderPayResp?)
    }
}
