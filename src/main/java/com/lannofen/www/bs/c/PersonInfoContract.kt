/*
 * Declares a profile presenter that loads and modifies person info, uploads a header from a list
 * of file strings, and checks hasNewMsg; the view receives a nullable UserInfo.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.user.UserInfo
import com.lannofen.www.entity.req.ModifyPersonInfoRequest

interface PersonInfoContract {
    interface Presenter : IClear {
        fun personInfo()
        fun modifyPersonInfo(request: ModifyPersonInfoRequest)
        fun modifyHeader(files: MutableList<String>)
        fun hasNewMsg()
    }

    interface View : BaseView {
        fun personInfoSuccess(data: UserInfo?)
    }
}
