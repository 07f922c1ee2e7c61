/*
 * Loads one page of bonus log records: the PageRequest becomes query params for
 * mService.bonuslogList, the call runs through the shared transformer, and only the list inside
 * the reply's data reaches the view, with failures handed to FailureConsumer.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.BonuslogContract
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.BonuslogResp

/**
 *  红包P层
 */
class BonuslogPresenter(context: Context, view: BonuslogContract.View): PresenterWrapper<BonuslogContract.View>(context, view), BonuslogContract.Presenter {
    override fun bonuslogList(request: PageRequest) {
        val disposable = mService.bonuslogList(request.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<BonuslogResp>>(mView){
                override fun onSuccess(response: BaseResponse<BonuslogResp>) {
                    mView.bonuslogListSuccess(response.data.list)
                }
            }, FailureConsumer(mView))
        // The subscription is passed to add from PresenterWrapper rather than kept here, as in
        // every method of these presenters.
        add(disposable)
    }
}
