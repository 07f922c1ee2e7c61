/*
 * Fetches the order status list for an OrderListContract.View by calling mService.order_pay(). The
 * reply's OrderStatusListResp goes to getOrderStatusuccess, errors are only printed, and the
 * subscription is kept through add().
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.OrderListContract
import com.lannofen.www.entity.resp.OrderStatusListResp

import io.reactivex.functions.Consumer

class OrderStatusPresenter(context: Context, view: OrderListContract.View) : PresenterWrapper<OrderListContract.View>(context, view), OrderListContract.Presenter {
    /**
     * It takes no request object, so every call asks the service for the same data.
     */
    override fun getOrderStatus() {
        add(mService.order_pay().compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<OrderStatusListResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<OrderStatusListResp>) {
                        mView.getOrderStatusuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() })
        )
    }
}
