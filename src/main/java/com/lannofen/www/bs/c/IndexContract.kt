/*
 * Declares the home index presenter, with separate loaders for banners, hot goods, categories,
 * poly data, rankings and a picture, plus refresh, and a view with one callback per loader.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.resp.GoodsBean
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.PolyResp
import com.lannofen.www.entity.resp.RankResp
import com.lannofen.www.entity.resp.ThqOtherBean
import com.lannofen.www.ui.banners.Banner

interface IndexContract {

    interface Presenter : IClear{
        fun getBanner()
        fun hotGoods()
        fun goodsCategory()
        fun getPoly()
        /**
         * refresh has no callback of its own in the view.
         */
        fun refresh()
        fun getRankings()
        fun getThqPic()
    }

    interface View : BaseView {
        fun onGetBanner(banners: List<Banner>)
        fun onGetHotGoods(data: List<GoodsBean>)
        fun onGetGoodsCategory(data: List<GoodsCategoryResp>)
        /**
         * Only the poly callback takes a nullable value.
         */
        fun onGetPoly(data: PolyResp?)
        fun onGetRankings(data : RankResp)
        fun onGetThqPic(data: ThqOtherBean)
    }
}
