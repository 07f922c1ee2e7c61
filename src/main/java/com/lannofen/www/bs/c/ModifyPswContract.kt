/*
 * Declares a password-change presenter taking a ModifyPswReq and a view with one argument-free
 * success callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.ModifyPswReq

interface ModifyPswContract {
    interface Presenter : IClear {
        fun modifyPsw(request: ModifyPswReq)
    }

    interface View : BaseView {
        fun modifyPswSuccess()
    }
}
