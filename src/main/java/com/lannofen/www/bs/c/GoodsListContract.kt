/*
 * Declares a presenter that fetches goods with a GoodsListReq and a view that receives one
 * GoodsPageResp page.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.GoodsListReq
import com.lannofen.www.entity.resp.GoodsPageResp

interface GoodsListContract {

    interface Presenter : IClear{
        fun getGoods(req: GoodsListReq)
    }

    interface View : BaseView {
        fun onGetGoodsList(data: GoodsPageResp)
    }
}
