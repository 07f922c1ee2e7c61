package com.lannofen.www

import android.app.Activity
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bigkoo.convenientbanner.ConvenientBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.lannofen.util.SPUtil
import com.lannofen.www.entity.resp.GoodsBean
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.ui.fragment.GoodsFragment2
import android.widget.RadioButton
import com.lannofen.www.ui.activity.GoodsDetailActivity
import com.lannofen.www.ui.activity.H5Activity
import com.lannofen.www.ui.activity.MainActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs J11-J20 and the screens U6, U8-U10: browse, cart, checkout, pay and vouchers. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest : ShopTest() {

    companion object {
        private val http = OkHttpClient()

        fun data(path: String, form: Map<String, String>? = null, token: String = ""): JsonElement {
            val builder = Request.Builder().url(server.baseUrl + path).header("token", token).header("platform", "1")
            if (form != null) builder.post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build())
            return JsonParser.parseString(http.newCall(builder.build()).execute().body()!!.string()).asJsonObject["Data"]
        }

        fun names(array: JsonElement) = array.asJsonArray.map { it.asJsonObject["Name"].asString }

        fun startMain(): MainActivity {
            SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false)
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /** The data of the shown lists under a view whose items are of type T. */
        inline fun <reified T> shownList(root: View): List<T> = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }
            .mapNotNull { (it.adapter as? BaseQuickAdapter<*>)?.data }.firstOrNull { it.firstOrNull() is T }?.map { it as T } ?: emptyList()

        /** Clicks the row of a shown RecyclerView that holds the item. */
        fun clickItem(root: View, item: Any) {
            val list = views(root).filterIsInstance<RecyclerView>().first { it.isShown && (it.adapter as? BaseQuickAdapter<*>)?.data?.contains(item) == true }
            val position = (list.adapter as BaseQuickAdapter<*>).data.indexOf(item)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun extraId(activity: Activity) = activity.intent.getStringExtra(GoodsDetailActivity.ID)
    }

    /** J11: the home page shows the server's banners, categories, rankings and hot goods; each opens its goods. */
    @Test
    fun homePageOpensBannersCategoriesAndHotGoods() {
        val main = startMain()
        val hot = data("welcome/hotgoods")
        val categories = names(data("mall/goods_category"))
        val ranks = data("welcome/rankings").asJsonObject["Day"].asJsonArray.map { it.asJsonObject["NickName"].asString }
        idleUntil { texts(main).containsAll(categories + names(hot) + ranks.take(3)) }
        assertTrue(texts(main).contains("提货券"))

        val hotGoods = shownList<GoodsBean>(main.window.decorView)
        assertEquals(names(hot), hotGoods.map { it.name })
        clickItem(main.window.decorView, hotGoods[1])
        assertEquals(hotGoods[1].id, extraId(next(main)))

        val banner = find<ConvenientBanner<*>>(main.window.decorView)!!
        val pager = find<ViewPager>(banner)!!
        val banners = data("welcome/banner").asJsonArray.map { it.asJsonObject }
        currentPage(pager).performClick()
        assertEquals(banners[0]["GoodsId"].asString, extraId(next(main)))
        pager.setCurrentItem(pager.currentItem + 1, false)
        currentPage(pager).performClick()
        val h5 = next(main)
        assertTrue(h5 is H5Activity)
        assertTrue(h5.intent.getStringExtra(H5Activity.URL)!!.endsWith("Id=" + banners[1]["Id"].asString))

        // a category cell opens the goods tab on that category
        val cell = views(main.window.decorView).first { it.isShown && it is android.widget.TextView && it.text == categories[1] }
        (cell.parent as View).performClick()
        val goods = names(data("mall/goods", mapOf("CategoryId" to data("mall/goods_category").asJsonArray[1].asJsonObject["Id"].asString, "PageNo" to "1", "Limit" to "100"))
            .asJsonObject["Goods"])
        idleUntil { shownList<GoodsBean>(main.window.decorView).map { it.name } == goods }
        assertTrue(goods.size > 1)
    }
    private fun goodsTab(main: MainActivity): GoodsFragment2 {
        main.findViewById<View>(R.id.goodsView).performClick()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<GoodsFragment2>().first()
        idleUntil { shownList<GoodsBean>(fragment.view!!).isNotEmpty() }
        return fragment
    }

    fun goodsOf(form: Map<String, String>) = names(data("mall/goods", form + mapOf("PageNo" to "1", "Limit" to "100")).asJsonObject["Goods"])

    /** Lays out a detached view tree (a popup's content) so its lists bind their rows. */
    fun layOut(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** J12: the goods tab filtered by a tag and sorted by price, then the voucher category opens voucher goods. */
    @Test
    fun goodsTabFiltersAndShowsVouchers() {
        val main = startMain()
        val fragment = goodsTab(main)
        fragment.view!!.findViewById<View>(R.id.tv_filter).performClick()
        idleUntil { fragment.mPop != null }
        val pop = fragment.mPop!!.mPopup!!.contentView
        layOut(pop)
        assertTrue(texts(pop).containsAll(data("mall/goods_tag").asJsonArray.map { it.asString }))
        views(pop).filterIsInstance<RadioButton>().first { it.text == "静音" }.performClick()
        pop.findViewById<View>(R.id.rbSortType2).performClick()
        pop.findViewById<View>(R.id.btnOk).performClick()
        val filtered = goodsOf(mapOf("CategoryId" to "", "GoodsTag" to "静音", "SortType" to "2", "Type" to ""))
        assertTrue(filtered.size > 1)
        idleUntil { shownList<GoodsBean>(fragment.view!!).map { it.name } == filtered }

        val voucherRow = shownList<GoodsCategoryResp>(fragment.view!!)[1]
        assertEquals(data("other/pagepic?Id=34").asJsonObject["Content"].asString, voucherRow.name)
        clickItem(fragment.view!!, voucherRow)
        val vouchers = goodsOf(mapOf("Cid" to "32"))
        assertTrue(vouchers.size > 1)
        idleUntil { shownList<GoodsBean>(fragment.view!!).map { it.name } == vouchers }
        val voucher = shownList<GoodsBean>(fragment.view!!)[1]
        clickItem(fragment.view!!, voucher)
        val detail = next(main)
        assertEquals(voucher.id, extraId(detail))
        assertEquals(1, detail.intent.getIntExtra(GoodsDetailActivity.TYPE, 0))
    }
}
