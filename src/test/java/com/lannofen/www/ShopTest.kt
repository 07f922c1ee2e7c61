package com.lannofen.www

import android.app.Activity
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lannofen.net.NetClient
import com.lannofen.user.UserInfoManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
        fun idleUntil(timeoutMs: Long = 20000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
                Thread.sleep(20)
            }
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun toast(): String? = ShadowToast.getTextOfLatestToast()

        fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

        /** The texts of the visible TextViews under a view, in layout order. */
        fun texts(view: View): List<String> {
            if (view.visibility != View.VISIBLE) return emptyList()
            val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
            if (view !is ViewGroup) return own
            return own + (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        }

        fun texts(activity: Activity) = texts(activity.window.decorView)

        /** Starts, the way the system would, the screen that the given one (or ARouter) asked for. */
        @Suppress("UNCHECKED_CAST")
        fun next(from: Activity): Activity {
            val intent = shadowOf(from).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                ?: throw AssertionError("${from.javaClass.simpleName} started no screen")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(cls, intent).setup().get()
        }

        /** The page a ViewPager shows now. */
        fun currentPage(pager: ViewPager): View {
            shadowOf(Looper.getMainLooper()).idle()
            return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
        }

        /** The views under root, depth first. */
        fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

        inline fun <reified T : View> find(root: View): T? = views(root).filterIsInstance<T>().firstOrNull()

        /**
         * Points a presenter at a port where nothing listens, so that its next requests fail
         * without a reply, as they do with no network; the returned function puts it back.
         */
        fun cutOff(presenter: Any): () -> Unit {
            val port = java.net.ServerSocket(0).use { it.localPort }
            val field = generateSequence<Class<*>>(presenter.javaClass) { it.superclass }
                .first { c -> c.declaredFields.any { it.name == "mService" } }.getDeclaredField("mService")
            field.isAccessible = true
            val service = field.get(presenter)
            field.set(presenter, Retrofit.Builder().baseUrl("http://127.0.0.1:$port/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build().create(MainApi::class.java))
            return { field.set(presenter, service) }
        }
    }

    /** ARouter keeps the context of the first Application it saw; each test has a new one. */
    @Before
    fun pointARouterAtThisApplication() {
        val field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        field.isAccessible = true
        field.set(null, RuntimeEnvironment.getApplication())
    }

    @After
    fun clearSingletons() {
        // a reply still on its way would put this test's user back after the clear below; a call
        // subscribed but not yet sent shows in no count, so the client has to stay quiet a while
        val client = NetClient::class.java.getDeclaredField("sRetrofit").apply { isAccessible = true }
        (client.get(null) as Retrofit?)?.let { retrofit ->
            val dispatcher = (retrofit.callFactory() as OkHttpClient).dispatcher()
            var quiet = 0
            idleUntil { quiet = if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) quiet + 1 else 0; quiet >= 10 }
        }
        UserInfoManager.getInstance().clearData()
        UserInfoManager.isLoginDisable = false
        val field = EventBus::class.java.getDeclaredField("defaultInstance")
        field.isAccessible = true
        field.set(null, null)
    }
}
