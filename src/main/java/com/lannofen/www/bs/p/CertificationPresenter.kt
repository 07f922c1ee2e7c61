/*
 * Runs three certification requests on mService, passes each through transformer, and registers
 * the subscription with add. personInfo stores the returned data in the UserInfoManager singleton
 * and gives the view no callback. sendSms and verify ignore the response body and only tell the
 * view that the call succeeded. Each request sends its failures to its own error consumer, and
 * each of those consumers just prints the stack trace.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.bs.c.CertificationContract
import com.lannofen.www.entity.req.CertificationReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.resp.SmsCodeResp

class CertificationPresenter(context: Context, mView: CertificationContract.View) : PresenterWrapper<CertificationContract.View>(context,mView), CertificationContract.Presenter {

    override fun personInfo() {
        add(mService.personInfo()
                .compose(transformer)
                .subscribe(
                        object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                            override fun onSuccess(response: BaseResponse<UserInfo>) {
                                // This overwrites the shared user info, so code that reads
                                // UserInfoManager sees the new value only after this callback has
                                // run.
                                UserInfoManager.getInstance().userInfo=response.data
                            }


                        }, PersonInfoErrorConsumer
                )
        )
    }

    override fun sendSms(request: SendSmsReq) {
        add(mService.sendSms(request.params())
            .compose(transformer)
            .subscribe(
                object : SuccessConsumer<BaseResponse<SmsCodeResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<SmsCodeResp>) {
                        mView.OnSmsSuccess()
                    }


                }, SendSmsErrorConsumer
            )
        )
    }

    override fun verify(request: CertificationReq) {
        // The request params come from request.params(), which is built from the fields of
        // CertificationReq.
        add(mService.verfity(request.params())
            .compose(transformer)
            .subscribe(
                object : SuccessConsumer<BaseResponse<Any?>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any?>) {
                        mView.onVerifySuccess()
                    }


                }, VerifyErrorConsumer
            )
        )
    }

}
