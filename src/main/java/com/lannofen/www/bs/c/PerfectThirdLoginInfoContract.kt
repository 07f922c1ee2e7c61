/*
 * Declares a presenter that sends SMS requests and submits a PerfectThirdLoginInfoReq; its view
 * declares no members beyond BaseView.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.PerfectThirdLoginInfoReq
import com.lannofen.www.entity.req.SendSmsReq

interface PerfectThirdLoginInfoContract {
    interface Presenter : IClear {
        fun sendSms(request: SendSmsReq)
        fun perfectThirdLoginInfo(request: PerfectThirdLoginInfoReq)
    }

    interface View : BaseView {
    }
}
