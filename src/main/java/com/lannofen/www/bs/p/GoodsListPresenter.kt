/*
 * Loads one page of goods for a list screen: getGoods sends the request's params through mService
 * and the shared transformer, hands the subscription to add, and passes the page from a successful
 * response to mView.onGetGoodsList, while errors only print a stack trace.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.GoodsListContract
import com.lannofen.www.entity.req.GoodsListReq
import com.lannofen.www.entity.resp.GoodsPageResp

class GoodsListPresenter(context: Context, view: GoodsListContract.View) :
    PresenterWrapper<GoodsListContract.View>(context, view),
    GoodsListContract.Presenter {
    override fun getGoods(req: GoodsListReq) {
        add(mService.goodsList(req.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<GoodsPageResp>>(mView) {
                override fun onSuccess(response: BaseResponse<GoodsPageResp>) {
                    mView.onGetGoodsList(response.data)

                }
            }) { t -> t.printStackTrace() })
    }
}
