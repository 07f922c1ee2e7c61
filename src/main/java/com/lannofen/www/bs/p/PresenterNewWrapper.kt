/*
 * Base presenter that gets a MainApi service from NetClient.getNewInstance once per instance,
 * during construction. Because of this, mService is already set before any subclass initializer
 * runs.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BasePresenter
import com.lannofen.base.BaseView
import com.lannofen.net.NetClient
import com.lannofen.www.MainApi

open class PresenterNewWrapper<V : BaseView>(context: Context, v: V) : BasePresenter<V>(context, v) {
    protected var mService: MainApi

    init {
        mService = NetClient.getNewInstance(MainApi::class.java)
    }
}
