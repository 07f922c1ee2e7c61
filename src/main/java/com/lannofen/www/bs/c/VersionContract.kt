/*
 * Declares the version screen's contract: checkVersion pairs with checkVersionSuccess and pagepic
 * with pagepicSuccess, and each callback takes a nullable result.
 */
package com.lannofen.www.bs.c

import com.lannofen.base.BaseView
import com.lannofen.base.IClear
import com.lannofen.www.entity.resp.VersionResp
import com.lannofen.www.ui.banners.ImageBean

interface VersionContract {

    interface View : BaseView {

        //检查版本更新
        fun checkVersionSuccess(data: VersionResp?)

        fun pagepicSuccess(data: ImageBean?)
    }

    interface Presenter : IClear {

        //检查版本更新
        fun checkVersion()

        fun pagepic()
    }
}
