/*
 * Fetches one page of team income for the view. The PageRequest's params go to
 * mService.teamIncome, the stream is composed with the wrapper's transformer, and the subscription
 * is handed to add.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.MyGroupContract
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.TeamIncomeResp

import io.reactivex.functions.Consumer

class MyGroupPresenter(context: Context, view: MyGroupContract.View) : PresenterWrapper<MyGroupContract.View>(context, view), MyGroupContract.Presenter {

    override fun teamIncome(request: PageRequest) {
        add(mService.teamIncome(request.params())
                .compose(getTransformer())
                .subscribe(object : SuccessConsumer<BaseResponse<TeamIncomeResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<TeamIncomeResp>) {
                        // Only the response's data reaches the view, and failures are just
                        // printed, so the view gets no callback for them.
                        mView.teamIncomeSuccess(response.data)
                    }

                }, Consumer<Throwable> { it.printStackTrace() })
        )
    }
}
