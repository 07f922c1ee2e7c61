/*
 * Sends a show-money request and loads pages of commission income for
 * CommissionIncomeContract.View. showMoney wraps its ShowMoneyReq in a PatchRequest and subscribes
 * with no view callback on either outcome, only printing errors. commissionIncome sends a
 * PageRequest's params, hands the income list to the view and routes failures to FailureConsumer.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.PatchRequest
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.CommissionIncomeContract
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.req.ShowMoneyReq
import com.lannofen.www.entity.resp.CommissionIncomeResp
import io.reactivex.functions.Consumer

/**
 *  佣金收入P层
 */
class CommissionIncomePresenter(context: Context, view: CommissionIncomeContract.View): PresenterWrapper<CommissionIncomeContract.View>(context, view), CommissionIncomeContract.Presenter {
    override fun showMoney(request: ShowMoneyReq) {
        val patchRequest = PatchRequest(request)
        val disposable = mService.showMoney(patchRequest.requestBody)
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<Any>>(mView){
                override fun onSuccess(response: BaseResponse<Any>) {
                }
            }, Consumer{ throwable ->
                throwable.printStackTrace()
            })
        add(disposable)
    }

    override fun commissionIncome(request: PageRequest) {
        // The page to fetch comes from PageRequest.params(), the same request type
        // BonuslogPresenter uses for its paged list.
        val disposable = mService.commissionIncome(request.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<CommissionIncomeResp>>(mView){
                override fun onSuccess(response: BaseResponse<CommissionIncomeResp>) {
                    mView.commissionIncomeSuccess(response.data.list)
                }
            }, FailureConsumer(mView))
        add(disposable)
    }
}
