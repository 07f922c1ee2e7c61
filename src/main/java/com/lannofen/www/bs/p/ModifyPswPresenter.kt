/*
 * Sends a password change to the server through one of two service endpoints, chosen by the
 * current user's first-reset flag from UserInfoManager. The request is wrapped in a PatchRequest,
 * and its body is passed to the chosen call. The resulting stream is composed with the wrapper's
 * transformer and subscribed, and the subscription is handed to add. On success the view's
 * modifyPswSuccess runs; errors only print their stack trace.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfoManager
import com.lannofen.www.bs.c.ModifyPswContract
import com.lannofen.www.entity.req.ModifyPswReq

import io.reactivex.functions.Consumer

class ModifyPswPresenter(context: Context, view: ModifyPswContract.View) : PresenterWrapper<ModifyPswContract.View>(context, view), ModifyPswContract.Presenter {

    override fun modifyPsw(request: ModifyPswReq) {
        val patchRequest = PatchRequest(request)
        // If the flag is neither "0" nor "1", no branch matches, no request is sent and the view
        // gets no callback.
        val userInfo = UserInfoManager.getInstance().userInfo
        // "0": password never reset yet, so it is set for the first time
        when (userInfo.isFirstResetPassword) {
            "0" -> add(mService.firstSetPsw(patchRequest.requestBody)
                    .compose(getTransformer())
                    .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                        override fun onSuccess(response: BaseResponse<Any>) {
                            mView.modifyPswSuccess()
                        }
                    }, Consumer<Throwable> { it.printStackTrace() })

            )
            "1" -> add(mService.modifyPsw(patchRequest.requestBody)
                    .compose(getTransformer())
                    .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                        override fun onSuccess(response: BaseResponse<Any>) {
                            mView.modifyPswSuccess()
                        }
                    }, Consumer<Throwable> { it.printStackTrace() })

            )
        }

    }
}
