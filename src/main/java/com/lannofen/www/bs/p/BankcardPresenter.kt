/*
 * Bank-card presenter: addBankcard posts the card form and calls addBankcardSuccess, while sendSms
 * asks for a verification code. Both calls are composed with transformer and registered through
 * add. Failures are only printed, so the View gets no callback when either call fails.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.BankcardContract
import com.lannofen.www.entity.req.AddBankcardReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.resp.SmsCodeResp
import io.reactivex.functions.Consumer

/** 银行卡 */
class BankcardPresenter(context: Context, view: BankcardContract.View) : PresenterWrapper<BankcardContract.View>(context, view),
        BankcardContract.Presenter {

    /**
     * 添加银行卡
     */
    override fun addBankcard(request: AddBankcardReq) {
        this.add(mService.addBankcard(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.addBankcardSuccess()
                    }
                }, Consumer<Throwable> { it.printStackTrace() }))
    }

    /**
     * 发送短信
     */
    override fun sendSms(request: SendSmsReq) {
        this.add(mService.sendSms(request.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<SmsCodeResp>>(mView) {
                    // The SmsCodeResp is ignored and no View method is called, so this presenter
                    // never tells the screen that the code was sent.
                    override fun onSuccess(response: BaseResponse<SmsCodeResp>) {
                    }
                }, Consumer<Throwable> { it.printStackTrace() }))
    }
}
