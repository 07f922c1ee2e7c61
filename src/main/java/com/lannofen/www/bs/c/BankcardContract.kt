/*
 * Declares a bank-card presenter for adding a card and sending an SMS request; the view has only
 * an argument-free add callback.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.AddBankcardReq
import com.lannofen.www.entity.req.SendSmsReq

interface BankcardContract {
    interface Presenter : IClear {
        fun addBankcard(request: AddBankcardReq)
        fun sendSms(request: SendSmsReq)
    }

    interface View : BaseView {
        fun addBankcardSuccess()
    }
}
