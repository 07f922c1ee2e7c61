/*
 * Drives the app's start and version-check flows under Robolectric against the test server, and
 * compares what the screens show with what that server returns. Each test builds an activity, runs
 * the main looper until an expected state appears, then follows the started intent to the next
 * screen. Expected names and URLs come from serverData, not fixed strings. The version tests
 * change the server's published version and restore it in finally, because the server state is
 * shared with later tests.
 */
package com.lannofen.www

import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.www.entity.resp.GoodsBean
import android.view.View
import com.google.gson.JsonParser
import com.lannofen.util.SPUtil
import com.lannofen.www.ui.activity.LoginActivity
import com.lannofen.www.ui.activity.MainActivity
import com.lannofen.www.ui.activity.SplashActivity
import com.lannofen.www.ui.activity.WelComeActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartJobsTest : ShopTest() {

    /**
     * Blocking GET on the test server that returns only the Data member of the JSON reply; a null
     * body throws at !!.
     */
    private fun serverData(path: String) = JsonParser.parseString(
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path).build()).execute().body()!!.string()
    ).asJsonObject["Data"]

    /** J1: the welcome ad, the guide on first run, the home and goods tabs, login for cart and me. */
    @Test
    fun firstRunShowsTheAdTheGuideAndTheShop() {
        val welcome = Robolectric.buildActivity(WelComeActivity::class.java).setup().get()
        val ad = serverData("other/pagepic?Id=28").asJsonObject["RelativePath"].asString
        // Waits until the welcome screen has stored the server's ad path, so the ad request has
        // finished before the clock is advanced.
        idleUntil { SPUtil.get(welcome, "imageUrl", "") == ad }
        // Advances the looper clock 2.5 seconds so the welcome screen's delay runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        val splash = next(welcome)
        assertTrue(splash is SplashActivity)
        val pager = find<ViewPager>(splash.window.decorView)!!
        // Jumps without animation to index 3, where a click must start nothing; only index 4 must
        // go on.
        pager.setCurrentItem(3, false)
        currentPage(pager).performClick()
        assertNull("only the last page goes on", shadowOf(splash).peekNextStartedActivity())
        pager.setCurrentItem(4, false)
        currentPage(pager).performClick()

        val main = next(splash) as MainActivity
        val categories = serverData("mall/goods_category").asJsonArray.map { it.asJsonObject["Name"].asString }
        val hot = serverData("welcome/hotgoods").asJsonArray.map { it.asJsonObject["Name"].asString }
        idleUntil { texts(main).containsAll(categories + hot) }

        main.findViewById<View>(R.id.goodsView).performClick()
        // Asks for the first category's goods with a limit of 100, so the expected list covers the
        // app's first page.
        val goods = JsonParser.parseString(OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "mall/goods")
            .post(FormBody.Builder().add("CategoryId", serverData("mall/goods_category").asJsonArray[0].asJsonObject["Id"].asString)
                .add("PageNo", "1").add("Limit", "100").build()).build()).execute().body()!!.string())
            .asJsonObject["Data"].asJsonObject["Goods"].asJsonArray.map { it.asJsonObject["Name"].asString }
        idleUntil { !shownGoods(main).isNullOrEmpty() }
        // Compares only as many names as are shown, in order; for example, 10 shown rows are
        // checked against the first 10 of the fetched names.
        assertEquals(goods.take(shownGoods(main)!!.size), shownGoods(main))
        idleUntil { texts(main).containsAll(categories.take(2) + goods.take(2)) }

        // With no user logged in, the cart and me tabs must each start LoginActivity.
        for (tab in listOf(R.id.shopcarView, R.id.meView)) {
            main.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(next(main) is LoginActivity)
        }
    }

    /** J1: leaving the welcome screen before its delay opens no screen after it. */
    @Test
    fun leavingTheWelcomeScreenOpensNothing() {
        val welcome = Robolectric.buildActivity(WelComeActivity::class.java).setup()
        // Back and destroy happen before time advances, so when the delay ends the activity is
        // already gone.
        welcome.get().onBackPressed()
        welcome.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertNull(shadowOf(welcome.get()).peekNextStartedActivity())
    }

    /**
     * Takes the first visible list whose adapter data starts with a GoodsBean and maps it to
     * names; it gives null when no such list is shown.
     */
    private fun shownGoods(main: MainActivity) = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
        .mapNotNull { (it.adapter as? BaseQuickAdapter<*>)?.data }.firstOrNull { it.firstOrNull() is GoodsBean }
        ?.map { (it as GoodsBean).name }

    private fun startMain(): MainActivity {
        // Sets isFirst to false so MainActivity is built straight away.
        SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** J2: a newer version on the server offers an update whose download goes to the server's file. */
    @Test
    fun newerVersionOffersTheDownload() {
        // Version 2 makes the app's check find a newer version; version 1 is put back in finally.
        server.state().publishVersion("2", "0")
        try {
            startMain()
            idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(texts(dialog.window!!.decorView).contains("您有新版本更新,请点击更新获得更好体验"))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val manager = RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The first request that the DownloadManager shadow recorded must point at the
            // server's AndroidUrl.
            val request = shadowOf(manager).getRequest(0)
            assertEquals(serverData("other/version").asJsonObject["AndroidUrl"].asString, shadowOf(request).uri.toString())
        } finally {
            server.state().publishVersion("1", "0")
        }
    }

    @Test
    fun sameVersionOffersNothing() {
        val main = startMain()
        idleUntil { texts(main).contains("热销商品") }
        // A real sleep gives the version request time to answer before the looper is drained, so a
        // late dialog would still appear.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
