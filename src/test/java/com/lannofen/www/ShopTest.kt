package com.lannofen.www

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lannofen.user.UserInfoManager
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer

/**
 * Runs the stand-in shop server in-process on a free port and points the app at it; clears the
 * app's singletons between tests.
 */
abstract class ShopTest {
    companion object {
        lateinit var server: ShopServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ShopServer.get() ?: ShopServer.start(0)
            System.setProperty("shop.server.port", server.port.toString())
        }

        /** Idles the main looper until the condition holds: network replies arrive on other threads. */
        fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
                Thread.sleep(20)
            }
        }

        /** The texts of the visible TextViews under a view, in layout order. */
        fun texts(view: View): List<String> {
            if (view.visibility != View.VISIBLE) return emptyList()
            val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
            if (view !is ViewGroup) return own
            return own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        }

        fun texts(activity: Activity) = texts(activity.window.decorView)
    }

    @After
    fun clearSingletons() {
        UserInfoManager.getInstance().clearData()
        val field = EventBus::class.java.getDeclaredField("defaultInstance")
        field.isAccessible = true
        field.set(null, null)
    }
}
