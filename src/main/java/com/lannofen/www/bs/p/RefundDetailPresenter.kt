/*
 * Sends refund requests to the service and reports the results to the view. getRefundDetail loads
 * one refund's detail, and shipping submits the return-shipping info. Each method builds a call
 * from req.params(), applies the shared transformer, and subscribes with a SuccessConsumer tied to
 * mView. It then passes the resulting disposable to add.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.RefundDetailContract
import com.lannofen.www.entity.req.RefundReq
import com.lannofen.www.entity.req.RefundShippingReq
import com.lannofen.www.entity.resp.RefundDetail

import io.reactivex.functions.Consumer

class RefundDetailPresenter(context: Context, view: RefundDetailContract.View) : PresenterWrapper<RefundDetailContract.View>(context, view), RefundDetailContract.Presenter {

    override fun shipping(req: RefundShippingReq) {
        val disposable = mService.refundshipping(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // The shipping reply body is never read; the view only learns that the
                        // call succeeded.
                        mView.shippingSuccess()
                    }
                }, Consumer {
                    // Errors are only printed here, and the view gets no callback from this
                    // consumer.
                    it.printStackTrace()
                })
        add(disposable)
    }

    override fun getRefundDetail(req: RefundReq) {
        val disposable = mService.orderRefundDetail(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<RefundDetail>>(mView) {
                    override fun onSuccess(response: BaseResponse<RefundDetail>) {
                        mView.getRefundDetailSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() })
        add(disposable)
    }

}
