package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.GoodsPageResp
import com.lannofen.www.entity.resp.THQListResp

/**
 * Home goods contract; thqList takes a response type as its argument.
 */
interface HomeGoodsContract {

    interface Presenter : IClear{
        fun goodsCategory()
        fun goodsTag()
        /**
         * The parameter is a THQListResp, not a request, and results arrive in onGetGoodsList.
         */
        fun thqList(resp: THQListResp)
    }

    interface View : BaseView {
        fun onGetGoodsCategory(data: List<GoodsCategoryResp>)
        fun onGetGoodsTag(data: List<String>)
        fun onGetGoodsList(data: GoodsPageResp)
    }
}
