package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.resp.OrderNoPayBean
import com.lannofen.www.entity.resp.OrderThqBean
import com.lannofen.www.entity.resp.ThqDetailBean

/**
 * Contract pairing the voucher (提货券) list screens with their presenters; each Persenter request
 * reports back through the matching View callback ending in Suc.
 */
interface ThqListContract {

    interface View : BaseView {
        fun getThqlistSuc(data: OrderThqBean)
        fun getThqDetailSuc(data: List<ThqDetailBean>)
        fun getThqNoPayListSuc(data: OrderNoPayBean)
        fun onShareSuccess(phone: String) {}
    }

    interface Persenter : IClear {
        fun getThqlist(pageNo: Int, limit: Int, type: Int)
        fun getThqDetail(id: String)
        fun getThqNoPayList(pageNo: Int, limit: Int)
        fun shareThq(id: String, phone: String, pwd: String) {}
    }
}
