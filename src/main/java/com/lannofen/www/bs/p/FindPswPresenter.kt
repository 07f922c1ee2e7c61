/*
 * Handles the password screens. The two password-change calls wrap a FindPswReq in a PatchRequest
 * and send its requestBody, while sendSms sends the request's params(). A successful password
 * change shows a toast and posts a FindPswEvent on the default EventBus so that other subscribers
 * can react. Failures in any stream are only printed.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.toast
import com.lannofen.www.bs.c.FindPswContract
import com.lannofen.www.entity.event.FindPswEvent
import com.lannofen.www.entity.req.FindPswReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.resp.SmsCodeResp

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class FindPswPresenter(context: Context, view: FindPswContract.View) : PresenterWrapper<FindPswContract.View>(context, view), FindPswContract.Presenter {
    override fun modifyPayPsw(request: FindPswReq) {
        // Unlike sendSms, the payload is built by PatchRequest and sent as requestBody rather than
        // as a params map.
        val req=PatchRequest(request)
        add(mService.modifyPayPsw(req.requestBody)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // The toast text and the posted event are the same as in findPsw, so
                        // listeners cannot tell which of the two changes succeeded.
                        toast("修改成功")
                        EventBus.getDefault().post(FindPswEvent())
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun findPsw(request: FindPswReq) {
        val req=PatchRequest(request)
        add(mService.findPsw(req.requestBody)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        toast("修改成功")
                        EventBus.getDefault().post(FindPswEvent())

                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun sendSms(request: SendSmsReq) {
        add(mService.sendSms(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<SmsCodeResp>>(mView) {
                    // The SMS response is accepted, but nothing is passed to the view on success.
                    override fun onSuccess(response: BaseResponse<SmsCodeResp>) {
                        // The verification code is a secret and is not written to the log.
                    }
                }, Consumer { it.printStackTrace() }))
    }


}
