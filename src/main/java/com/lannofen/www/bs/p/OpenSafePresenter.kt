/*
 * Sends an open-safe request built from OpenSafeReq params and passes the returned OrderPayResp to
 * the view. The call is composed with the wrapper's transformer, and its subscription is handed to
 * add.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.OpenSafeContract
import com.lannofen.www.entity.req.OpenSafeReq
import com.lannofen.www.entity.resp.OrderPayResp

import io.reactivex.functions.Consumer

class OpenSafePresenter(context: Context, view: OpenSafeContract.View) : PresenterWrapper<OpenSafeContract.View>(context, view), OpenSafeContract.Presenter {

    override fun openSafe(request: OpenSafeReq) {
        add(mService.openSafe(request.params())
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<OrderPayResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<OrderPayResp>) {
                        // Only response.data is forwarded, and errors are just printed without a
                        // view callback.
                        mView.openSafeSuccess(response.data)
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
        )
    }
}
