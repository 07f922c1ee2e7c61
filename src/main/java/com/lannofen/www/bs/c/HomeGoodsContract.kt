package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.GoodsPageResp
import com.lannofen.www.entity.resp.THQListResp

/**
 * Home goods contract; thqList takes its request parameters in a THQListResp.
 */
interface HomeGoodsContract {

    interface Presenter : IClear{
        fun goodsCategory()
        fun goodsTag()
        /**
         * Despite its name, the THQListResp holds the request parameters; results arrive in
         * onGetGoodsList.
         */
        fun thqList(resp: THQListResp)
    }

    interface View : BaseView {
        fun onGetGoodsCategory(data: List<GoodsCategoryResp>)
        fun onGetGoodsTag(data: List<String>)
        fun onGetGoodsList(data: GoodsPageResp)
    }
}
