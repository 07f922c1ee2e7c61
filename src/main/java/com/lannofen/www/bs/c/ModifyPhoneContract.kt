/*
 * Declares a phone-change presenter that also sends SMS requests; the view reports only
 * phone-change success and has no SMS callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.ModifyPhoneReq
import com.lannofen.www.entity.req.SendSmsReq

interface ModifyPhoneContract {
    interface Presenter : IClear {
        fun modifyPhone(request: ModifyPhoneReq)
        fun sendSms(request: SendSmsReq)
    }

    interface View : BaseView {
        fun modifyPhoneSuccess()
    }
}
