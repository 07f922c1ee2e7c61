/*
 * Runs third-party or account sign-in. Both methods show loading, send the request's params and,
 * on success, store the returned UserInfo in the UserInfoManager singleton and announce it with a
 * LoginEvent on the default EventBus. The view is not called on success, so anything that reacts
 * to login must subscribe to LoginEvent. Failures are only printed.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.BaseView
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.bs.c.LoginContract
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.req.LoginRequest
import com.lannofen.www.entity.req.ThirdLoginReq
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class LoginPresenter(context: Context, view: LoginContract.View)
    : PresenterWrapper<LoginContract.View>(context, view), LoginContract.Presenter {

    override fun thirdLogin(request: ThirdLoginReq) {
        mView.showLoading()
        add(mService.thirdLogin(request.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                override fun onSuccess(response: BaseResponse<UserInfo>) {
                    val info = response.data
                    // Stored before the event is posted, so subscribers that read UserInfoManager
                    // when LoginEvent arrives see the new user.
                    UserInfoManager.getInstance().setUserInfo(info)
                    val event = LoginEvent()
                    // bindingYft is copied into the event so receivers can branch on it without
                    // reading the stored user.
                    event.bindYft = info.bindingYft
                    EventBus.getDefault().post(event)
                }
            }, Consumer { it.printStackTrace() }))

    }

    /**
     * Success handling repeats thirdLogin line for line, so the two must be kept in step for both
     * sign-in paths to give the same result.
     */
    override fun signin(request: LoginRequest) {
        mView.showLoading()
        add(mService.signin(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        val info = response.data
                        UserInfoManager.getInstance().setUserInfo(info)
                        val event = LoginEvent()
                        event.bindYft = info.bindingYft
                        EventBus.getDefault().post(event)
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
