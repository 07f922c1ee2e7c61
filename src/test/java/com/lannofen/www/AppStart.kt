/*
 * Walks the app from launch as a user would and prints what each screen shows, for a person to
 * read, with no assertions. start drives the screens in a fixed order: launcher, guide pager, the
 * main screen's home and goods tabs, then the cart and me tabs; show prints each step under a
 * heading.
 */
package com.lannofen.www

import android.os.Looper
import android.support.v4.view.ViewPager
import com.lannofen.util.SPUtil
import com.lannofen.www.ui.activity.WelComeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's start, the way a user goes (README, "Start the app"): brings up the stand-in server,
 * opens the launcher screen and goes on screen by screen, printing what each one shows. Not part
 * of the test run; started by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : ShopTest() {

    private fun show(screen: String, lines: List<String>) {
        println("\n== $screen ==")
        lines.forEach { println("   $it") }
    }

    @Test
    fun start() {
        println("\nshop server: ${server.baseUrl}")
        val welcome = Robolectric.buildActivity(WelComeActivity::class.java).setup().get()
        // The wait ends once the launcher has stored a non-empty "imageUrl", so the printed ad
        // picture is the loaded one.
        idleUntil { (SPUtil.get(welcome, "imageUrl", "") as String).isNotEmpty() }
        show("WelComeActivity", listOf("ad picture: " + SPUtil.get(welcome, "imageUrl", "")))

        // Advancing the main looper's clock by 2500 ms gives the launcher's delayed step time to
        // run before next is asked for the following screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        val splash = next(welcome)
        val pager = find<ViewPager>(splash.window.decorView)!!
        show(splash.javaClass.simpleName, listOf("guide pages: ${pager.adapter!!.count} (a tap on the last goes on)"))
        // Jumps without animation to the last guide page, since only a tap there leads on.
        pager.setCurrentItem(pager.adapter!!.count - 1, false)
        currentPage(pager).performClick()

        val main = next(splash)
        // Both the "热销商品" label and more than 20 texts are required, so the printed home tab is
        // filled in.
        idleUntil { texts(main).contains("热销商品") && texts(main).size > 20 }
        show("${main.javaClass.simpleName}: home tab", texts(main))

        main.findViewById<android.view.View>(R.id.goodsView).performClick()
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        show("${main.javaClass.simpleName}: goods tab", texts(main))

        // Each tab's screen is printed and then finished before the next tab is clicked, so
        // next(main) returns the screen that tab just started.
        for ((tab, name) in listOf(R.id.shopcarView to "cart", R.id.meView to "me")) {
            main.findViewById<android.view.View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val login = next(main)
            show("$name tab, not logged in -> ${login.javaClass.simpleName}", texts(login))
            login.finish()
        }
    }
}
