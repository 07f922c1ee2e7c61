/*
 * Changes the user's phone number and requests an SMS verification code. modifyPhone reports
 * success to the view, while sendSms only subscribes and ignores the returned SmsCodeResp. Both
 * pass their subscription to add, and both only print failures.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.BaseView
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.ModifyPhoneContract
import com.lannofen.www.entity.req.ModifyPhoneReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.resp.SmsCodeResp
import io.reactivex.functions.Consumer

class ModifyPhonePresenter(context: Context, view: ModifyPhoneContract.View)
    : PresenterWrapper<ModifyPhoneContract.View>(context, view), ModifyPhoneContract.Presenter {

    override fun modifyPhone(request: ModifyPhoneReq) {
        // The request is wrapped in PatchRequest and sent as its request body, unlike sendSms,
        // which sends params().
        add(mService.modifyPhone(PatchRequest(request).getRequestBody())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    // The body is typed Any and ignored; any success response is reported to the
                    // view as a completed phone change.
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.modifyPhoneSuccess()
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun sendSms(request: SendSmsReq) {
        add(mService.sendSms(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<SmsCodeResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<SmsCodeResp>) {
                        // The received verification code is not written to the log.
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
