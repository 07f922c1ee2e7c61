/*
 * Binds and unbinds third-party login accounts and reloads the user's profile. The two account
 * calls show the view's loading state before sending and report success through view callbacks.
 * personInfo does not show loading; it both caches the user and passes it to the view. Every
 * request goes through the shared transformer and a SuccessConsumer on mView, and each disposable
 * is passed to add.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.bs.c.ThirdAuthContract
import com.lannofen.www.entity.req.ThirdLoginReq

import io.reactivex.functions.Consumer

/**
 * 描述：第三方登录
 */
class ThirdAuthPresenter(context: Context, view: ThirdAuthContract.View) : PresenterWrapper<ThirdAuthContract.View>(context, view), ThirdAuthContract.Presenter {
    override fun thirdBinding(request: ThirdLoginReq) {
        mView.showLoading()
        val disposable = mService.thirdBinding(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.thirdBindingSuccess()
                    }

                }, Consumer { it.printStackTrace() })
        add(disposable)
    }

    override fun unbundledThird(request: ThirdLoginReq) {
        mView.showLoading()
        // Unlike thirdBinding, this call wraps the request in a PatchRequest and sends its
        // requestBody instead of the params() map.
        val patchRequest = PatchRequest(request)
        val disposable = mService.unbundledThird(patchRequest.requestBody)
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.unbundledThirdSuccess()
                    }

                }, Consumer { it.printStackTrace() })
        add(disposable)
    }

    override fun personInfo() {
        val disposable = mService.personInfo()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        val data = response.data
                        // The cache is updated before the view is told, so code reached from
                        // personInfoSuccess already sees the new user in UserInfoManager.
                        UserInfoManager.getInstance().userInfo = data
                        mView.personInfoSuccess(data)
                    }

                }, Consumer { it.printStackTrace() })
        add(disposable)
    }
}
