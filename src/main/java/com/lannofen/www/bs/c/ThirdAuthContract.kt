/*
 * Declares a presenter that loads person info and binds or unbinds a third-party account, both
 * with ThirdLoginReq; the view has a nullable UserInfo callback and two argument-free callbacks.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.user.UserInfo
import com.lannofen.www.entity.req.ThirdLoginReq

interface ThirdAuthContract {
    interface Presenter : IClear {
        fun personInfo()
        fun thirdBinding(request: ThirdLoginReq)
        fun unbundledThird(request: ThirdLoginReq)
    }

    interface View : BaseView {
        fun personInfoSuccess(data: UserInfo?)
        fun thirdBindingSuccess()
        fun unbundledThirdSuccess()
    }
}
