/*
 * Loads the home screen's data. Each method makes one service call, runs it through the shared
 * transformer, and hands the response's data field to a matching view callback. refresh fires all
 * six calls one after another without waiting, so their callbacks may reach the view in any order
 * and any one can fail on its own. Every subscription is passed to add, and every failure is only
 * printed, so the view gets no callback for an error.
 */
package com.lannofen.www.bs.p

import android.content.Context
import com.lannofen.base.BaseResponse
import com.lannofen.base.BaseView
import com.lannofen.net.SuccessConsumer
import com.lannofen.www.bs.c.IndexContract
import com.lannofen.www.entity.resp.GoodsBean
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.PolyResp
import com.lannofen.www.entity.resp.RankResp
import com.lannofen.www.entity.resp.ThqOtherBean
import com.lannofen.www.ui.banners.Banner
import io.reactivex.functions.Consumer

/**
 * The context and view go to PresenterWrapper, which supplies the mService, transformer, add and
 * mView that every method here uses.
 */
class IndexPresenter(context: Context, view: IndexContract.View)
    : PresenterWrapper<IndexContract.View>(context, view), IndexContract.Presenter {

    override fun getThqPic() {
        add(mService.getThqPic()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<ThqOtherBean>>(mView) {
                    // Passes response.data through as is; no null or empty check is made here, so
                    // the view must cope with whatever the server returned.
                    override fun onSuccess(response: BaseResponse<ThqOtherBean>) {
                        mView.onGetThqPic(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    /**
     * Each call starts a separate request and none depends on another, so reordering these lines
     * changes only the order in which the requests start, not which callbacks run.
     */
    override fun refresh() {
        getThqPic()
        getBanner()
        goodsCategory()
        getRankings()
        getPoly()
        hotGoods()
    }

    override fun goodsCategory() {
        add(mService.goodsCategory()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<List<GoodsCategoryResp>>>(mView) {
                    override fun onSuccess(response: BaseResponse<List<GoodsCategoryResp>>) {
                        mView.onGetGoodsCategory(response.data)
                    }
                }, Consumer { it.printStackTrace() }))

    }

    override fun hotGoods() {
        add(mService.hotGoods()
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<List<GoodsBean>>>(mView) {
                override fun onSuccess(response: BaseResponse<List<GoodsBean>>) {
                    mView.onGetHotGoods(response.data)
                }
            }, Consumer { it.printStackTrace() }))
    }

    override fun getPoly() {
        add(mService.getPoly()
            .compose(transformer)
            .subscribe(object : SuccessConsumer<BaseResponse<PolyResp>>(mView) {
                override fun onSuccess(response: BaseResponse<PolyResp>) {
                    mView.onGetPoly(response.data)
                }
            }, Consumer { it.printStackTrace() }))
    }

    override fun getBanner() {
        add(mService.getBanner()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<List<Banner>>>(mView) {
                    override fun onSuccess(response: BaseResponse<List<Banner>>) {
                        mView.onGetBanner(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun getRankings() {
        add(mService.getRankings()
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<RankResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<RankResp>) {
                        mView.onGetRankings(response.data)
                    }
                }, Consumer { it.printStackTrace() }))
    }


}
