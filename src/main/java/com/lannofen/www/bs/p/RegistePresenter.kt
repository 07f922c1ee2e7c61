/*
 * Handles the sign-up and SMS code requests for registration. signup sends the form, and on
 * success it stores the returned user in UserInfoManager and posts a LoginEvent instead of calling
 * back the view. sendSms only fires the request. Both methods send failures to a consumer that
 * prints the stack trace, and both pass their disposable to add.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.toast
import com.lannofen.www.bs.c.RegisteContract
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.req.RegisteReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.resp.SmsCodeResp

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class RegistePresenter(context: Context, view: RegisteContract.View) : PresenterWrapper<RegisteContract.View>(context, view), RegisteContract.Presenter {

    override fun signup(request: RegisteReq) {
        val disposable = mService.signup(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        toast("注册成功")
                        // The user is stored before LoginEvent is posted, so subscribers reacting
                        // to the event can already read it from UserInfoManager.
                        UserInfoManager.getInstance().userInfo = response.data
                        EventBus.getDefault().post(LoginEvent())
                    }

                }, Consumer { t -> t.printStackTrace() })
        add(disposable)
    }

    override fun sendSms(request: SendSmsReq) {
        // This method does not report to the view whether the SMS request succeeded.
        val disposable = mService.sendSms(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<SmsCodeResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<SmsCodeResp>) {
                        // the verification code reaches the user by SMS; it is not written to the log
                    }

                }, Consumer { t -> t.printStackTrace() })
        add(disposable)
    }

}
