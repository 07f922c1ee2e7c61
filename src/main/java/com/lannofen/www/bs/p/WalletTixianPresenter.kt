/*
 * Loads one page of the rebateOut list for the view. request.params() builds the query and the
 * response passes through the inherited transformer. data?.list goes to rebateOutSuccess and is
 * null when the response has no data. Failures are handed to a FailureConsumer bound to the view.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.WalletTiXianContract
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.RebateOutResp

class WalletTixianPresenter(context: Context, view: WalletTiXianContract.View) : PresenterWrapper<WalletTiXianContract.View>(context, view),WalletTiXianContract.Presenter {

    override fun rebateOut(request: PageRequest) {
        add(mService.rebateOut(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<RebateOutResp>>(mView){
                    override fun onSuccess(response: BaseResponse<RebateOutResp>) {
                        mView.rebateOutSuccess(response.data?.list)
                    }
                }, FailureConsumer(mView)))
    }
}
