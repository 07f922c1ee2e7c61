/*
 * Declares a presenter that fetches order statuses with no argument and a view that receives a
 * nullable OrderStatusListResp.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.resp.OrderStatusListResp

interface OrderListContract {

    interface Presenter : IClear{
        fun getOrderStatus()
    }

    interface View : BaseView {
        fun getOrderStatusuccess(data: OrderStatusListResp?)
    }
}
