/*
 * Of the three Presenter requests, only withdrawCashExplain has a matching View callback;
 * withdrawCash and sendSms declare none, so this View offers no success hook for them.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.req.WithdrawCashReq
import com.lannofen.www.entity.resp.WithdrawCashExplainResp

interface WithdrawCashContract {

    interface View : BaseView {

        fun withdrawCashExplainSuccess(data: WithdrawCashExplainResp?)
    }

    interface Presenter : IClear {

        //零钱、余额提现
        fun withdrawCash(request: WithdrawCashReq)

        fun withdrawCashExplain()

        //发送短信验证码
        fun sendSms(request: SendSmsReq)
    }
}
