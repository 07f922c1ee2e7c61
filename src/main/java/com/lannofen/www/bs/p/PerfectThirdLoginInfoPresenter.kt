/*
 * Completes account details after a third-party login and requests SMS codes for that form.
 * perfectThirdLoginInfo sends the request params and stores the returned UserInfo in the
 * UserInfoManager singleton. It then posts a LoginEvent on the default EventBus, and failures go
 * to a FailureConsumer built on the view. sendSms uses the same pipeline, but its errors are only
 * printed.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.bs.c.PerfectThirdLoginInfoContract
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.req.PerfectThirdLoginInfoReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.resp.SmsCodeResp

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class PerfectThirdLoginInfoPresenter(context: Context, view: PerfectThirdLoginInfoContract.View) : PresenterWrapper<PerfectThirdLoginInfoContract.View>(context, view), PerfectThirdLoginInfoContract.Presenter {
    override fun perfectThirdLoginInfo(request: PerfectThirdLoginInfoReq) {
        // showLoading() is called before the request; SuccessConsumer hides it on a reply and
        // FailureConsumer when no reply comes.
        mView.showLoading()
        add(mService.perfectThirdLoginInfo(request.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView){
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        // The user info is stored before the event is posted, so subscribers that
                        // read UserInfoManager when LoginEvent arrives see the new account.
                        UserInfoManager.getInstance().setUserInfo(response.data)
                        EventBus.getDefault().post(LoginEvent())
                    }
                }, FailureConsumer(mView))
        )

    }

    /**
     * No loading indicator is shown here and no view method is called, so any feedback for the SMS
     * request is left to the screen.
     */
    override fun sendSms(request: SendSmsReq) {
        add(mService.sendSms(request.params()).compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<SmsCodeResp>>(mView){
                    override fun onSuccess(response: BaseResponse<SmsCodeResp>) {
                        // The verification code is not written to the log.
                    }
                }, Consumer { it.printStackTrace() })
        )
    }
}
