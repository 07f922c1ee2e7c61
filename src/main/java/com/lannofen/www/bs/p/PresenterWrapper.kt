/*
 * Base for these presenters: adds mService, the MainApi client from NetClient, on top of
 * BasePresenter's context and view.
 */
package com.lannofen.www.bs.p

import android.content.Context

import com.lannofen.base.BasePresenter
import com.lannofen.base.BaseView
import com.lannofen.net.NetClient
import com.lannofen.www.MainApi

open class PresenterWrapper<V : BaseView>(context: Context, v: V) : BasePresenter<V>(context, v) {

    protected var mService: MainApi = NetClient.getInstance(MainApi::class.java)

}
