/*
 * Error-level logging under one tag; a null message logs as "null".
 */
@file:JvmName("Logs")

package com.lannofen.www

import android.util.Log

const val TAG = "shop"

fun log(msg: Any?) {
    Log.e(TAG, msg.toString())
}

fun getTAG(): String = TAG
