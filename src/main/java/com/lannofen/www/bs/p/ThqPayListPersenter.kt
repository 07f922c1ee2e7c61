/*
 * Loads refund-payment records for the view: the detail items of one record by id, a paged list
 * filtered by type, and a paged list of unpaid orders. Each call passes its raw arguments straight
 * to the service and applies the shared transformer. It then delivers the reply's data to a
 * matching view callback and registers the disposable through add.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BaseResponse
import com.lannofen.net.FailureConsumer
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.ThqListContract
import com.lannofen.www.entity.resp.OrderNoPayBean
import com.lannofen.www.entity.resp.OrderThqBean
import com.lannofen.www.entity.resp.ThqDetailBean

import io.reactivex.functions.Consumer

class ThqPayListPersenter(var context: Context,view : ThqListContract.View) : PresenterWrapper<ThqListContract.View>
(context, view),ThqListContract.Persenter{

    override fun getThqDetail(id: String) {
            val disposable = mService.getThqDetail(id)
                    .compose(transformer)
                    .subscribe(object : SuccessConsumer<BaseResponse<MutableList<ThqDetailBean>>>(mView){
                        override fun onSuccess(response: BaseResponse<MutableList<ThqDetailBean>>?) {
                            mView.getThqDetailSuc(response!!.data)
                        }
                    },Consumer {
                        it.printStackTrace()
                    })
                    add(disposable)

    }

    /**
     * pageNo, limit and type are forwarded unchanged, with no paging arithmetic done here.
     */
    override fun getThqlist(pageNo: Int, limit: Int,type:Int) {
            // Unlike the other two calls, errors here go to a FailureConsumer bound to mView
            // instead of only being printed.
            val disposable = mService.getorderThqPay(pageNo, limit, type)
                            .compose(transformer)
                            .subscribe(object : SuccessConsumer<BaseResponse<OrderThqBean>>(mView){
                                override fun onSuccess(response: BaseResponse<OrderThqBean>) {
                                    mView.getThqlistSuc(response.data)
                                }
                            }, FailureConsumer(mView))
                add(disposable)

    }

    override fun getThqNoPayList(pageNo:Int,limit:Int){


            // The unpaid-order list takes no type filter, only the page number and limit.
            val disposable  = mService.getorderNoPay(pageNo,limit)
                    .compose(transformer)
                    .subscribe(object : SuccessConsumer<BaseResponse<OrderNoPayBean>>(mView){
                        override fun onSuccess(response: BaseResponse<OrderNoPayBean>) {
                            mView.getThqNoPayListSuc(response.data)

                        }
                    },Consumer { it.printStackTrace() })
                add(disposable)

    }
}
