/*
 * Contract for the withdrawal-account screen: reading the user profile, checking and removing
 * payment authorization, binding or unbinding third-party logins, and binding Alipay. Six
 * Presenter requests have a matching View callback ending in Success, but alipayAuth and
 * parseAlipayAuthResult have none. alipayAuth takes a Handler and the concrete
 * WithdrawalsAccountActivity, which ties this contract to that one screen. payAuth_ex and
 * deletePayAuth share PayAuth_exReq, and unbundledThird and thirdBinding share ThirdLoginReq.
 */
package com.lannofen.www.bs.c

import android.os.Handler
import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.user.UserInfo
import com.lannofen.www.entity.req.BindAlipayReq
import com.lannofen.www.entity.req.PayAuth_exReq
import com.lannofen.www.entity.req.ThirdLoginReq
import com.lannofen.www.entity.resp.PayAuthResp
import com.lannofen.www.ui.activity.WithdrawalsAccountActivity

interface WithdrawalsAccountContract {

    interface View : BaseView {

        fun personInfoSuccess(data: UserInfo?)
        fun payAuth_exSuccess(data: PayAuthResp?)
        fun deletePayAuthSuccess()

        //解绑第三方微信、支付宝、qq
        fun unbundledThirdSuccess()
        fun thirdBindingSuccess()

        //绑定支付宝
        fun bindAlipaySuccess()
    }

    interface Presenter : IClear {

        fun personInfo()

        //检查收付授权
        fun payAuth_ex(request: PayAuth_exReq)

        //解除授权
        fun deletePayAuth(request: PayAuth_exReq)

        //解绑第三方微信、支付宝、qq
        fun unbundledThird(request: ThirdLoginReq)

        //绑定第三方
        fun thirdBinding(thirdLoginReq: ThirdLoginReq)

        //授权-获取授权信息
        fun alipayAuth(data: String, handler: Handler, activity: WithdrawalsAccountActivity)

        //绑定支付宝
        fun bindAlipay(request: BindAlipayReq)

        //解析授权返回结果
        fun parseAlipayAuthResult(result: Map<String, String>)
    }
}
