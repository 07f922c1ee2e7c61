/*
 * Declares the order-list presenter and view: the presenter lists orders and acts on one order
 * through an OrderInfoReq, and each of these requests has its own view callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.OrderInfoReq
import com.lannofen.www.entity.req.OrderListReq
import com.lannofen.www.entity.resp.OrderListResp
import com.lannofen.www.entity.resp.OrderWuLiuBean
import com.lannofen.www.entity.resp.ReceivingResp

interface OrderContract {

    /**
     * There are eleven action values, and this interface does not map them to the presenter
     * methods, which number seven.
     */
    enum class Action {
        PAY, REMIND, CANCEL, DELETE, RECEIVING, EVALUATE, LOOK_EVALUATE, SEE_EVALUATE,
        REFUND, REFUND_DETAIL, REFUND_REVOCATION
    }

    interface Presenter : IClear{
        fun getOrderList(req: OrderListReq)
        fun cancelOrder(req: OrderInfoReq)
        fun refundRevocation(req: OrderInfoReq)
        fun deleteOrder(req: OrderInfoReq)
        fun receivingOrder(req: OrderInfoReq)
        fun remind(req: OrderInfoReq)
        fun getOrderInfo(req: OrderInfoReq)
    }

    interface View : BaseView {
        fun getOrderListSuccess(data: OrderListResp)
        fun cancelOrderSuccess()
        fun refundRevocationSuccess()
        fun deleteOrderSuccess()
        /**
         * Among the callbacks for order-changing actions, only receiving carries data, a
         * ReceivingResp.
         */
        fun receivingOrderSuccess(data: ReceivingResp)
        fun remindOrderSuccess()
        fun getOrderInfoSuccess(data: OrderWuLiuBean)
    }
}
