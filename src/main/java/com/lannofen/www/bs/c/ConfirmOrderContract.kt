/*
 * Declares the order-confirmation presenter and view: the presenter issues user-info,
 * default-address, confirm, order, order-config and push-order requests, all returning Unit, while
 * the view receives a typed result for each step plus a separate error callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.ConfirmOrderReq
import com.lannofen.www.entity.req.ConfirmOrderTHQReq
import com.lannofen.www.entity.req.OrderReq
import com.lannofen.www.entity.req.PushorderResq
import com.lannofen.www.entity.resp.AddressBean
import com.lannofen.www.entity.resp.ConfirmOrderResp
import com.lannofen.www.entity.resp.ConfirmOrderThqResp
import com.lannofen.www.entity.resp.OrderConfigResp
import com.lannofen.www.entity.resp.OrderResp
import com.lannofen.www.entity.resp.PushorderBean

interface ConfirmOrderContract {

    interface Presenter : IClear{
        fun getUserInfo()
        fun getDefaultAddress()
        fun confirmOrder(req: ConfirmOrderReq)
        /**
         * Confirmation has two forms, taking ConfirmOrderReq or ConfirmOrderTHQReq, with distinct
         * result types ConfirmOrderResp and ConfirmOrderThqResp.
         */
        fun confirmOrderThq(req: ConfirmOrderTHQReq)
        fun order(req: OrderReq)
        fun getOrderConfig()
        fun pushorder(req: PushorderResq)
    }

    interface View : BaseView {
        /**
         * The address argument is nullable, so the view must handle a null AddressBean.
         */
        fun getDefaultAddressSuccess(data: AddressBean?)
        fun confirmOrderSuccess(data: ConfirmOrderResp)
        fun orderSuccess(data: OrderResp)
        /**
         * Both the code and the message are nullable strings.
         */
        fun confirmOrderError(code: String?, msg: String?)
        fun orderConfigSuccess(data:OrderConfigResp)
        fun pushorderSuccess(data: PushorderBean)
        fun confirmOrderThqSuccess(data: ConfirmOrderThqResp)
    }
}
