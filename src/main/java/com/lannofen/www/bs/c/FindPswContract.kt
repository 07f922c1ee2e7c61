/*
 * Declares a password presenter whose findPsw and modifyPayPsw share the FindPswReq type, plus
 * sendSms; the view adds nothing beyond BaseView.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.FindPswReq
import com.lannofen.www.entity.req.SendSmsReq

interface FindPswContract {
    interface Presenter : IClear {
        fun findPsw(request: FindPswReq)
        fun sendSms(request: SendSmsReq)
        fun modifyPayPsw(request: FindPswReq)
    }

    interface View : BaseView
}
