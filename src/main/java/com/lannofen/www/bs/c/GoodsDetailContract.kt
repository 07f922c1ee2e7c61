/*
 * Declares a goods-detail presenter for fetching details, adding to cart, and adding or deleting a
 * collect view, each with a view callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.AddCartReq
import com.lannofen.www.entity.req.CollectViewReq
import com.lannofen.www.entity.req.GoodsDetailReq
import com.lannofen.www.entity.resp.GoodsDetailResp

interface GoodsDetailContract {

    interface Presenter : IClear{
        fun goodsDetail(req: GoodsDetailReq)
        fun addCollectView(req: CollectViewReq)
        fun addCart(req: AddCartReq)
        fun deleteCollectView(req: CollectViewReq)
    }

    interface View : BaseView {
        fun onGetGoodsDetail(data: GoodsDetailResp)
        /**
         * The add and delete collect callbacks take the same CollectViewReq type as the presenter
         * methods, not a response type.
         */
        fun onAddCollectView(req: CollectViewReq)
        fun onAddCartSuccess()
        fun onDeleteCollectView(req: CollectViewReq)
    }
}
