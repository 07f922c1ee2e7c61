/*
 * Fetches one page of refund orders for the given PageRequest and hands the list to the view. It
 * uses the same params, transformer, SuccessConsumer and add steps as the other presenters.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.RefundContract
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.RefundResp

import io.reactivex.functions.Consumer

class RefundPresenter(context: Context, view: RefundContract.View) : PresenterWrapper<RefundContract.View>(context, view), RefundContract.Presenter {

    override fun refundList(req: PageRequest) {
        val disposable = mService.refundList(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<RefundResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<RefundResp>) {
                        // The safe call means a reply whose data is null reaches the view as null
                        // instead of throwing.
                        mView.refundListSuccess(response.data?.shoporderReturn)
                    }
                }, Consumer { it.printStackTrace() })
        add(disposable)
    }
}
