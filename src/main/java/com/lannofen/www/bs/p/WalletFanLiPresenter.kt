/*
 * Drives the rebate wallet screen by reading the rebate ratio, paging rebate income and submitting
 * withdrawals through mService. Every request runs through the inherited transformer and is
 * registered with add, and results go to the view's success callbacks. Income and withdrawal
 * failures go to a FailureConsumer on mView, while a failed ratio request is only printed. A
 * successful withdrawal is announced on the default EventBus rather than through the view.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.util.StringUtil
import com.lannofen.www.bs.c.WalletFanLiContract
import com.lannofen.www.entity.event.WithdrawCashEvent
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.req.WithdrawCashReq
import com.lannofen.www.entity.resp.RatioResp
import com.lannofen.www.entity.resp.RebateIncomeResp
import org.greenrobot.eventbus.EventBus

class WalletFanLiPresenter(context: Context, view: WalletFanLiContract.View) : PresenterWrapper<WalletFanLiContract.View>(context, view),
        WalletFanLiContract.Presenter {

    /**
     * The ratio reaches the view through a safe call, so tdRatioSuccess receives null when the
     * response carries no data.
     */
    override fun tdRatio() {
        add(mService.tdRatio()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<RatioResp>>(mView){
                    override fun onSuccess(response: BaseResponse<RatioResp>) {
                        mView.tdRatioSuccess(response.data?.tdRatio)
                    }
                }){ t -> t.printStackTrace()})
    }

    /**
     * request.params() supplies the paging parameters, and the view gets data?.list, which is null
     * when data is absent.
     */
    override fun rebateIncome(request: PageRequest) {
        add(mService.rebateIncome(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<RebateIncomeResp>>(mView){
                    override fun onSuccess(response: BaseResponse<RebateIncomeResp>) {
                        mView.rebateIncomeSuccess(response.data?.list)
                    }
                }, FailureConsumer(mView)))
    }

    /**
     * showLoading is called here, and neither branch calls a matching hide, so closing the loading
     * view is left to SuccessConsumer or FailureConsumer.
     */
    override fun withdrawCash(request: WithdrawCashReq) {
        mView.showLoading()
        // Requests without an id withdraw from the balance, others from the rebate
        if(StringUtil.isEmpty(request.id)){
            add(mService.withdrawCash(request.params())
                    .compose(transformer)
                    .subscribe(object:SuccessConsumer<BaseResponse<Any>>(mView){
                        override fun onSuccess(response: BaseResponse<Any>) {
                            // A bare WithdrawCashEvent carries no result, so subscribers cannot
                            // tell which of the two endpoints handled the withdrawal.
                            EventBus.getDefault().post(WithdrawCashEvent())
                        }
                    }, FailureConsumer(mView)))
        }else{
            // Success and failure handling match the balance branch; only the endpoint differs.
            add(mService.withdrawRebateCash(request.params())
                    .compose(transformer)
                    .subscribe(object:SuccessConsumer<BaseResponse<Any>>(mView){
                        override fun onSuccess(response: BaseResponse<Any>) {
                            EventBus.getDefault().post(WithdrawCashEvent())
                        }
                    }, FailureConsumer(mView)))
        }

    }
}
