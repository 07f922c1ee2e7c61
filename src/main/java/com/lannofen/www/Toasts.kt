/*
 * Short toasts through IToast, called as toast(text) or text.toast().
 */
@file:JvmName("Toasts")

package com.lannofen.www

import com.lannofen.common.IToast

/** 短提示，任何地方都可调用 */
fun toast(msg: String) {
    IToast.showShort(msg)
}

@JvmName("toastText")
fun String.toast() {
    IToast.showShort(this)
}
