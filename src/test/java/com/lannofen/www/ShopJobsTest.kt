/*
 * Robolectric tests that drive the shop app's browse, cart, checkout, payment and voucher screens
 * against the test server, whose state they seed and read back through server.state(). The
 * companion's helpers fill three roles. data() calls a server endpoint over OkHttp and fails the
 * test on any ReturnCode other than "0000". shownList, rowOf and the click helpers find
 * BaseQuickAdapter rows and tap them, then idle the main looper. logIn seeds an account and
 * installs its user info before a screen is built. Each test seeds first, then drives the screens,
 * then checks toasts, started Intents and the server's accounts, carts, orders and vouchers.
 */
package com.lannofen.www

import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import com.lannofen.www.ui.activity.OrderListAct
import com.pay.util.ConstantsOther
import org.json.JSONObject
import shopserver.Store
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bigkoo.convenientbanner.ConvenientBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonNull
import com.lannofen.util.SPUtil
import com.lannofen.www.entity.resp.GoodsBean
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.ui.fragment.GoodsFragment2
import android.widget.RadioButton
import android.content.Intent
import com.lannofen.www.bs.c.ThqListContract
import com.lannofen.www.bs.p.ShareThqPresenter
import com.lannofen.www.entity.resp.OrderThqBean
import com.lannofen.www.ui.activity.ShareThqActivity
import com.lannofen.www.ui.fragment.GoodsListFragment
import com.lannofen.www.ui.pop.ShareThqPop
import com.lannofen.www.entity.req.InfoBean
import com.lannofen.www.entity.resp.OrderNoPayBean
import com.lannofen.www.entity.resp.ThqDetailBean
import com.lannofen.www.ui.activity.MytihuoquanAct
import com.lannofen.www.ui.activity.SelectPayTypeAct
import com.lannofen.www.ui.activity.SelectPayTypeAct2
import com.lannofen.www.ui.activity.TestPayActivity
import com.lannofen.www.ui.activity.YunfutongAct
import com.lannofen.www.ui.activity.CartActivity
import android.widget.ImageView
import android.widget.CompoundButton
import com.lannofen.www.entity.resp.AddressBean
import com.lannofen.www.ui.activity.PaySuccessAct
import android.content.DialogInterface
import com.lannofen.www.entity.resp.CartListResp
import com.lannofen.www.ui.fragment.ShopcarFragment
import android.widget.TextView
import com.google.gson.Gson
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.sobot.chat.SobotApi
import com.lannofen.www.ui.activity.ConfirmOrderAct
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.Manifest
import android.support.v7.app.AlertDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.lannofen.www.ui.activity.ScanActivity
import com.lannofen.www.ui.activity.SearchGoodsActivity
import com.lannofen.www.ui.fragment.IndexFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
        /**
         * One client for every data() call in this class.
         */
        private val http = OkHttpClient()

        /**
         * Returns the reply's Data element, or JsonNull when the reply has no Data; any ReturnCode
         * other than "0000" fails the calling test.
         */
        fun data(path: String, form: Map<String, String>? = null, token: String = ""): JsonElement {
            // The token header defaults to empty, so calls made without a token go out without a
            // session.
            val builder = Request.Builder().url(server.baseUrl + path).header("token", token).header("platform", "1")
            // A form makes the call a POST with a form body; with no form it stays a GET. An empty
            // map still makes a POST, with an empty body.
            if (form != null) builder.post(FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build())
            // The call is synchronous and reads the whole body; a body that is not a JSON object
            // makes asJsonObject throw.
            val reply = JsonParser.parseString(http.newCall(builder.build()).execute().body()!!.string()).asJsonObject
            // The whole reply is the assertion message, so a failure shows what the server
            // answered.
            assertEquals(reply.toString(), "0000", reply["ReturnCode"].asString)
            return reply["Data"] ?: JsonNull.INSTANCE
        }

        /**
         * Maps a JSON array of objects to their "Name" strings in array order, for comparison with
         * the names shown in lists.
         */
        fun names(array: JsonElement) = array.asJsonArray.map { it.asJsonObject["Name"].asString }

        fun startMain(): MainActivity {
            // The preference is written before the activity is built, so MainActivity finds it
            // already set during its own setup.
            SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false)
            // setup() runs the activity through create, start and resume, so its fragments exist
            // when this returns.
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /** The data of the shown lists under a view whose items are of type T. */
        inline fun <reified T> shownList(root: View): List<T> = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }
            .mapNotNull { (it.adapter as? BaseQuickAdapter<*>)?.data }.firstOrNull { it.firstOrNull() is T }?.map { it as T } ?: emptyList()

        /** The row view of a shown RecyclerView that holds the item. */
        fun rowOf(root: View, item: Any): View {
            // The row is found by equals on the adapter data, and first() throws when no shown
            // list holds the item.
            val list = views(root).filterIsInstance<RecyclerView>().first { it.isShown && (it.adapter as? BaseQuickAdapter<*>)?.data?.contains(item) == true }
            val position = (list.adapter as BaseQuickAdapter<*>).data.indexOf(item)
            // The list is measured 1080 wide and at most 20000 tall, then laid out at that height,
            // so the RecyclerView can create and bind view holders without an attached window.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            // The scroll, and the idle that follows it, let the row at position be bound, which
            // findViewHolderForAdapterPosition needs. The !! throws if the row is still unbound.
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** Clicks the row of a shown RecyclerView that holds the item. */
        fun clickItem(root: View, item: Any) {
            // The click is run and then the main looper is idled, so any Toast, dialog or started
            // activity it causes can be seen by the next line.
            rowOf(root, item).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Clicks a view inside the row that holds the item. */
        fun clickInRow(root: View, item: Any, id: Int) {
            // A throw here means the row's layout has no view with this id.
            rowOf(root, item).findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Answers the latest dialog with its positive button, after checking its message. */
        fun confirmDialog(message: String) {
            // The latest dialog must be an android.support.v7 AlertDialog; a framework dialog
            // makes this cast throw.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The message must be one of the dialog's texts before the positive button is pressed,
            // so the wrong dialog fails here and is never confirmed.
            assertTrue(texts(dialog.window!!.decorView).contains(message))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        /**
         * A server-side cart add, the way the goods detail pop would call it; specId "0" is passed
         * for goods that are added without a spec.
         */
        fun addToCart(token: String, goodsId: String, specId: String, quantity: Int) =
            data("mall/cart", mapOf("GoodsId" to goodsId, "SingleGoodsId" to specId, "Quantity" to quantity.toString()), token)

        /** Seeds an account and logs it in the way the login reply would: the server's user info with its token. */
        fun logIn(phone: String, payPassword: String = "123456", balance: String = "0"): String {
            // Seeds the account with login password "abc12345" plus the given pay password and
            // balance. The balance string is in whole units: "5000" is later checked as 500000
            // cents.
            server.state().seedUser(phone, "abc12345", payPassword, balance)
            // Logs in on the server side, so tests get a token without driving the login screen.
            val token = server.state().login(phone)
            // The user info comes from member/info under the new token. Because it is set before
            // any activity is started, screens built afterwards see a logged-in user.
            UserInfoManager.getInstance().userInfo = Gson().fromJson(data("member/info", token = token), UserInfo::class.java)
            return token
        }

        /**
         * Throws when no PopupWindow has been shown. The content is laid out so that lists inside
         * it bind their rows before the caller reads them.
         */
        fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.also { layOut(it) }

        /** Lays out a detached view tree (a popup's content) so its lists bind their rows. */
        fun layOut(root: View) {
            // Both dimensions are EXACTLY 1080×1920, a phone-sized frame, since a popup's content
            // has no parent to size it.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun click(root: View, text: String) {
            // Matches the first shown TextView whose text is exactly the given one. Buttons and
            // RadioButtons are TextViews, so they match too, and hidden copies of the same text
            // are skipped.
            views(root).first { it is TextView && it.text.toString() == text && it.isShown }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        /**
         * Formats cents as whole units with two decimals, the same way the server's balance
         * strings read: 259700 gives "2597.00" and 189000 gives "1890.00".
         */
        fun money(cents: Long) = String.format("%d.%02d", cents / 100, cents % 100)

        /** The goods detail of one hot good, opened from the home page. */
        fun openHotGoods(main: MainActivity, id: String): GoodsDetailActivity {
            // The wait polls until the home page's hot goods list holds the wanted id, because the
            // list loads asynchronously after startMain.
            idleUntil { shownList<GoodsBean>(main.window.decorView).any { it.id == id } }
            clickItem(main.window.decorView, shownList<GoodsBean>(main.window.decorView).first { it.id == id })
            // The cast fails the test if the tap opened anything other than the goods detail.
            val detail = next(main) as GoodsDetailActivity
            // Waits until the detail has finished loading and has not closed itself, so the
            // buttons that callers tap act on a loaded good.
            idleUntil { !detail.isGetDetail && !detail.isFinishing }
            return detail
        }

        /**
         * The goods id that a goods detail Intent carries; it is compared with the id of the
         * tapped item.
         */
        fun extraId(activity: Activity) = activity.intent.getStringExtra(GoodsDetailActivity.ID)
    }

    /** J11: the home page shows the server's banners, categories, rankings and hot goods; each opens its goods. */
    @Test
    fun homePageOpensBannersCategoriesAndHotGoods() {
        // No logIn here, so the home page is loaded without a user.
        val main = startMain()
        // Server data is fetched the same way the screens fetch it, so expectations follow
        // whatever the server holds, not fixed names.
        val hot = data("welcome/hotgoods")
        val categories = names(data("mall/goods_category"))
        // Only the nicknames of the "Day" ranking list are taken.
        val ranks = data("welcome/rankings").asJsonObject["Day"].asJsonArray.map { it.asJsonObject["NickName"].asString }
        // Only the first three ranking names are required to be on screen, alongside every
        // category name, every hot good name and the fixed voucher label.
        idleUntil { texts(main).containsAll(categories + names(hot) + ranks.take(3) + "提货券") }

        val hotGoods = shownList<GoodsBean>(main.window.decorView)
        // Hot goods must appear in the server's order, not just as the same set.
        assertEquals(names(hot), hotGoods.map { it.name })
        // Index 1 is tapped rather than 0, so a screen that always opens the first good would fail
        // the check.
        clickItem(main.window.decorView, hotGoods[1])
        assertEquals(hotGoods[1].id, extraId(next(main)))

        val banner = find<ConvenientBanner<*>>(main.window.decorView)!!
        val pager = find<ViewPager>(banner)!!
        val banners = data("welcome/banner").asJsonArray.map { it.asJsonObject }
        // The first banner carries a GoodsId and must open the goods detail of that good.
        currentPage(pager).performClick()
        assertEquals(banners[0]["GoodsId"].asString, extraId(next(main)))
        // Passing false for smoothScroll moves the pager at once, so currentPage reads the second
        // banner without any animation to wait for.
        pager.setCurrentItem(pager.currentItem + 1, false)
        currentPage(pager).performClick()
        val h5 = next(main)
        assertTrue(h5 is H5Activity)
        // The second banner opens the web screen, whose URL must end with that banner's own Id.
        assertTrue(h5.intent.getStringExtra(H5Activity.URL)!!.endsWith("Id=" + banners[1]["Id"].asString))

        // a category cell opens the goods tab on that category
        val cell = views(main.window.decorView).first { it.isShown && it is android.widget.TextView && it.text == categories[1] }
        (cell.parent as View).performClick()
        // The expected list is the second category's goods as one page of up to 100, in server
        // order.
        val goods = names(data("mall/goods", mapOf("CategoryId" to data("mall/goods_category").asJsonArray[1].asJsonObject["Id"].asString, "PageNo" to "1", "Limit" to "100"))
            .asJsonObject["Goods"])
        idleUntil { shownList<GoodsBean>(main.window.decorView).map { it.name } == goods }
        // More than one good is required, so the equality above cannot pass just by showing a
        // single matching row.
        assertTrue(goods.size > 1)
    }
    private fun goodsTab(main: MainActivity): GoodsFragment2 {
        // the home page shows first: the goods tab lists the voucher category under the name it stored
        idleUntil { (SPUtil.get(main, "name", "") as String).isNotEmpty() }
        // Switches MainActivity to the goods tab by its bottom tab view.
        main.findViewById<View>(R.id.goodsView).performClick()
        // The fragment exists only after the tab switch, so it is looked up here and not before.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<GoodsFragment2>().first()
        idleUntil { shownList<GoodsBean>(fragment.view!!).isNotEmpty() }
        return fragment
    }

    /**
     * Server-side goods listing. The paging keys are added on the right of +, so they win over any
     * PageNo or Limit in form, giving one page of up to 100 in server order.
     */
    fun goodsOf(form: Map<String, String>) = names(data("mall/goods", form + mapOf("PageNo" to "1", "Limit" to "100")).asJsonObject["Goods"])

    /** J12: the goods tab filtered by a tag and sorted by price, then the voucher category opens voucher goods. */
    @Test
    fun goodsTabFiltersAndShowsVouchers() {
        val main = startMain()
        val fragment = goodsTab(main)
        // Opening the filter builds the pop asynchronously, so mPop is polled before its content
        // is used.
        fragment.view!!.findViewById<View>(R.id.tv_filter).performClick()
        idleUntil { fragment.mPop != null }
        val pop = fragment.mPop!!.mPopup!!.contentView
        layOut(pop)
        // Every goods tag from the server must be offered as a choice in the pop.
        assertTrue(texts(pop).containsAll(data("mall/goods_tag").asJsonArray.map { it.asString }))
        // Picks one tag by its label, then sort type 2; btnOk applies both together.
        views(pop).filterIsInstance<RadioButton>().first { it.text == "静音" }.performClick()
        pop.findViewById<View>(R.id.rbSortType2).performClick()
        pop.findViewById<View>(R.id.btnOk).performClick()
        // The expected filtered list uses the same tag and SortType "2", with empty CategoryId and
        // Type, as the server sees them from the pop.
        val filtered = goodsOf(mapOf("CategoryId" to "", "GoodsTag" to "静音", "SortType" to "2", "Type" to ""))
        assertTrue(filtered.size > 1)
        idleUntil { shownList<GoodsBean>(fragment.view!!).map { it.name } == filtered }

        // Row 1 of the category list is the voucher category; its label must equal the content
        // that other/pagepic with Id=34 returns.
        val voucherRow = shownList<GoodsCategoryResp>(fragment.view!!)[1]
        assertEquals(data("other/pagepic?Id=34").asJsonObject["Content"].asString, voucherRow.name)
        clickItem(fragment.view!!, voucherRow)
        // Voucher goods are those of Cid 32.
        val vouchers = goodsOf(mapOf("Cid" to "32"))
        assertTrue(vouchers.size > 1)
        idleUntil { shownList<GoodsBean>(fragment.view!!).map { it.name } == vouchers }
        val voucher = shownList<GoodsBean>(fragment.view!!)[1]
        clickItem(fragment.view!!, voucher)
        val detail = next(main)
        assertEquals(voucher.id, extraId(detail))
        // A good opened from the voucher category carries TYPE 1, while hot goods use the default.
        assertEquals(1, detail.intent.getIntExtra(GoodsDetailActivity.TYPE, 0))
    }

    /** J12: a pull on the goods tab before its categories are in asks for them, and the goods follow. */
    @Test
    fun goodsTabPulledBeforeItsCategoriesListsGoods() {
        val main = startMain()
        // Clears the categories that the home page shares through IndexFragment, so the goods tab
        // starts with none.
        IndexFragment.goodsCategoryResps = null // the home page's categories are not in yet either
        main.findViewById<View>(R.id.goodsView).performClick()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<GoodsFragment2>().first()
        // Pulling to refresh with no categories in hand must still end with goods listed; the wait
        // below fails the test if it never does.
        fragment.refresh()
        idleUntil { shownList<GoodsBean>(fragment.view!!).isNotEmpty() }
    }
    /**
     * The home fragment's root view, used to reach the home page's search and scan buttons.
     */
    private fun homeView(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<IndexFragment>().first().view!!

    /** J13: search from the home page: an empty keyword is refused, a keyword lists its goods page by page. */
    @Test
    fun searchListsGoodsPageByPage() {
        val main = startMain()
        homeView(main).findViewById<View>(R.id.view_search).performClick()
        val search = next(main) as SearchGoodsActivity
        // An empty keyword lists all goods, and more than 12 are needed so that a second page
        // exists.
        val all = goodsOf(mapOf("KeyWord" to ""))
        assertTrue(all.size > 12)
        // The first page shows exactly 12 goods, in server order.
        idleUntil { shownList<GoodsBean>(search.window.decorView).map { it.name } == all.take(12) }
        // Scrolling to position 11, the last row of page one, triggers loading of the next page,
        // after which 24 rows are expected.
        find<RecyclerView>(search.findViewById(R.id.refreshLayout))!!.scrollToPosition(11)
        idleUntil { shownList<GoodsBean>(search.window.decorView).map { it.name } == all.take(24) }

        val field = search.findViewById<EditText>(R.id.searchE)
        // The search action with an empty field is refused with a toast, and no request is checked
        // for.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast())
        field.setText("净化器")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = goodsOf(mapOf("KeyWord" to "净化器"))
        // The keyword's result must have 2 to 12 goods, so it fits on one page and the equality
        // below covers all of it.
        assertTrue(found.size in 2..12)
        idleUntil { shownList<GoodsBean>(search.window.decorView).map { it.name } == found }
    }

    private fun qr(text: String): Bitmap {
        // Encodes the text as a 300×300 QR matrix; each set module becomes a black pixel and every
        // other pixel white, which gives a bitmap the scan fragment can decode.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    /**
     * Opens the scan screen from the home page and, when code is not null, feeds the QR image of
     * code to its CaptureFragment as if the camera had seen it. With null, nothing is decoded and
     * the screen stays open.
     */
    private fun scan(main: MainActivity, code: String?): ScanActivity {
        homeView(main).findViewById<View>(R.id.imSC).performClick()
        val scan = next(main) as ScanActivity
        shadowOf(Looper.getMainLooper()).idle()
        // decodeFrame bypasses the camera, so the scan path runs in tests without camera frames.
        if (code != null) scan.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().first().decodeFrame(qr(code))
        shadowOf(Looper.getMainLooper()).idle()
        return scan
    }

    /** J14: scanning needs the camera; an invitation opens registration, a product its page, anything else the code's dialog. */
    @Test
    fun scanOpensRegistrationProductPageOrWarns() {
        val main = startMain()
        // The first tap comes before the camera permission is granted, so it only produces the
        // refusal toast; the grant below lets the later scans open.
        homeView(main).findViewById<View>(R.id.imSC).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        // The seeded account's invitation code; scanning a reg.html link with Leader set to it
        // must put the code into the registration form.
        val code = server.state().account("13900000000").reCode
        val register = next(scan(main, server.baseUrl + "html/views/reg.html?Leader=" + code))
        assertEquals(code, register.findViewById<EditText>(R.id.yaoqingCode).text.toString())

        // A product validation link is handed on unchanged as the web screen's URL extra.
        val product = server.baseUrl + "geli/html/views/product_validation.html?Id=101"
        val page = next(scan(main, product))
        assertEquals(product, page.intent.getStringExtra(H5Activity.URL))

        // Text that is neither kind of link gets the warning dialog instead of a new screen.
        scan(main, "hello")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(dialog.window!!.decorView).contains("请扫描正确的商品二维码/邀请码"))

        val album = scan(main, null)
        album.findViewById<View>(R.id.albumLayout).performClick()
        // Tapping the album area starts a picker for a result. It is answered with RESULT_OK and
        // no data, so no image can be read and the failure toast is shown.
        val pick = shadowOf(album).nextStartedActivityForResult
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, null)
        assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast())
    }
    /** J15: goods detail: footprint, favourite, share, customer service, then a spec and quantity into the cart and buy now. */
    @Test
    fun goodsDetailFavouritesSharesAndAddsToCart() {
        val phone = "13811150001"
        // logIn runs before startMain, so the detail screen opens for a logged-in user and the
        // server records a footprint.
        logIn(phone)
        val main = startMain()
        val detail = openHotGoods(main, "101")
        val account = server.state().account(phone)
        // A footprint is stored as a collect record of type "1", written when the detail opens.
        idleUntil { account.collects.any { it.goodsId == "101" && it.type == "1" } }

        detail.findViewById<View>(R.id.btn_collect).performClick()
        idleUntil { toast() == "收藏成功" }
        assertEquals("已收藏", detail.findViewById<TextView>(R.id.btn_collect).text.toString())
        // A favourite is a collect record of type "0" on the same good, separate from the
        // footprint.
        assertTrue(account.collects.any { it.goodsId == "101" && it.type == "0" })

        detail.findViewById<View>(R.id.btn_share).performClick()
        // Sharing opens a popup whose WeChat item must end with the success toast.
        popup().findViewById<View>(R.id.wechat).performClick()
        idleUntil { toast() == "成功了" }

        detail.findViewById<View>(R.id.btn_kefu).performClick()
        val name = data("mall/goods?Id=101").asJsonObject["Name"].asString
        // The customer service call must pass the good's name, as the server returns it, as the
        // consulting title.
        assertEquals(name, SobotApi.getLastInformation().consultingContent.sobotGoodsTitle)

        detail.findViewById<View>(R.id.btn_add_cart).performClick()
        val pop = popup()
        // Adding to the cart before a spec is picked is refused with a toast and nothing is added.
        pop.findViewById<View>(R.id.btnCart).performClick()
        assertEquals("请先选择规格/属性", toast())
        // Picks the spec by its label; it must be spec 1012 on the server.
        click(pop, "灰色")
        // The quantity starts at 1; two adds and one subtract leave 2, which the cart line must
        // show.
        pop.findViewById<View>(R.id.tv_goods_add).performClick()
        pop.findViewById<View>(R.id.tv_goods_add).performClick()
        pop.findViewById<View>(R.id.tv_goods_subtract).performClick()
        pop.findViewById<View>(R.id.btnCart).performClick()
        idleUntil { toast() == "已成功加入购物车" }
        // single() also checks that the refused add put nothing in the cart.
        val line = server.state().cart(phone).single()
        assertEquals(listOf("101", "1012", 2), listOf(line.goodsId, line.specId, line.num))
        detail.findViewById<View>(R.id.img_cart).performClick()
        val cart = next(detail) as CartActivity
        // The cart screen lists what the server holds, here only good 101.
        idleUntil { shownList<CartListResp>(cart.window.decorView).map { it.goodsId } == listOf("101") }

        detail.findViewById<View>(R.id.btn_now_buy).performClick()
        // The buy-now popup keeps the spec and quantity chosen earlier, so the confirm Intent
        // carries 1012 and 2 without choosing again.
        popup().findViewById<View>(R.id.btnBuy).performClick()
        val confirm = next(detail)
        // TYPE "2" marks a purchase of goods, not of vouchers, and all four extras are strings.
        assertEquals(listOf("2", "101", "1012", "2"), listOf(ConfirmOrderAct.TYPE, ConfirmOrderAct.GOODSID, ConfirmOrderAct.SINGLEGOODSID,
            ConfirmOrderAct.QUANTITY).map { confirm.intent.getStringExtra(it) })
    }
    private fun cartTab(main: MainActivity): View {
        // Switches to the cart tab and waits for at least one row, so callers must seed the cart
        // first.
        main.findViewById<View>(R.id.shopcarView).performClick()
        val view = main.supportFragmentManager.fragments.filterIsInstance<ShopcarFragment>().first().view!!
        idleUntil { shownList<CartListResp>(view).isNotEmpty() }
        return view
    }

    /** J16: after a quantity change the server refuses, and one that gets no reply, the next changes still go through. */
    @Test
    fun cartQuantityChangesGoOnAfterAFailedOne() {
        val phone = "13811160201"
        // Adds 8 of good 302 with no spec, which the refusal toast below reports as the whole
        // stock.
        addToCart(logIn(phone), "302", "0", 8)
        val main = startMain()
        val cart = cartTab(main)
        val row = shownList<CartListResp>(cart).single()
        cart.findViewById<View>(R.id.tvEdit).performClick()
        // The row must be in edit mode, entered by tapping tvEdit, for the quantity buttons to be
        // used.
        clickInRow(cart, row, R.id.tv_goods_add)
        // Raising the quantity past the stock is refused, and the row keeps showing 8.
        idleUntil { toast() == "库存不足，当前库存为8" }
        clickInRow(cart, row, R.id.tv_goods_subtract)
        // A later subtract must still go through after the refusal, bringing the row to 7.
        idleUntil { rowOf(cart, row).findViewById<TextView>(R.id.tv_goods_num).text == "7" }

        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ShopcarFragment>().first()
        // cutOff takes the cart presenter off the network and returns a function that puts it
        // back.
        val reconnect = cutOff(fragment.presenter!!)
        clickInRow(cart, row, R.id.tv_goods_subtract)
        // The change with no reply is reported as a network error and does not reach the server.
        idleUntil { toast() == "网络异常，请稍后重试" }
        reconnect()
        clickInRow(cart, row, R.id.tv_goods_subtract)
        // The server count goes from 7 to 6: the change that failed left the line at 7, and the
        // next subtract still applies.
        idleUntil { server.state().cart(phone).single().num == 6 }
    }

    /** J16 on the cart screen: the list still reloads once its view is rebuilt, and the closed screen leaves the bus. */
    @Test
    fun cartScreenReloadsAfterItsViewIsRebuiltAndLeavesTheBusWhenClosed() {
        val token = logIn("13811160301")
        addToCart(token, "103", "0", 1)
        // The cart screen is built on its own, outside MainActivity, and the controller is kept so
        // the screen can be closed later.
        val screen = Robolectric.buildActivity(CartActivity::class.java).setup()
        val cart = screen.get()
        val fragment = cart.supportFragmentManager.fragments.filterIsInstance<ShopcarFragment>().single()
        idleUntil { shownList<CartListResp>(fragment.view!!).size == 1 }
        // the view rebuilt, as on a return from the back stack
        cart.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        cart.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // A second good is added on the server only, so the list can reach 2 rows only through a
        // reload.
        addToCart(token, "104", "0", 1)
        // Posts the cart event on the default bus; the rebuilt view must reload when it receives
        // it.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.lannofen.www.entity.event.CartEvent())
        idleUntil { shownList<CartListResp>(fragment.view!!).size == 2 }
        // Destroying the screen must take the activity off the bus; the assertion checks
        // registration of the activity itself.
        screen.pause().stop().destroy()
        assertTrue(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(cart))
    }

    /** J16: the cart tab: quantities up and down, a row deleted, two rows selected and checked out. */
    @Test
    fun cartChangesDeletesAndChecksOut() {
        val phone = "13811160001"
        val token = logIn(phone)
        addToCart(token, "103", "0", 1)
        addToCart(token, "201", "0", 2)
        addToCart(token, "104", "0", 1)
        // Three lines: 103×1, 201×2 and 104×1.
        val cart = cartTab(startMain())
        val rows = shownList<CartListResp>(cart)
        assertEquals(3, rows.size)
        // The title counts lines, not units, so it reads 3.
        assertEquals("购物车(3)", cart.findViewById<TextView>(R.id.tvCartTitle).text.toString())
        cart.findViewById<View>(R.id.btn_commit).performClick()
        // Checkout with nothing selected is refused with a toast.
        assertEquals("请选择至少一种商品", toast())

        cart.findViewById<View>(R.id.tvEdit).performClick()
        val first = rows.first { it.goodsId == "103" }
        clickInRow(cart, first, R.id.tv_goods_add)
        idleUntil { server.state().cart(phone).first { it.goodsId == "103" }.num == 2 }
        idleUntil { rowOf(cart, first).findViewById<TextView>(R.id.tv_goods_num).text == "2" }
        clickInRow(cart, rows.first { it.goodsId == "104" }, R.id.tv_goods_subtract)
        // Subtracting at quantity 1 leaves the line at 1; this is checked right away, since there
        // is nothing to wait for.
        assertEquals(1, server.state().cart(phone).first { it.goodsId == "104" }.num)
        clickInRow(cart, rows.first { it.goodsId == "104" }, R.id.imgDelete)
        // The delete asks first; the dialog's message is checked, then its positive button
        // deletes.
        confirmDialog("确认要删除?")
        idleUntil { shownList<CartListResp>(cart).size == 2 }
        // the reloaded list has left the edit mode, total bar included
        assertEquals(View.VISIBLE, cart.findViewById<View>(R.id.viewTotalPrice).visibility)
        assertEquals(listOf("103", "201"), server.state().cart(phone).map { it.goodsId }.sorted())

        val left = shownList<CartListResp>(cart)
        // Each row's checkbox is ticked one at a time, so the totals below are the sum over both
        // lines.
        left.forEach { clickInRow(cart, it, R.id.ckb_all_choose) }
        // 103×2 at 299.00 plus 201×2 at 1999.00 gives 598.00 + 3998.00 = 4596.00, and the button
        // counts 4 units.
        assertEquals("4596.00", cart.findViewById<TextView>(R.id.tv_total_price).text.toString())
        assertEquals("结算(4)", cart.findViewById<TextView>(R.id.btn_commit).text.toString())
        cart.findViewById<View>(R.id.btn_commit).performClick()
        val confirm = next(cart.context as Activity)
        // The confirm screen gets the ids of the selected cart lines; compared as sets, they must
        // be exactly the server's two lines.
        assertEquals(server.state().cart(phone).map { it.id }.toSet(), (confirm.intent.getSerializableExtra(ConfirmOrderAct.SHOPCARTIDS) as List<*>).toSet())
    }
    private fun typePassword(password: String) {
        val pad = popup()
        // Each character is typed by clicking the key on the password pad whose text is that
        // digit.
        password.forEach { click(pad, it.toString()) }
    }

    /** Checks out the whole cart from the cart tab, returning the confirm screen once its preview is in. */
    private fun checkOutCart(): ConfirmOrderAct {
        val cart = cartTab(startMain())
        // Select-all ticks every line, so the whole server cart is checked out.
        cart.findViewById<View>(R.id.cbAll).performClick()
        cart.findViewById<View>(R.id.btn_commit).performClick()
        val confirm = next(cart.context as Activity) as ConfirmOrderAct
        // Waits for both the order preview and the order configuration, which the confirm screen
        // loads separately, before returning.
        idleUntil { confirm.mConfirmOrderResp != null && confirm.mOrderConfigResp != null }
        return confirm
    }

    /** J17: confirm and submit: an address is needed, then another address, install choice, memo, balance with the pay password. */
    @Test
    fun confirmOrderPaysWithBalanceAndPayPassword() {
        val phone = "13811170001"
        // A balance of 5000.00 covers the order in full: 103×2 at 299.00 plus 201 at 1999.00, or
        // 2597.00 before any extra fees.
        val token = logIn(phone, balance = "5000")
        addToCart(token, "103", "0", 2)
        addToCart(token, "201", "0", 1)
        val confirm = checkOutCart()
        assertTrue(texts(confirm).containsAll(listOf("桌面净化器 Mini", "厨下净水器 RO500")))
        confirm.findViewById<View>(R.id.btn_commit).performClick()
        // Submitting without an address is refused with a toast.
        idleUntil { toast() == "请选择收货地址" }

        // The address is created on the server, and the screen picks it up through its own address
        // list.
        data("member/address", mapOf("Contact" to "张三", "Phone" to "13811170002", "Province" to "广东省", "City" to "广州市",
            "District" to "天河区", "Address" to "体育西路1号"), token)
        confirm.findViewById<View>(R.id.ll_no_address).performClick()
        val addresses = next(confirm)
        idleUntil { shownList<AddressBean>(addresses.window.decorView).isNotEmpty() }
        // Picking the row's clickView sends the address back to the confirm screen, which then
        // shows its phone.
        clickInRow(addresses.window.decorView, shownList<AddressBean>(addresses.window.decorView)[0], R.id.clickView)
        idleUntil { texts(confirm).contains("13811170002") }

        confirm.findViewById<View>(R.id.viewInstall).performClick()
        val installs = data("order/order_config").asJsonObject["BookInstallType"].asJsonArray.map { it.asJsonObject }
        ((ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView).performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The chosen install title must be shown, and later stored on the order.
        assertEquals(installs[1]["Title"].asString, confirm.findViewById<TextView>(R.id.tvInstall).text.toString())
        confirm.findViewById<EditText>(R.id.etMemo).setText("下午送货")
        confirm.findViewById<CompoundButton>(R.id.switchUseBalance).isChecked = true
        // With the balance switched on and covering the whole order, nothing is left to pay.
        assertEquals("0.00", confirm.findViewById<TextView>(R.id.tvGoodsAmount).text.toString())

        // The sleep puts more than two seconds between this tap on commit and the earlier one.
        Thread.sleep(2100)
        confirm.findViewById<View>(R.id.btn_commit).performClick()
        typePassword("111111")
        // A wrong pay password is refused and no order is placed, since orders() later holds only
        // one.
        idleUntil { toast() == "支付密码错误" }
        Thread.sleep(2100)
        confirm.findViewById<View>(R.id.btn_commit).performClick()
        typePassword("123456")
        idleUntil { shadowOf(confirm).peekNextStartedActivity() != null }
        val done = next(confirm)
        assertTrue(done is PaySuccessAct)
        val order = server.state().orders(phone).single()
        // Status 2 with balanceCents equal to payFeeCents means the balance paid the whole fee.
        assertEquals(listOf(2, "下午送货", installs[1]["Title"].asString, "13811170002", order.payFeeCents),
            listOf(order.status, order.memo, order.bookInstall, order.phone, order.balanceCents))
        // 259700 cents is the goods total; the fee may be higher but never lower.
        assertTrue(order.payFeeCents >= 259700L)
        // Balance 500000 cents minus the fee is what the account must hold, formatted the way the
        // server formats balances.
        assertEquals(money(500000 - order.payFeeCents), server.state().account(phone).balance)
        assertTrue(server.state().cart(phone).isEmpty())
        // The success screen must show the fee paid.
        idleUntil { texts(done).any { it.contains(money(order.payFeeCents)) } }
    }
    /** J17 with vouchers: the picker stops adding once the order amount is covered; one voucher pays the whole order. */
    @Test
    fun confirmOrderPaysWithVouchersUpToTheAmount() {
        val phone = "13811170101"
        val token = logIn(phone, balance = "1000")
        // Two paid vouchers of good 3201, bought from the balance: 2×450.00 out of 1000.00.
        repeat(2) { voucherOrder(token, "3201", 1, true) }
        // The user info is reloaded after the purchase, so the confirm screen reads it with the
        // vouchers in place.
        refreshUser(token)
        addAddress(token, phone)
        addToCart(token, "103", "0", 1)
        val confirm = checkOutCart()
        idleUntil { texts(confirm).contains(phone) }
        confirm.findViewById<View>(R.id.tv_tihuoma).performClick()
        val pop = popup()
        val vouchers = shownList<InfoBean>(pop)
        assertEquals(2, vouchers.size)
        // The first voucher already covers the 299.00 order, so picking the second is refused with
        // a toast and it stays unchecked.
        clickItem(pop, vouchers[0])
        clickItem(pop, vouchers[1])
        assertEquals("金额已超出", toast())
        assertEquals(listOf(true, false), vouchers.map { it.isCheck })
        pop.findViewById<View>(R.id.ibtn_cancel).performClick()
        // The voucher row shows the 299.00 taken off, and nothing is left to pay.
        assertEquals(listOf("-299.00", "0.00"), listOf(R.id.tv_tihuoma, R.id.tvGoodsAmount).map { confirm.findViewById<TextView>(it).text.toString() })

        confirm.findViewById<View>(R.id.btn_commit).performClick()
        typePassword("123456")
        idleUntil { shadowOf(confirm).peekNextStartedActivity() != null }
        val order = server.state().orders(phone).single()
        // Status 2 with 29900 cents in vouchers and no balance: the voucher alone paid the order.
        assertEquals(listOf<Any>(2, 29900L, 0L), listOf(order.status, order.couponsCents, order.balanceCents))
        // Only the first voucher is used, and only for the 299.00 the order needed.
        assertEquals(listOf(29900L, 0L), server.state().vouchers(phone).map { it.used })
        // 1000.00 minus the two vouchers at 450.00 leaves 100.00; paying the order did not touch
        // the balance.
        assertEquals("100.00", server.state().account(phone).balance)
    }
    /**
     * J17 with the balance and a voucher: the voucher row waits for the preview; the voucher comes
     * off what the balance leaves to pay; a voucher taken back after a refused submit is not spent.
     */
    @Test
    fun confirmOrderWithBalanceAndAVoucherTakenBack() {
        val phone = "13811170201"
        val token = logIn(phone, balance = "500")
        voucherOrder(token, "3201", 1, true)
        refreshUser(token)
        addAddress(token, phone)
        // The port setting is saved so the finally block can restore it.
        val port = System.getProperty("shop.server.port")
        // ServerSocket(0) takes a free port and closes it again, so the screen built below talks
        // to a port where nothing listens and its preview never arrives.
        System.setProperty("shop.server.port", java.net.ServerSocket(0).use { it.localPort }.toString())
        try {
            val offline = Robolectric.buildActivity(ConfirmOrderAct::class.java, Intent().putExtra(ConfirmOrderAct.TYPE, "2")
                .putExtra(ConfirmOrderAct.GOODSID, "101").putExtra(ConfirmOrderAct.SINGLEGOODSID, "1011")
                .putExtra(ConfirmOrderAct.QUANTITY, "1")).setup().get()
            offline.findViewById<View>(R.id.tv_tihuoma).performClick()
            // Tapping the voucher row before any preview must not close the screen.
            assertTrue(!offline.isFinishing)
        } finally {
            System.setProperty("shop.server.port", port)
        }

        addToCart(token, "101", "1011", 1)
        val confirm = checkOutCart()
        idleUntil { texts(confirm).contains(phone) }
        val amount = confirm.findViewById<TextView>(R.id.tvGoodsAmount)
        confirm.findViewById<CompoundButton>(R.id.switchUseBalance).isChecked = true
        // The balance is switched on first; 849.00 is what is still to pay after the balance.
        assertEquals("849.00", amount.text.toString())
        confirm.findViewById<View>(R.id.tv_tihuoma).performClick()
        val voucher = shownList<InfoBean>(popup()).single()
        clickItem(popup(), voucher)
        popup().findViewById<View>(R.id.ibtn_cancel).performClick()
        // The voucher comes off that remainder: 849.00 - 500.00 = 349.00.
        assertEquals("349.00", amount.text.toString())

        confirm.findViewById<View>(R.id.btn_commit).performClick()
        typePassword("111111")
        // The submit is refused over the wrong pay password, and the voucher stays picked until it
        // is taken back below.
        idleUntil { toast() == "支付密码错误" }
        confirm.findViewById<View>(R.id.tv_tihuoma).performClick()
        clickItem(popup(), voucher)
        popup().findViewById<View>(R.id.ibtn_cancel).performClick()
        // Tapping the same voucher again unpicks it, and the amount returns to 849.00.
        assertEquals("849.00", amount.text.toString())
        Thread.sleep(2100)
        confirm.findViewById<View>(R.id.btn_commit).performClick()
        typePassword("123456")
        idleUntil { shadowOf(confirm).peekNextStartedActivity() != null }
        val order = server.state().orders(phone).single()
        // The order that goes through spends no voucher value.
        assertEquals(listOf<Any>(0L, 5000L), listOf(order.couponsCents, order.balanceCents))
        // The voucher taken back after the refused submit shows nothing used.
        assertEquals(0L, server.state().vouchers(phone).single().used)
    }
    /**
     * Creates a delivery address on the server under the given phone, the way the address form
     * would.
     */
    private fun addAddress(token: String, phone: String) = data("member/address", mapOf("Contact" to "李四", "Phone" to phone,
        "Province" to "广东省", "City" to "广州市", "District" to "天河区", "Address" to "体育西路2号"), token)

    private fun refreshUser(token: String) {
        // Same reload as in logIn, for after the server account has changed.
        UserInfoManager.getInstance().userInfo = Gson().fromJson(data("member/info", token = token), UserInfo::class.java)
    }

    /** J18: pay an order: YunFuTong needs a bound account and the agreement; its app is not here, so the order stays unpaid. */
    @Test
    fun payOrderWithYunFuTongLeavesItUnpaid() {
        val phone = "13811180001"
        val token = logIn(phone)
        addAddress(token, phone)
        // Good 107 with no spec, so the voucher row has nothing to offer.
        addToCart(token, "107", "0", 3)
        val confirm = checkOutCart()
        idleUntil { texts(confirm).contains(phone) }
        confirm.findViewById<View>(R.id.tv_tihuoma).performClick()
        // With no vouchers, tapping the voucher row only gives a toast and opens no popup.
        assertEquals("没有可用提货券", toast())
        confirm.findViewById<View>(R.id.btn_commit).performClick()
        // With no balance, the commit creates the order and moves on to the pay screen.
        idleUntil { shadowOf(confirm).peekNextStartedActivity() != null }
        val pay = next(confirm) as SelectPayTypeAct
        val order = server.state().orders(phone).single()
        // The pay screen must carry the id of the order the server just created.
        assertEquals(order.id, pay.intent.getStringExtra(SelectPayTypeAct.ORDER_ID))

        pay.findViewById<View>(R.id.btnPay).performClick()
        val bind = ShadowDialog.getLatestDialog() as AlertDialog
        // Paying without a bound pay account stops at a dialog that asks to bind one first.
        assertTrue(texts(bind.window!!.decorView).contains("请先绑定云付通账号"))
        bind.dismiss()
        // Binding changes the server account and reloads the user, so the next pay attempt passes
        // the bind check.
        bindYunFuTong(phone, token)

        Thread.sleep(2100)
        agreeAndPay(pay)
        idleUntil { toast() == "请先安装云付通APP！" }
        // The pay app is not installed, so paying only gives a toast, and the order, read live
        // from server state, stays at status 1 and unpaid.
        assertEquals(listOf(1, false), listOf(order.status, order.paid))

        pay.findViewById<View>(R.id.tv_jituan).performClick()
        val group = next(pay) as YunfutongAct
        // The toasts are reset, so the wait below can only be met by a new toast from this screen.
        ShadowToast.reset()
        group.findViewById<View>(R.id.tv_yfjj).performClick()
        // The agreement is ticked before rightBt is tapped on this screen's popup, which ends at
        // the same not-installed toast.
        popup().apply { findViewById<CompoundButton>(R.id.ckb_all_choose).isChecked = true }.findViewById<View>(R.id.rightBt).performClick()
        idleUntil { toast() == "请先安装云付通APP！" }
        assertEquals(listOf(1, false), listOf(order.status, order.paid))

        pay.onBackPressed()
        // Backing out of payment asks first, then reports the payment as cancelled.
        confirmDialog("确认要退出支付?")
        assertEquals("支付取消", toast())
    }
    /**
     * J18 with the YunFuTong app installed: a pay request that gets no reply is reported, the app
     * gets the whole order in its scheme, and only its result for this order counts.
     */
    @Test
    fun payOrderWithTheYunFuTongAppTakesOnlyThisOrdersResult() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Installs a package and an activity that answers ACTION_VIEW on the yunpay scheme, so the
        // pay screen finds an app to hand the order to.
        pm.installPackage(PackageInfo().apply { packageName = "com.justep.yunpay"; versionCode = 201096 })
        val payApp = ComponentName("com.justep.yunpay", "com.justep.yunpay.PayActivity")
        pm.addActivityIfNotPresent(payApp)
        pm.addIntentFilterForActivity(payApp, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("yunpay") })
        val phone = "13811180101"
        val token = logIn(phone)
        addAddress(token, phone)
        bindYunFuTong(phone, token)
        addToCart(token, "107", "0", 1)
        @Suppress("UNCHECKED_CAST")
        val goods = (Store::class.java.getDeclaredField("goods").apply { isAccessible = true }.get(server.state()) as Map<String, Store.Goods>)["107"]!!
        val name = goods.name
        goods.name = "滤网 HEPA+活性炭 2片&支架"
        // The try makes sure the original name is put back even when checkout fails.
        val pay = try {
            val confirm = checkOutCart()
            idleUntil { texts(confirm).contains(phone) }
            confirm.findViewById<View>(R.id.btn_commit).performClick()
            idleUntil { shadowOf(confirm).peekNextStartedActivity() != null }
            next(confirm) as SelectPayTypeAct
        } finally {
            goods.name = name
        }

        // The pay presenter is taken off the network, so the first pay request gets no reply.
        val reconnect = cutOff(pay.presenter!!)
        agreeAndPay(pay)
        idleUntil { toast() == "网络异常，请稍后重试" }
        // After the network error, no dialog may be left showing.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        reconnect()
        Thread.sleep(2100)
        pay.findViewById<View>(R.id.btnPay).performClick()
        // The next Intent started after the retry is the one aimed at the pay app's scheme.
        idleUntil { shadowOf(pay).peekNextStartedActivity() != null }
        val scheme = shadowOf(pay).nextStartedActivity
        // The query's data parameter is JSON that describes the order.
        val order = JSONObject(scheme.data!!.getQueryParameter("data"))
        assertEquals(listOf("滤网 HEPA+活性炭 2片&支架", "129.00", pay.packageName),
            listOf("orderDesc", "amount", "packageName").map { order.getString(it) })

        ShadowToast.reset()
        // A success result broadcast; it is sent twice below, with different order ids.
        val result = Intent(ConstantsOther.ACTION_OTHER).putExtra(ConstantsOther.RESULT_STATUS, ConstantsOther.RESULT_STATUS_CODE_SUCC)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(result).putExtra(ConstantsOther.ORDERID, "1").putExtra(ConstantsOther.DATA, "{}"))
        idle()
        // A result for another order id is ignored: no toast and no screen started.
        assertEquals(listOf(null, null), listOf(toast(), shadowOf(pay).peekNextStartedActivity()))
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(result).putExtra(ConstantsOther.ORDERID, order.getString("orderId")).putExtra(ConstantsOther.DATA, "{}"))
        idle()
        // Only the result for this order's id counts, giving the success toast and then the order
        // list.
        assertEquals("支付成功", toast())
        assertEquals(OrderListAct::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
    }
    /** Pays on the pay screen: the YunFuTong agreement is refused unticked, then ticked, and the pay tapped again. */
    private fun agreeAndPay(pay: SelectPayTypeAct) {
        // The first tap opens the agreement popup rather than paying.
        pay.findViewById<View>(R.id.btnPay).performClick()
        val agreement = popup()
        agreement.findViewById<View>(R.id.rightBt).performClick()
        // Confirming with the agreement unticked is refused with a toast.
        assertEquals("请先同意《云付通支付协议》", toast())
        agreement.findViewById<CompoundButton>(R.id.ckb_all_choose).isChecked = true
        agreement.findViewById<View>(R.id.rightBt).performClick()
        // The sleep puts more than two seconds between this tap on btnPay and the first.
        Thread.sleep(2100)
        pay.findViewById<View>(R.id.btnPay).performClick()
    }

    /** Binds YunFuTong and a city on the server's account, as the account screens would, and refreshes the user. */
    private fun bindYunFuTong(phone: String, token: String) {
        // Sets the account's pay binding and city directly on the server.
        server.state().account(phone).apply { yftId = "9001"; yftName = "yft$phone"; province = "广东省"; city = "广州市" }
        refreshUser(token)
    }

    /** Goods tab, voucher category, one voucher's detail, buy now with the quantity: the voucher confirm screen. */
    private fun buyVoucher(goodsId: String, quantity: Int): ConfirmOrderAct {
        val main = startMain()
        val fragment = goodsTab(main)
        // Row 1 of the category list is the voucher category.
        clickItem(fragment.view!!, shownList<GoodsCategoryResp>(fragment.view!!)[1])
        idleUntil { shownList<GoodsBean>(fragment.view!!).any { it.id == goodsId } }
        clickItem(fragment.view!!, shownList<GoodsBean>(fragment.view!!).first { it.id == goodsId })
        val detail = next(main) as GoodsDetailActivity
        idleUntil { !detail.isGetDetail }
        detail.findViewById<View>(R.id.btn_now_buy).performClick()
        val pop = popup()
        // The quantity starts at 1, so quantity - 1 add taps reach quantity.
        repeat(quantity - 1) { pop.findViewById<View>(R.id.tv_goods_add).performClick() }
        pop.findViewById<View>(R.id.btnBuy).performClick()
        val confirm = next(detail) as ConfirmOrderAct
        // The voucher total starts at 0.00 and changes once the preview arrives.
        idleUntil { confirm.findViewById<TextView>(R.id.tvGoodsAmount2).text.toString() != "0.00" }
        return confirm
    }

    /** J19: buy two pickup vouchers: confirm, push the order, pay with the balance after agreeing to the YunFuTong terms. */
    @Test
    fun buyVouchersPaysFromBalance() {
        val phone = "13811190001"
        val token = logIn(phone, balance = "2000")
        bindYunFuTong(phone, token)
        // Two vouchers of good 3202.
        val confirm = buyVoucher("3202", 2)
        // 2×880.00 = 1760.00, compared as a number.
        assertEquals(1760.0, confirm.findViewById<TextView>(R.id.tvGoodsAmount2).text.toString().toDouble(), 0.0)
        confirm.findViewById<EditText>(R.id.etMemo2).setText("送朋友")
        confirm.findViewById<View>(R.id.btn_commit).performClick()
        idleUntil { shadowOf(confirm).peekNextStartedActivity() != null }
        // Pushing the order shows a toast and moves straight to the pay screen.
        assertEquals("下单成功", toast())
        val pay = next(confirm) as SelectPayTypeAct
        // TYPE "32" marks the voucher category on the pay screen.
        assertEquals("32", pay.intent.getStringExtra(SelectPayTypeAct.TYPE))
        val vouchers = server.state().vouchers(phone)
        assertEquals(2, vouchers.size)
        // The vouchers exist as soon as the order is pushed, but only become active once it is
        // paid.
        assertTrue(vouchers.none { it.active })

        agreeAndPay(pay)
        idleUntil { vouchers.all { it.active } }
        // Each voucher's face value is 1000.00, while its price was 880.00.
        assertEquals(listOf(100000L, 100000L), vouchers.map { it.face })
        // 2000.00 - 1760.00 = 240.00.
        assertEquals("240.00", server.state().account(phone).balance)
        // the balance paid it all (ThirdPay 0): the pay screen goes on to the result
        idleUntil { shadowOf(pay).peekNextStartedActivity() != null }
        val done = next(pay) as PaySuccessAct
        // The success screen shows the amount as a Double with a ¥ sign, hence one decimal.
        assertEquals("¥1760.0", done.findViewById<TextView>(R.id.tvMoney).text.toString())
    }
    /** Buys vouchers through the server as the purchase screens would; paid ones are paid from the balance. */
    private fun voucherOrder(token: String, goodsId: String, quantity: Int, pay: Boolean): String {
        // Creates the voucher order with an empty memo and returns its OrderId.
        val id = data("coupons/pushorder", mapOf("GoodsId" to goodsId, "Quantity" to quantity.toString(), "Memo" to ""), token).asJsonObject["OrderId"].asString
        // Paid orders are paid from the balance, with "7" as ThirdPay; unpaid ones stay pending.
        if (pay) data("coupons/pay", mapOf("Id" to id, "BalancePay" to "1", "ThirdPay" to "7"), token)
        return id
    }

    /** Orders one of the goods for the first address, as the confirm screen would. */
    private fun placeOrder(token: String, phone: String, goodsId: String, vararg more: Pair<String, String>) =
        data("order/index", mapOf("Type" to "2", "Goods" to "[{\"GoodsId\":\"$goodsId\",\"SingleGoodsId\":\"0\",\"Quantity\":\"1\"}]",
            "LogisticsStatus" to "1", "AddressId" to server.state().account(phone).addresses[0].id) + more, token)

    /** J20: my vouchers from the me tab: two pending orders, two usable and two used-up vouchers, use records, a pending one paid. */
    @Test
    fun myVouchersListsRecordsAndPaysPending() {
        val phone = "13811200001"
        val token = logIn(phone, balance = "5000")
        bindYunFuTong(phone, token)
        addAddress(token, phone)
        voucherOrder(token, "3202", 2, true)
        // Two paid 3201 vouchers, which are then spent in full on the order for good 106.
        val usedOrder = voucherOrder(token, "3201", 2, true)
        val used = server.state().vouchers(phone).filter { it.orderId == usedOrder }.map { it.id }
        // used.toString() renders the id list in Kotlin's "[a, b]" form; the pay password is
        // needed because vouchers are spent.
        placeOrder(token, phone, "106", "BalancePay" to "0", "PayPassword" to "123456", "Coupons" to used.toString(), "Memo" to "")
        voucherOrder(token, "3203", 1, false)
        // Two unpaid orders, 3203 and 3201; the 3201 one is paid from the screen later.
        val pending = voucherOrder(token, "3201", 1, false)
        // The preference is stored before MainActivity starts.
        SPUtil.put(RuntimeEnvironment.getApplication(), "scheme", true)

        val main = startMain()
        main.findViewById<View>(R.id.meView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.tihuoquan).performClick()
        val mine = next(main) as MytihuoquanAct
        // map { it } copies the pages into a list of their own.
        val pages = mine.fragments.map { it }
        // Page 0 lists the two unpaid voucher orders.
        idleUntil { shownList<OrderNoPayBean.ListBean>(pages[0].view!!).size == 2 }

        mine.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, false)
        // Page 1 lists the two usable 3202 vouchers.
        idleUntil { shownList<InfoBean>(pages[1].view!!).size == 2 }
        mine.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(2, false)
        // Page 2 lists the two spent 3201 vouchers; tapping one opens its use records.
        idleUntil { shownList<InfoBean>(pages[2].view!!).size == 2 }
        clickItem(pages[2].view!!, shownList<InfoBean>(pages[2].view!!)[0])
        idleUntil { shadowOf(mine).peekNextStartedActivity() != null }
        val records = next(mine)
        idleUntil { shownList<ThqDetailBean>(records.window.decorView).isNotEmpty() }

        mine.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { shownList<OrderNoPayBean.ListBean>(pages[0].view!!).size == 2 }
        // Pays only the pending 3201 order, chosen by its id, from its row's pay button.
        clickInRow(pages[0].view!!, shownList<OrderNoPayBean.ListBean>(pages[0].view!!).first { it.id == pending }, R.id.btn_pay)
        val select = next(mine) as SelectPayTypeAct
        select.findViewById<View>(R.id.btnPay).performClick()
        idleUntil { server.state().vouchers(phone).filter { it.orderId == pending }.all { it.active } }
        // 5000.00 minus 2×880.00 and 3×450.00, the two bought earlier plus this one, gives
        // 1890.00; the unpaid 3203 order costs nothing.
        assertEquals(money(500000 - 88000 * 2 - 45000 * 3), server.state().account(phone).balance)
    }
    /** U6: transfer a voucher: the pop refuses a short phone, the transfer moves the voucher, the screen from its Intent thanks. */
    @Test
    fun transferVoucherMovesItToTheOtherAccount() {
        val phone = "13811260001"
        val token = logIn(phone, balance = "1000")
        // The receiving account has no pay password.
        server.state().seedUser("13811260002", "abc12345", "", "0")
        voucherOrder(token, "3201", 1, true)
        val voucher = server.state().vouchers(phone).single()
        val host = Robolectric.buildActivity(MytihuoquanAct::class.java).setup().get()
        var shared: String? = null
        // The pop is shown directly, with a listener that records the phone it reports.
        ShareThqPop(host, object : ShareThqPop.OnShareListener { override fun onShare(phone: String) { shared = phone } }).show()
        val pop = popup()
        pop.findViewById<EditText>(R.id.et_phone).setText("1381126")
        pop.findViewById<View>(R.id.rightBt).performClick()
        // A seven-digit number is refused with a toast.
        assertEquals("请输入正确的手机号码", toast())
        pop.findViewById<EditText>(R.id.et_phone).setText(" 13811260002 ")
        pop.findViewById<View>(R.id.rightBt).performClick()
        // The spaces around the number are trimmed before it is reported.
        assertEquals("13811260002", shared)

        var done: String? = null
        // A stub view that records only the success callback.
        val view = object : ThqListContract.View {
            override fun getThqlistSuc(data: OrderThqBean) {}
            override fun getThqDetailSuc(data: List<ThqDetailBean>) {}
            override fun getThqNoPayListSuc(data: OrderNoPayBean) {}
            override fun onShareSuccess(phone: String) { done = phone }
            override fun showLoading() {}
            override fun hideLoading() {}
            override fun onError(code: String?, msg: String?) {}
        }
        // The transfer runs through the presenter with pay password "123456".
        ShareThqPresenter(host, view).shareThq(voucher.id, shared!!, "123456")
        idleUntil { done == "13811260002" }
        // The voucher now belongs to the receiving account.
        assertEquals(server.state().account("13811260002").id, voucher.aid)

        // The thanks screen is built only from the phone extra in its Intent.
        val thanks = Robolectric.buildActivity(ShareThqActivity::class.java, Intent(host, ShareThqActivity::class.java).putExtra("phone", done)).setup().get()
        assertTrue(texts(thanks).contains("13811260002已收到您的转赠"))
    }

    /** U8: pay a pending voucher order from the Intent: one channel checked at a time; WeChat is not installed, Alipay answers unpaid. */
    @Test
    fun payVoucherOrderByChannelLeavesItUnpaid() {
        val phone = "13811280001"
        val token = logIn(phone, balance = "1000")
        val paid = voucherOrder(token, "3201", 1, true)
        val start = Intent(RuntimeEnvironment.getApplication(), SelectPayTypeAct2::class.java)
        // The order was already paid, so pressing pay gives the already-paid toast.
        val refused = Robolectric.buildActivity(SelectPayTypeAct2::class.java, Intent(start).putExtra(SelectPayTypeAct2.ORDER_ID, paid)).setup().get()
        refused.findViewById<View>(R.id.btnPay).performClick()
        idleUntil { toast() == "该订单已支付" }

        val id = voucherOrder(token, "3201", 2, false)
        // start was copied for the first screen, so this putExtra changes only start, which now
        // carries the new unpaid order.
        val pay = Robolectric.buildActivity(SelectPayTypeAct2::class.java, start.putExtra(SelectPayTypeAct2.ORDER_ID, id)).setup().get()
        fun checked() = listOf(R.id.cb_alipay, R.id.cb_wechat, R.id.cb_bank)
            .map { shadowOf(pay.findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.ic_ckb_address_manage_check }
        // Alipay is checked by default.
        assertEquals(listOf(true, false, false), checked())
        pay.findViewById<View>(R.id.wechatClick).performClick()
        // Checking WeChat unchecks the others.
        assertEquals(listOf(false, true, false), checked())
        pay.findViewById<View>(R.id.btnPay).performClick()
        // WeChat is not installed, so paying with it gives a toast.
        idleUntil { toast() == "您的微信不支持微信支付" }

        pay.findViewById<View>(R.id.alipayClick).performClick()
        Thread.sleep(2100)
        // The sleep puts more than two seconds between this tap on btnPay and the last.
        pay.findViewById<View>(R.id.btnPay).performClick()
        idleUntil { toast() == "支付失败" }
        // After the failure the screen stays open and the order is still unpaid.
        assertTrue(!pay.isFinishing && !server.state().couponOrders[id]!!.paid)
    }

    /** U9: the test pay screen pays the typed order id through order/pay; an empty id is refused, Alipay answers unpaid. */
    @Test
    fun testPayScreenPaysTheTypedOrder() {
        val phone = "13811290001"
        val token = logIn(phone)
        addAddress(token, phone)
        // An unpaid order for good 107.
        placeOrder(token, phone, "107")
        val order = server.state().orders(phone).single()
        val screen = Robolectric.buildActivity(TestPayActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.testAlipay).performClick()
        // An empty order id is refused with a toast.
        idleUntil { toast() == "请选择订单" }
        screen.findViewById<EditText>(R.id.orderNum).setText(order.id)
        screen.findViewById<View>(R.id.testAlipay).performClick()
        idleUntil { toast() == "支付失败" }
        // Alipay's failure leaves the order at status 1 and unpaid.
        assertEquals(listOf(1, false), listOf(order.status, order.paid))
    }

    /** U10: one category's goods pages, from the fragment's own newInstance. */
    @Test
    fun categoryGoodsPageListsItsGoods() {
        val category = GoodsCategoryResp().apply { id = "1"; name = "空气净化" }
        // A bare FragmentActivity hosts the fragment, with nothing else on screen.
        val host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity::class.java).setup().get()
        val fragment = GoodsListFragment.newInstance(category)
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val goods = goodsOf(mapOf("CategoryId" to "1"))
        assertTrue(goods.size > 1)
        // More than one row must show before the names are compared.
        idleUntil { shownList<GoodsBean>(fragment.view!!).size > 1 }
        val shown = shownList<GoodsBean>(fragment.view!!).map { it.name }
        // The shown rows may be only the first page, so they are compared with the head of the
        // server's list.
        assertEquals(goods.take(shown.size), shown)
    }
}
