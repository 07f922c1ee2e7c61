/*
 * Pairs the verification screen's callbacks with the presenter calls that lead to them: sendSms
 * ends in OnSmsSuccess and verify ends in onVerifySuccess.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.CertificationReq
import com.lannofen.www.entity.req.SendSmsReq

interface CertificationContract {
    interface View: BaseView{

        fun OnSmsSuccess()

        fun onVerifySuccess()
    }
    interface Presenter: IClear{

        fun personInfo()

        fun sendSms(request:SendSmsReq)

        fun verify( request:CertificationReq)
    }

}
