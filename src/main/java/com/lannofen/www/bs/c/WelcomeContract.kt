/*
 * Welcome-screen contract: pagepic asks for the advertisement image, which arrives at
 * pagepicSuccess as a nullable ImageBean.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.ui.banners.ImageBean

interface WelcomeContract {

    interface View : BaseView {

        //广告
        fun pagepicSuccess(data: ImageBean?)
    }

    interface Presenter : IClear {

        //广告
        fun pagepic()
    }
}
