/*
 * Loads paged balance lists for the view, outgoing entries through balanceOutList and incoming
 * ones through incomeList. Both build their query from request.params() and run it through the
 * inherited transformer. Both register the subscription with add and route failures to a
 * FailureConsumer on the view.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.WalletYuEContract
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.BalanceInResp
import com.lannofen.www.entity.resp.BalanceOutResp

class WalletYuEPresenter(context: Context, view: WalletYuEContract.View) : PresenterWrapper<WalletYuEContract.View>(context, view),WalletYuEContract.Presenter {

    override fun balanceOutList(request: PageRequest) {
        add(mService.balanceOutList(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<BalanceOutResp>>(mView){
                    override fun onSuccess(response: BaseResponse<BalanceOutResp>) {
                        // The !! requires data to be present, so a response without data throws
                        // inside onSuccess instead of reaching the view.
                        mView.balanceOutListSuccess(response.data!!.list)

                    }
                }, FailureConsumer(mView)))
    }

    override fun incomeList(request: PageRequest) {
         add(mService.incomeList(request.params())
                 .compose(transformer)
                 .subscribe(object : SuccessConsumer<BaseResponse<BalanceInResp>>(mView){
                     override fun onSuccess(response: BaseResponse<BalanceInResp>) {
                         // The same non-null requirement on data applies as in balanceOutList.
                         mView.incomeListSuccess(response.data!!.list)

                     }
                 }, FailureConsumer(mView)))
    }
}
