/*
 * Presenter for the cash-withdrawal screen: it loads the withdrawal explanation into the view,
 * submits a withdrawal request and asks the server to send an SMS code. Every call goes through
 * mService, is composed with the shared transformer and is registered with add(...) from
 * PresenterWrapper. Only the explanation result is handed straight to the view. A successful
 * withdrawal is announced by posting a WithdrawCashEvent on the default EventBus, so the screen
 * learns of it through its subscribers.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.util.StringUtil
import com.lannofen.www.bs.c.WithdrawCashContract
import com.lannofen.www.entity.event.WithdrawCashEvent
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.req.WithdrawCashReq
import com.lannofen.www.entity.resp.SmsCodeResp
import com.lannofen.www.entity.resp.WithdrawCashExplainResp

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class WithdrawCashPresenter(context: Context, view: WithdrawCashContract.View)
    : PresenterWrapper<WithdrawCashContract.View>(context, view), WithdrawCashContract.Presenter {

    /**
     * No loading indicator is shown here, and a failure is only printed, so the view gets no
     * callback when the explanation fails to load.
     */
    override fun withdrawCashExplain() {
        add(mService.withdrawCashExplain()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<WithdrawCashExplainResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<WithdrawCashExplainResp>) {
                        mView.withdrawCashExplainSuccess(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun withdrawCash(request: WithdrawCashReq) {
        // Loading is shown before the branch, so both endpoints share one loading state that
        // SuccessConsumer and FailureConsumer are given the view to handle.
        mView.showLoading()
        // The id picks the endpoint. When StringUtil.isEmpty(request.id) holds, the request goes
        // to withdrawCash; otherwise it goes to withdrawRebateCash. Both send the same params()
        // map and post the same event, so subscribers cannot tell which path ran.
        if (StringUtil.isEmpty(request.id)){
            add(mService.withdrawCash(request.params())
                    .compose(transformer)
                    .subscribe(object : SuccessConsumer<BaseResponse<Any?>>(mView) {
                        override fun onSuccess(response: BaseResponse<Any?>) {
                            // The success event carries no data. The response body is ignored.
                            EventBus.getDefault().post(WithdrawCashEvent())
                        }
                    }, FailureConsumer(mView)))
        }else{
            add(mService.withdrawRebateCash(request.params())
                    .compose(transformer)
                    .subscribe(object : SuccessConsumer<BaseResponse<Any?>>(mView) {
                        override fun onSuccess(response: BaseResponse<Any?>) {
                            EventBus.getDefault().post(WithdrawCashEvent())
                        }
                    }, FailureConsumer(mView)))
        }
    }
    /**
     * Unlike withdrawCash, this shows no loading state and does not pass errors to the view. A
     * success response is received but not used.
     */
    override fun sendSms(request: SendSmsReq) {
        add(mService.sendSms(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<SmsCodeResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<SmsCodeResp>) {
                        // 验证码不写入日志
                    }
                }, Consumer { it.printStackTrace() }))
    }
}
