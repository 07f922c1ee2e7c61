/*
 * Feeds the home goods screen with goods pages, tags and categories. Each call goes through
 * mService and the shared transformer and is registered with add. On success it forwards the
 * response data to the matching mView callback, and errors only print a stack trace. thqList and
 * getGoods both report through onGetGoodsList, so the view cannot tell which call a page came
 * from.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.HomeGoodsContract
import com.lannofen.www.entity.req.GoodsListReq
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.GoodsPageResp
import com.lannofen.www.entity.resp.THQListResp
import com.lannofen.www.ui.fragment.IndexFragment

class HomeGoodsPresenter(context: Context, view: HomeGoodsContract.View) :
    PresenterWrapper<HomeGoodsContract.View>(context, view), HomeGoodsContract.Presenter {
    /**
     * The THQListResp argument serves as the request; only its params() are sent.
     */
    override fun thqList(resp: THQListResp) {
        add(mService.getThqList(resp.params()).compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<GoodsPageResp>>(mView) {
                override fun onSuccess(response: BaseResponse<GoodsPageResp>?) {
                    mView.onGetGoodsList(response!!.data)

                }
            }) { t -> t.printStackTrace() })
    }

    override fun goodsTag() {
        add(mService.goodsTag()
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<List<String>>>(mView) {
                override fun onSuccess(response: BaseResponse<List<String>>) {
                    mView.onGetGoodsTag(response.data)
                }
            }) { t -> t.printStackTrace() })
    }

    override fun goodsCategory() {
        // A non-null list in IndexFragment's static field is delivered at once with no network
        // call. A fetched list is not written back to that field here, so later calls fetch again
        // until something else fills it.
        if (IndexFragment.goodsCategoryResps != null) {
            mView.onGetGoodsCategory(IndexFragment.goodsCategoryResps!!)
        } else {
            add(mService.goodsCategory()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<List<GoodsCategoryResp>>>(mView){
                    override fun onSuccess(response: BaseResponse<List<GoodsCategoryResp>>) {
                        mView.onGetGoodsCategory(response.data)
                    }
                }) { t -> t.printStackTrace() })
        }
    }

    /**
     * With no override, this is not part of HomeGoodsContract.Presenter, so callers need the
     * concrete presenter type.
     */
    fun getGoods(req: GoodsListReq) {
        add(mService.goodsList(req.params())
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<GoodsPageResp>>(mView) {
                override fun onSuccess(response: BaseResponse<GoodsPageResp>) {
                    mView.onGetGoodsList(response.data)
                }
            }) { t -> t.printStackTrace() })
    }
}
