/*
 * Declares a login presenter for credential sign-in and third-party login; the view adds no
 * members beyond BaseView.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.req.LoginRequest
import com.lannofen.www.entity.req.ThirdLoginReq

interface LoginContract {
    interface Presenter : IClear {
        fun signin(request: LoginRequest)
        fun thirdLogin(request: ThirdLoginReq)
    }

    interface View : BaseView
}
