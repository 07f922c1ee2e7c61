/*
 * Drives the order-confirmation screen by sending one network request per presenter method through
 * the inherited mService and passing each result to the view. Every call follows the same path:
 * build parameters, apply the shared transformer, subscribe with a consumer tied to mView, and
 * hand the subscription to add. Only the two confirm calls use ResultConsumer, which lets them
 * forward server errors to the view. The others handle success only, and their stream errors just
 * print a stack trace.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.ResultConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.bs.c.ConfirmOrderContract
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

import io.reactivex.functions.Consumer

class ConfirmOrderPresenter(context: Context, view: ConfirmOrderContract.View) : PresenterWrapper<ConfirmOrderContract.View>(context, view), ConfirmOrderContract.Presenter {
    override fun pushorder(req: PushorderResq) {
        // Parameters come from req.params(), and the success handler is the only place the view
        // hears about the pushed order.
        add(mService.pushorder(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<PushorderBean>>(mView) {
                    // This override declares the response nullable, so the !! on the next line
                    // asserts a non-null body before reading data.
                    override fun onSuccess(response: BaseResponse<PushorderBean>?) {
                        mView.pushorderSuccess(response!!.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun confirmOrderThq(req: ConfirmOrderTHQReq) {
        add(mService.confirmOrderTHQ(req.params())
                .compose(transformer)
                .subscribe(object : ResultConsumer<BaseResponse<ConfirmOrderThqResp>>(mView) {
                    override fun onError(code: String?, msg: String?) {
                        // confirmOrder reports failures through the same confirmOrderError, so
                        // this callback alone does not tell the view which confirm request failed.
                        mView.confirmOrderError(code, msg)
                    }

                    override fun onSuccess(response: BaseResponse<ConfirmOrderThqResp>) {
                        mView.confirmOrderThqSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun getUserInfo() {
        add(mService.personInfo()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        // The fetched profile is stored only in the UserInfoManager singleton and
                        // the view gets no callback, so later readers must fetch it from there.
                        UserInfoManager.getInstance().userInfo = response.data

                    }

                }, Consumer {
                    it.printStackTrace()
                }))
    }

    override fun getOrderConfig() {
        add(mService.orderConfig()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<OrderConfigResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<OrderConfigResp>) {
                        mView.orderConfigSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun getDefaultAddress() {
        add(mService.getDefaultAddress()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<AddressBean>>(mView) {
                    override fun onSuccess(response: BaseResponse<AddressBean>) {
                        mView.getDefaultAddressSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun confirmOrder(req: ConfirmOrderReq) {
        add(mService.confirmOrder(req.params())
                .compose(transformer)
                .subscribe(object : ResultConsumer<BaseResponse<ConfirmOrderResp>>(mView) {
                    override fun onError(code: String?, msg: String?) {
                        mView.confirmOrderError(code, msg)
                    }

                    override fun onSuccess(response: BaseResponse<ConfirmOrderResp>) {
                        mView.confirmOrderSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun order(req: OrderReq) {
        // Ordinary orders use SuccessConsumer, so only a successful result reaches the view,
        // through orderSuccess.
        add(mService.order(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<OrderResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<OrderResp>) {
                        mView.orderSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
