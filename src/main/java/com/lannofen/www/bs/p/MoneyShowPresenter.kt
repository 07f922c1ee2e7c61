/*
 * Two calls for a money screen, both built the same way: call mService, compose with the wrapper's
 * transformer, subscribe with a SuccessConsumer bound to the view, and hand the subscription to
 * add. showMoney sends a PatchRequest body and ignores the reply. personInfo replaces the stored
 * user record. Errors in either call are only printed.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.www.bs.c.MoneyShowContract
import com.lannofen.www.entity.event.UpdateUserInfoEvent
import com.lannofen.www.entity.req.ShowMoneyReq

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

class MoneyShowPresenter(context: Context, view: MoneyShowContract.View) : PresenterWrapper<MoneyShowContract.View>(context, view), MoneyShowContract.Presenter {

    override fun showMoney(request: ShowMoneyReq) {
        val req = PatchRequest(request)
        add(mService.showMoney(req.requestBody)
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    // Success leaves the view untouched, so nothing here tells it that the request
                    // finished.
                    override fun onSuccess(response: BaseResponse<Any>) {
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
        )
    }

    override fun personInfo() {
        add(mService.personInfo()
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<UserInfo>>(mView) {
                    override fun onSuccess(response: BaseResponse<UserInfo>) {
                        val userInfo = response.data

                        // The shared record is replaced before the view and the event are
                        // notified, so UpdateUserInfoEvent subscribers that read UserInfoManager
                        // see the new data.
                        UserInfoManager.getInstance().userInfo = userInfo

                        mView.personInfoSuccess(userInfo)
                        EventBus.getDefault().post(UpdateUserInfoEvent())
                    }
                }, Consumer<Throwable> { it.printStackTrace() }));
    }
}
