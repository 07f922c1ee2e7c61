/*
 * Declares an address presenter to page, delete, edit and add addresses; the view's only callback
 * takes a nullable ArrayList of AddressBean, so a null list must be handled.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.AddAddressReq
import com.lannofen.www.entity.req.DeleAddressReq
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.AddressBean

interface AddressManageContract {
    interface Presenter : IClear {
        fun addressList(request: PageRequest)
        fun deleAddress(request: DeleAddressReq)
        /**
         * Edit and add share the AddAddressReq type, so the method called, not the request type,
         * separates them.
         */
        fun modifyAddress(request: AddAddressReq)
        fun addAddress(request: AddAddressReq)
    }

    interface View : BaseView {
        fun addressListSuccess(data: ArrayList<AddressBean>?)
    }
}
