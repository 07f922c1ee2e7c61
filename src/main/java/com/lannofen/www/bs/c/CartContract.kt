/*
 * Declares cart presenter methods to list, delete and edit entries; the view has one callback per
 * action, and the delete and edit callbacks carry no data.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.DeleteCartReq
import com.lannofen.www.entity.req.EditCartReq
import com.lannofen.www.entity.resp.CartListResp

interface CartContract {

    interface Presenter : IClear{
        fun getCarts()
        fun deleteCart(req: DeleteCartReq)
        fun editCart(req: EditCartReq)
    }

    interface View : BaseView {
        fun getCartsSuccess(data: List<CartListResp>)
        fun onDeleteSuccess()
        fun onEditSuccess()
    }
}
