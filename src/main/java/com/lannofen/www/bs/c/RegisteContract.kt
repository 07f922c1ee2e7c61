/*
 * Declares a sign-up presenter taking a RegisteReq, plus SMS sending; the view adds no members
 * beyond BaseView.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.RegisteReq
import com.lannofen.www.entity.req.SendSmsReq

interface RegisteContract {
    interface Presenter : IClear {
        fun signup(request: RegisteReq)
        fun sendSms(request: SendSmsReq)
    }

    interface View : BaseView
}
