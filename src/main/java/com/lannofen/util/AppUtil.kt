/*
 * An object that wraps no context until init runs. Calls made before init have nothing to delegate
 * to.
 */
package com.lannofen.util

import android.content.Context
import android.content.MutableContextWrapper
import android.provider.Settings
import java.util.UUID

/**
 * The application context, reachable everywhere once the Application has called init.
 */
object AppUtil : MutableContextWrapper(null) {

    fun init(context: Context) {
        // The application context is kept, so the object never holds on to an activity.
        baseContext = context.applicationContext
    }

    /** 设备唯一标识：ANDROID_ID，取不到时用一次生成并保存的 UUID */
    fun getunqueId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        // The generated fallback is saved, so it stays the same across launches.
        var id = SPUtil.get(context, "unqueId", "") as String
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString()
            SPUtil.put(context, "unqueId", id)
        }
        return id
    }
}
