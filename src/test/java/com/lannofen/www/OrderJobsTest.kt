/*
 * Drives the app's order, after-sales, address, favourite and footprint screens under Robolectric
 * against the shop server, checking both what the screens show and what the server holds
 * afterwards. OrderTestBase prepares data through the same HTTP API the app uses: login seeds and
 * signs in an account, address and order create records, and shipped and received move an order on
 * by chaining order with server-side steps. Each test then opens screens from the me tab with open
 * and next, acts on views found by id or by text, and reads list rows through rows. Helpers that
 * look orders up by number, no and orderRow, read the server's state, so the order must already
 * exist there.
 */
package com.lannofen.www

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kyleduo.switchbutton.SwitchButton
import com.lannofen.user.UserInfo
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lannofen.user.UserInfoManager
import com.lannofen.util.SPUtil
import com.lannofen.www.ui.activity.AddressManageActivity
import com.lannofen.www.ui.activity.ConfirmOrderAct
import com.lannofen.www.ui.activity.EditAddressActivity
import com.lannofen.www.ui.activity.MainActivity
import com.lannofen.www.entity.req.AddAddressReq
import com.lannofen.www.entity.req.DeleteCollectWatchReq
import com.lannofen.www.entity.req.EvaluateFullReq
import com.lannofen.www.entity.req.EvaluateReq
import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.ui.fragment.OrderListFragment
import com.lannofen.www.ui.activity.H5Activity
import com.lannofen.www.ui.activity.ZhujiActivity
import com.lannofen.www.ui.activity.MyCollectActivity
import com.lannofen.www.ui.activity.ShouHouActivity
import com.lannofen.www.ui.activity.RefundDetailActivity
import com.lannofen.www.ui.activity.RefundApplyActivity
import com.lannofen.www.ui.activity.PublishEveActivity
import com.lannofen.www.ui.activity.OrderDetailAct
import com.lannofen.www.ui.activity.OrderListAct
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Base64

/** Helpers shared by the order, after-sales, address and favourite job tests. */
abstract class OrderTestBase : ShopTest() {
    companion object {
        /**
         * PWD is the sign-in password and PAY_PWD the pay password; login seeds both, and order
         * sends PAY_PWD when paying from the balance.
         */
        const val PWD = "abc123"
        const val PAY_PWD = "123456"
        /** A 1x1 PNG. */
        val PNG: ByteArray = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")

        /** Calls the server as the app would (GET query, POST form, PATCH/DELETE JSON); returns Data. */
        fun api(method: String, path: String, token: String, vararg params: Pair<String, Any>): JsonElement? {
            // Every call carries the token header and platform "1"; login passes an empty token
            // for the sign-in call.
            val builder = Request.Builder().header("token", token).header("platform", "1")
            // GET puts the params in the query and POST in a form body. Any other method sends
            // them as one flat JSON object whose values are all strings, so "PageNo" to 1 goes as
            // "1".
            when (method) {
                "GET" -> builder.url(HttpUrl.parse(server.baseUrl + path)!!.newBuilder()
                    .apply { params.forEach { addQueryParameter(it.first, it.second.toString()) } }.build())
                "POST" -> builder.url(server.baseUrl + path)
                    .post(FormBody.Builder().apply { params.forEach { add(it.first, it.second.toString()) } }.build())
                else -> builder.url(server.baseUrl + path).method(method, RequestBody.create(MediaType.parse("application/json"),
                    Gson().toJson(params.associate { it.first to it.second.toString() })))
            }
            // The call runs synchronously on the test thread. A reply without ReturnCode fails on
            // the null lookup below.
            val reply = JsonParser.parseString(OkHttpClient().newCall(builder.build()).execute().body()!!.string()).asJsonObject
            // Any ReturnCode other than "0000" fails the test with the whole reply as its message,
            // so callers never see an error reply; the result is null when the reply has no Data.
            assertEquals(reply.toString(), "0000", reply["ReturnCode"].asString)
            return reply["Data"]
        }

        /** Clicks the view showing this text, or the nearest ancestor that listens for clicks. */
        fun clickText(activity: Activity, text: String) {
            // Takes the first shown TextView whose whole text equals the given one, so partial
            // matches don't count; first throws if none is found.
            var v: View = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
            // A label may sit inside a clickable container, so the loop climbs parents until one
            // has a listener; if it reaches the root, the cast of a non-View parent throws.
            while (!v.hasOnClickListeners()) v = v.parent as View
            v.performClick()
            idle()
        }

        /** The latest dialog's button (positive or negative), clicked. */
        fun dialogButton(which: Int) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
            // The cast fails if the latest dialog is not a support AlertDialog; which is
            // BUTTON_POSITIVE or BUTTON_NEGATIVE.
            idle()
        }

        /**
         * Typed findViewById with T taken from the call site, as in
         * act.v<ViewPager>(R.id.viewpage); a wrong T fails with a cast error.
         */
        inline fun <reified T : View> Activity.v(id: Int): T = findViewById(id)

        /**
         * Returns the list's attached child views, not its adapter's item count. A forced measure
         * and layout of 1080 by 20000 pixels gives the list room for every row, so rows below a
         * normal screen height are bound too.
         */
        fun rows(list: RecyclerView): List<View> {
            // Pending main-thread work runs first, so the adapter holds its latest data before the
            // layout.
            idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
    }

    /** Seeds an account with a balance and pay password and logs it in with the server's reply; returns its token. */
    fun login(phone: String, balance: String = "20000.00"): String {
        // The account is seeded straight into the server's state, while the sign-in goes through
        // member/signin, so the session is the one the app would receive.
        server.state().seedUser(phone, PWD, PAY_PWD, balance)
        val info = api("POST", "member/signin", "", "Phone" to phone, "Password" to PWD)
        // The sign-in Data becomes the app's current user, which screens opened later read; the
        // returned token is the one that user object carries.
        UserInfoManager.getInstance().userInfo = Gson().fromJson(info, UserInfo::class.java)
        return UserInfoManager.getInstance().token
    }

    /** Starts the app past the guide and opens the me tab. */
    fun me(): MainActivity {
        SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The me tab is clicked on the main screen itself, and tests reach its entries with
        // open(main, id).
        main.findViewById<View>(R.id.meView).performClick()
        idle()
        return main
    }

    /** Clicks a view of the screen and starts the screen it asked for. */
    fun open(from: Activity, id: Int): Activity {
        // open calls can be chained: open(open(detail, R.id.btnApplyReturn), R.id.refund1) goes
        // from the detail through the type choice to the apply screen.
        from.findViewById<View>(id).performClick()
        idle()
        return next(from)
    }

    /** Places an order of one of each goods through the server's API, paid with the balance or not; returns its id. */
    fun order(token: String, addressId: String, paid: Boolean, vararg goodsIds: String): String {
        val goods = JsonArray()
        // Each goods id becomes one line with SingleGoodsId "0" and Quantity "1", so "107", "108"
        // orders one of each; the array is sent as a JSON string in the Goods form field.
        goodsIds.forEach { goods.add(JsonObject().apply { addProperty("GoodsId", it); addProperty("SingleGoodsId", "0"); addProperty("Quantity", "1") }) }
        // Type "2" and LogisticsStatus "1" are fixed for every order placed here.
        val params = mutableListOf<Pair<String, Any>>("Type" to "2", "Goods" to goods.toString(), "AddressId" to addressId, "LogisticsStatus" to "1")
        // Unpaid orders omit both fields. Paid ones spend the balance login seeded (20000.00 by
        // default) with PAY_PWD.
        if (paid) params += listOf("BalancePay" to "1", "PayPassword" to PAY_PWD)
        // The id comes from Data.OrderId, and a reply without it fails on the null lookup.
        return api("POST", "order/index", token, *params.toTypedArray())!!.asJsonObject["OrderId"].asString
    }

    /**
     * Places a paid order, has the server state mark it shipped, and returns the same order id.
     */
    fun shipped(token: String, addressId: String, vararg goodsIds: String) = order(token, addressId, true, *goodsIds).also { server.state().ship(it) }

    /**
     * Goes one step past shipped by confirming receipt through order/receiving with the buyer's
     * token.
     */
    fun received(token: String, addressId: String, vararg goodsIds: String) =
        shipped(token, addressId, *goodsIds).also { api("POST", "order/receiving", token, "Id" to it) }

    /**
     * Maps an order id to the order number the screens show; rows are matched on that number.
     */
    fun no(orderId: String): String = server.state().order(orderId).orderNo

    /** The order list of the tab shown now (its fragment's status code is the page index). */
    fun orderList(act: Activity): RecyclerView = (act as OrderListAct).supportFragmentManager.fragments.filterIsInstance<OrderListFragment>()
        .first { it.mOrderType == act.v<ViewPager>(R.id.viewpage).currentItem.toString() }.view!!.findViewById(R.id.recyclerview)

    /** Switches the order tabs; the pager's smooth scroll moves on as the laid-out screen draws its frames. */
    fun tab(act: Activity, title: String) {
        // The tab is found by its title text and clicked like any other label.
        clickText(act, title)
        val root = act.window.decorView
        // The root must already have a size, since createBitmap throws on a zero width or height.
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // Thirty steps of 20 ms advance the clock 600 ms in all, drawing a frame after each one.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); root.draw(frame) }
    }

    /** The row of the order list showing this order. */
    fun orderRow(act: Activity, orderId: String): View {
        // The number may show only after the list loads, so the wait repeats the whole lookup; the
        // line below then returns the first matching row.
        idleUntil { rows(orderList(act)).any { texts(it).contains(no(orderId)) } }
        return rows(orderList(act)).first { texts(it).contains(no(orderId)) }
    }

    /** Answers the image picker the screen opened with small image files from the cache folder. */
    fun pickImages(activity: Activity, vararg names: String) {
        // The screen must have started ImageGridActivity for a result. The started intent is taken
        // off the shadow's queue, so each call consumes one request.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImageGridActivity::class.java.name, started.intent.component!!.className)
        // Each name becomes a file in the activity's cache folder holding the 1x1 PNG, overwritten
        // if present, and its item carries that file's path.
        val items = ArrayList(names.map { name -> ImageItem().apply { path = File(activity.cacheDir, name).apply { writeBytes(PNG) }.path } })
        // The result is returned against the request's own intent, with ImagePicker's items result
        // code and the item list under EXTRA_RESULT_ITEMS.
        shadowOf(activity).receiveResult(started.intent, ImagePicker.RESULT_CODE_ITEMS, Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items))
        idle()
    }

    /** Adds an address through the server's API, as another session of the app would. */
    fun address(token: String, contact: String, county: String = "110105", isDefault: String = "0"): String {
        // Phone, province 110000 and city 110100 are fixed. Only the contact, district and default
        // flag vary, and the street text is built from the contact.
        api("POST", "member/address", token, "Contact" to contact, "Phone" to "13912345678", "Province" to "110000",
            "City" to "110100", "District" to county, "Address" to "$contact 路 1 号", "IsDefault" to isDefault)
        // The new id is found by listing the first ten addresses and matching the contact, so
        // contacts must be unique within an account and the address must fall in that first page.
        return (api("GET", "member/address", token, "PageNo" to 1, "Limit" to 10)!!.asJsonObject["List"].asJsonArray
            .map { it.asJsonObject }.first { it["Contact"].asString == contact })["Id"].asString
    }
}

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest : OrderTestBase() {

    /**
     * Each address row as the list of texts it shows, in list order.
     */
    private fun addressRows(manage: Activity) = rows(manage.v(R.id.recyclerview)).map { texts(it) }

    /**
     * The default CheckBox state of each row, in list order.
     */
    private fun defaults(manage: Activity) = rows(manage.v(R.id.recyclerview)).map { it.findViewById<CheckBox>(R.id.defaultt).isChecked }

    /** Fills and saves the edit screen; the region is the picker's default with the given county. */
    private fun saveAddress(edit: Activity, name: String, phone: String, detail: String, county: String?) {
        edit.v<EditText>(R.id.name).setText(name)
        edit.v<EditText>(R.id.phone).setText(phone)
        // A null county leaves the region as loaded, which is the case when editing an address
        // that already has one.
        if (county != null) {
            edit.v<View>(R.id.cityClick).performClick()
            // The region dialog may appear only after loading, so the wait is for the latest
            // dialog to be a shown AlertDialog.
            idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
            // The dialog's NumberPickers are taken in view order, and the third holds the county
            // names.
            val pickers = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<NumberPicker>()
            // The county is selected by its display name's index in displayedValues, so "海淀"
            // selects whatever position it holds there.
            pickers[2].value = pickers[2].displayedValues.indexOf(county)
            dialogButton(DialogInterface.BUTTON_POSITIVE)
        }
        edit.v<EditText>(R.id.addressD).setText(detail)
        // Save is clicked through its "保存" label, which is why clickText climbs to the listener.
        clickText(edit, "保存")
    }

    /** J26: add two addresses (region picker), edit one, make it default, delete the other, pick one for an order. */
    @Test
    fun managesAddresses() {
        val phone = "13826000001"
        login(phone)
        val manage = open(me(), R.id.address) as AddressManageActivity
        var edit = open(manage, R.id.add) as EditAddressActivity
        clickText(edit, "保存")
        // Saving the empty form shows the toast for the first missing field, the contact name.
        assertEquals("请输入收货人姓名", toast())

        saveAddress(edit, "张三", "13911112222", "长安街 1 号", "海淀")
        // The first save must both close the edit screen and show one row before the second add
        // starts.
        idleUntil { edit.isFinishing && addressRows(manage).size == 1 }
        edit = open(manage, R.id.add) as EditAddressActivity
        saveAddress(edit, "李四", "13933334444", "建国路 8 号", "朝阳")
        idleUntil { addressRows(manage).size == 2 }
        val held = server.state().account(phone).addresses
        // The server lists the newer address first, and the districts follow the same order: 朝阳
        // came in as 110105 and 海淀 as 110108.
        assertEquals(listOf("李四", "张三"), held.map { it.contact })
        assertEquals(listOf("110105", "110108"), held.map { it.district })
        // The shown address joins province, city, county and street with no separator, as in
        // 北京北京朝阳建国路 8 号.
        assertEquals(listOf("李四", "13933334444", "北京北京朝阳建国路 8 号", "默认地址", "编辑", "删除"), addressRows(manage)[0])
        // After the two adds, only the second row, 张三, is the default, both on screen and on the
        // server.
        assertEquals(listOf(false, true), defaults(manage))
        assertTrue(held[1].isDefault)

        // edit the first row, then make it the default, then delete the second
        var row = rows(manage.v(R.id.recyclerview))[0]
        row.findViewById<View>(R.id.edit).performClick()
        // The row's edit button starts the edit screen from the list screen, so next is asked on
        // manage.
        edit = next(manage) as EditAddressActivity
        assertEquals("北京北京朝阳", edit.v<TextView>(R.id.cityV).text.toString())
        // Passing null keeps the region loaded into the form, which the line above checked.
        saveAddress(edit, "李四", "13933334444", "建国路 9 号", null)
        idleUntil { addressRows(manage)[0].contains("北京北京朝阳建国路 9 号") }
        // Making row 0 the default must clear the other row's check, both in the list and in the
        // server's flags.
        rows(manage.v(R.id.recyclerview))[0].findViewById<View>(R.id.defaulttClick).performClick()
        idleUntil { defaults(manage) == listOf(true, false) }
        assertEquals(listOf(true, false), server.state().account(phone).addresses.map { it.isDefault })
        row = rows(manage.v(R.id.recyclerview))[1]
        row.findViewById<View>(R.id.tvDelete).performClick()
        idle()
        // Delete first asks in a dialog, and the positive button confirms it.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { addressRows(manage).size == 1 }
        assertEquals(listOf("李四"), server.state().account(phone).addresses.map { it.contact })
        // The remaining address kept the edited street, so the edit reached the server and did not
        // only show on screen.
        assertEquals("建国路 9 号", server.state().account(phone).addresses[0].address)
    }

    /** J21: the order tabs with their dots, paging, another tab, and an order's detail with logistics and countdown. */
    @Test
    fun listsOrdersByStatusAndShowsDetail() {
        val token = login("13821000001")
        val addr = address(token, "王五")
        // Eleven paid orders plus three others make 14, all of which the all-orders tab must list.
        val paid = (1..11).map { order(token, addr, true, "108") }
        val late = order(token, addr, false, "103")
        // Moving the creation time back 31 minutes (1,860,000 ms) puts this unpaid order past its
        // payment time, so its detail shows 已超时 later.
        server.state().order(late).created -= 31 * 60000L
        val unpaid = order(token, addr, false, "103")
        val sent = shipped(token, addr, "104", "107")
        val act = open(me(), R.id.allOrder) as OrderListAct
        idleUntil { rows(orderList(act)).size == 14 }
        assertEquals(14, server.state().orders("13821000001").size)
        // The list is newest first, so the last three orders made come first, in reverse order of
        // creation.
        assertEquals(listOf(sent, unpaid, late).map { no(it) }, rows(orderList(act)).take(3).map { texts(it)[0] })
        // Each of the first six tabs is a group whose second child is its dot, read in tab order.
        val dots = act.v<ViewGroup>(R.id.tab).let { tab -> (0 until 6).map { (tab.getChildAt(it) as ViewGroup).getChildAt(1).isShown } }
        // Only the second to fourth tabs show a dot for this mix of orders.
        assertEquals(listOf(false, true, true, true, false, false), dots)

        tab(act, "待发货")
        // The 待发货 tab holds just the eleven paid orders, listed newest first.
        idleUntil { rows(orderList(act)).size == 11 }
        assertEquals(paid.reversed().map { no(it) }, rows(orderList(act)).map { texts(it)[0] })

        tab(act, "全部")
        orderRow(act, sent).performClick()
        val detail = next(act) as OrderDetailAct
        idleUntil { detail.v<TextView>(R.id.tv_order_state).text == "订单待收货" }
        val shown = texts(detail) + rows(detail.v(R.id.recycler)).flatMap { texts(it) }
        // The detail plus its goods rows must show the logistics lines, the shipping number the
        // server set when shipping, the contact and both goods names.
        assertTrue(shown.toString(), shown.containsAll(listOf("【佛山】顺丰速运已揽收", "顺丰速运:", server.state().order(sent).shippingNo, "王五", "车载净化器 C1", "净化器滤网 HEPA")))

        orderRow(act, unpaid).performClick()
        val pay = next(act) as OrderDetailAct
        // Once loaded, the pending order's text starts with 还剩 and ends with 付款超时.
        idleUntil { pay.v<TextView>(R.id.tvDesc).text.startsWith("还剩") }
        assertTrue(pay.v<TextView>(R.id.tvDesc).text.endsWith("付款超时"))
        orderRow(act, late).performClick()
        val over = next(act) as OrderDetailAct
        // The late order shows 已超时 in place of a countdown, and its pay button only shows a toast.
        idleUntil { over.v<TextView>(R.id.tvDesc).text == "已超时" }
        over.v<View>(R.id.btnPay).performClick()
        assertEquals("订单已超时", toast())
    }

    /** A pending order's countdown runs on when its detail reloads, stops once the order is closed, and stops with the screen. */
    @Test
    fun countdownFollowsReloadsAndTheScreen() {
        val token = login("13821000002")
        val addr = address(token, "王五")
        val unpaid = order(token, addr, false, "103")
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        val screen = Robolectric.buildActivity(OrderDetailAct::class.java, Intent().putExtra(OrderDetailAct.ID, unpaid)).setup()
        val pay = screen.get()
        // A second detail screen for another pending order; cancelling it later also reloads pay.
        val other = Robolectric.buildActivity(OrderDetailAct::class.java, Intent().putExtra(OrderDetailAct.ID, order(token, addr, false, "104"))).setup().get()
        val desc = { act: Activity -> act.v<TextView>(R.id.tvDesc).text.toString() }
        idleUntil { desc(pay).startsWith("还剩") && desc(other).startsWith("还剩") }
        // The memo changes only on the server, so seeing it on pay proves that pay reloaded.
        server.state().order(unpaid).memo = "放门口"
        other.v<View>(R.id.btnCancel).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE) // the cancel event reloads both screens
        idleUntil { pay.v<TextView>(R.id.tvMemo).text == "放门口" && other.v<TextView>(R.id.tvState).text == "已关闭" }
        val left = desc(pay)
        // After the reload, two seconds of clock must change pay's countdown text while the
        // auto-cancel label stays shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(left + " " + desc(pay), pay.v<View>(R.id.tv_cancel_auto).isShown && desc(pay) != left)
        // The closed order's text no longer counts down.
        assertEquals("该订单已经关闭", desc(other))
        // After destroy, two more seconds must leave the text as it was, so the countdown stops
        // with the screen.
        screen.pause().stop().destroy()
        val last = desc(pay)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(last, desc(pay))
    }

    /** J22: cancel, remind, confirm receipt (seller dialog), look at an evaluation and delete, from the list. */
    @Test
    fun actsOnOrders() {
        val phone = "13822000001"
        val token = login(phone)
        val addr = address(token, "赵六")
        val done = received(token, addr, "107")
        // The evaluation is sent through the API as a JSON list of one item, so done has an
        // evaluation to look at from the list.
        api("POST", "order/evaluate", token, "OrderId" to done, "EvaluateInfo" to """[{"GoodsId":"107","Score":4,"Content":"好"}]""")
        val sent = shipped(token, addr, "108")
        val paid = order(token, addr, true, "104")
        val unpaid = order(token, addr, false, "103")
        val act = open(me(), R.id.allOrder) as OrderListAct
        // Four orders in four states: evaluated, shipped, paid and unpaid.
        idleUntil { rows(orderList(act)).size == 4 }

        orderRow(act, unpaid).findViewById<View>(R.id.btnCancel).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { texts(orderRow(act, unpaid)).contains("已关闭") }
        // The row shows 已关闭 while the server's status for the order becomes 6.
        assertEquals(6, server.state().order(unpaid).status)

        orderRow(act, paid).findViewById<View>(R.id.btnCui).performClick()
        idleUntil { toast() == "提醒发货成功" }
        assertEquals(1, server.state().order(paid).reminds)
        assertEquals(2, server.state().order(paid).status) // a reminder does not ship

        orderRow(act, sent).findViewById<View>(R.id.btnReceiving).performClick()
        dialogButton(DialogInterface.BUTTON_NEGATIVE) // this dialog's negative button confirms
        idleUntil { texts(orderRow(act, sent)).contains("待评价") }
        // The row then shows 待评价, and the server holds status 4.
        assertEquals(4, server.state().order(sent).status)

        orderRow(act, done).findViewById<View>(R.id.tvLookEvaluate).performClick()
        // The started intent is read from the application's queue. Its URL is H5Url.look_eva
        // followed by the order id, then "&Token=" and the login token.
        val look = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(H5Url.look_eva + done + "&Token=" + token, look.getStringExtra(H5Activity.URL))

        orderRow(act, done).findViewById<View>(R.id.btnDelete).performClick()
        // Delete asks first, and the dialog's texts must contain the question.
        assertTrue(dialogTexts().contains("您确定要删除该订单吗？"))
        dialogButton(DialogInterface.BUTTON_NEGATIVE) // the harmless mistake: asked, then not deleted
        assertTrue(!server.state().order(done).deleted)
        orderRow(act, done).findViewById<View>(R.id.btnDelete).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Deleting removes the row, leaving three, while order(done) still finds the order on the
        // server with deleted set.
        idleUntil { rows(orderList(act)).size == 3 }
        assertTrue(server.state().order(done).deleted)
    }

    /** J23: evaluate both goods of an order with stars, text and photos. */
    @Test
    fun evaluatesAnOrderWithPhotos() {
        val token = login("13823000001")
        val id = received(token, address(token, "钱七"), "107", "108")
        // The waitEvaluate entry opens the order list on the tab holding just this received order.
        val act = open(me(), R.id.waitEvaluate) as OrderListAct
        idleUntil { rows(orderList(act)).size == 1 }
        orderRow(act, id).findViewById<View>(R.id.btnEvaluate).performClick()
        val eve = next(act) as PublishEveActivity
        // Two rows, one for each goods of the order.
        var items = rows(eve.v(R.id.recyclerView))
        assertEquals(2, items.size)
        eve.v<View>(R.id.btn_commit).performClick()
        // An empty commit is refused with a toast.
        assertEquals("请输入评价内容", toast())

        ((items[0].findViewById<ViewGroup>(R.id.ratingbar)).getChildAt(2)).performClick()
        items[0].findViewById<EditText>(R.id.et_evaluate).setText("滤网很好")
        items[1].findViewById<EditText>(R.id.et_evaluate).setText("味道小")
        // The first row's photo grid starts with one cell, and clicking it opens the image picker.
        rows(items[0].findViewById(R.id.recycle))[0].findViewById<View>(R.id.iv_pic).performClick()
        pickImages(eve, "a.png", "b.png")
        // Two picked images grow the grid from one cell to three.
        idleUntil { rows(rows(eve.v(R.id.recyclerView))[0].findViewById(R.id.recycle)).size == 3 }
        eve.v<View>(R.id.btn_commit).performClick()
        idleUntil { eve.isFinishing }
        assertEquals("评价成功", toast())
        val held = server.state().order(id)
        assertEquals("1", held.evaluateStatus)
        // Each goods keeps its own text, in row order.
        assertEquals(listOf("滤网很好", "味道小"), held.evaluations.map { it["Content"] })
        assertEquals(listOf(3, 5), held.evaluations.map { it["Score"] })
        // Photos are stored per evaluation: two for the first goods and none for the second.
        assertEquals(listOf(2, 0), held.evaluations.map { (it["Photos"] as List<*>).size })
    }

    /** J24: refund only for a paid order from the list; exchange with photos from the list; return from the detail. */
    @Test
    fun appliesForRefundReturnAndExchange() {
        val token = login("13824000001")
        val addr = address(token, "孙八")
        val got = received(token, addr, "107")
        val sent = shipped(token, addr, "108")
        val paid = order(token, addr, true, "104")
        val act = open(me(), R.id.allOrder) as OrderListAct
        idleUntil { rows(orderList(act)).size == 3 }

        orderRow(act, paid).findViewById<View>(R.id.btnTui).performClick()
        val choices = next(act)
        // For a paid, unshipped order only refund0 is offered.
        assertEquals(listOf(true, false, false), listOf(R.id.refund0, R.id.refund1, R.id.refund2).map { choices.v<View>(it).isShown })
        var apply = open(choices, R.id.refund0) as RefundApplyActivity
        // refund0 opens the apply screen with the type shown as 仅退款.
        assertEquals("仅退款", apply.v<TextView>(R.id.tv_refund_type).text.toString())
        apply.v<View>(R.id.tv_commit_refund).performClick()
        // An empty reason is refused before anything is sent.
        assertEquals("请输入原因", toast())
        apply.v<EditText>(R.id.ed_refund_reason).setText("不想要了")
        apply.v<View>(R.id.tv_commit_refund).performClick()
        idleUntil { apply.isFinishing }
        assertEquals("申请成功", toast())
        // The list row for the paid order then shows 退款中.
        idleUntil { texts(orderRow(act, paid)).contains("退款中") }

        orderRow(act, got).findViewById<View>(R.id.btnTui).performClick()
        val type = next(act)
        // For a received order only refund2 is offered; here it is used with one photo.
        assertEquals(listOf(false, false, true), listOf(R.id.refund0, R.id.refund1, R.id.refund2).map { type.v<View>(it).isShown })
        apply = open(type, R.id.refund2) as RefundApplyActivity
        rows(apply.v(R.id.recycleview_pic))[0].findViewById<View>(R.id.iv_pic).performClick()
        pickImages(apply, "c.png")
        // One picked image makes two cells in the photo grid.
        idleUntil { rows(apply.v(R.id.recycleview_pic)).size == 2 }
        apply.v<EditText>(R.id.ed_refund_reason).setText("尺寸不对")
        apply.v<View>(R.id.tv_commit_refund).performClick()
        idleUntil { apply.isFinishing }

        orderRow(act, sent).performClick()
        val detail = next(act) as OrderDetailAct
        idleUntil { detail.v<View>(R.id.btnApplyReturn).isShown }
        // From a shipped order's detail, the return button leads to the type choice, and refund1
        // leads on to the apply screen.
        apply = open(open(detail, R.id.btnApplyReturn), R.id.refund1) as RefundApplyActivity
        apply.v<EditText>(R.id.ed_refund_reason).setText("有划痕")
        apply.v<View>(R.id.tv_commit_refund).performClick()
        // The detail reloads and shows 商家同意退货 once the apply screen closes.
        idleUntil { apply.isFinishing && detail.v<TextView>(R.id.tvState).text == "商家同意退货" }

        // Refunds come from the server state, filtered to these orders and sorted by order id,
        // which gives got, sent, paid.
        val refunds = server.state().refunds.values.filter { it.orderId in listOf(paid, got, sent) }.sortedBy { it.orderId }
        // Type "2" is the exchange from the list, "1" the return from the detail and "0" the
        // refund only.
        assertEquals(listOf(got to "2", sent to "1", paid to "0"), refunds.map { it.orderId to it.type })
        assertEquals(listOf("尺寸不对", "有划痕", "不想要了"), refunds.map { it.reason })
        assertEquals(listOf(1, 0, 0), refunds.map { it.photos.size })
        // All three orders end in status 5, whatever the request type.
        assertEquals(listOf(5, 5, 5), listOf(got, sent, paid).map { server.state().order(it).status })
    }

    /** J25: the after-sales list, the return's shipping company and number, and revoking a refund. */
    @Test
    fun followsAfterSales() {
        val token = login("13825000001")
        val addr = address(token, "周九")
        val paid = order(token, addr, true, "104")
        // Both requests are made through the API before the list opens: a refund only for the paid
        // order and a return for the shipped one.
        api("POST", "order/refund", token, "OrderId" to paid, "Type" to "0", "Reason" to "拍错了", "Photo" to "")
        val sent = shipped(token, addr, "108")
        api("POST", "order/refund", token, "OrderId" to sent, "Type" to "1", "Reason" to "坏了", "Photo" to "")
        val list = open(me(), R.id.shouHou) as ShouHouActivity
        idleUntil { rows(list.v(R.id.recyclerview)).size == 2 }
        // The newest request comes first; each row's first three texts are the order number, the
        // audit text and the reason.
        assertEquals(listOf(listOf(no(sent), "同意退货", "坏了"), listOf(no(paid), "退款中", "拍错了")),
            rows(list.v(R.id.recyclerview)).map { texts(it).take(3) })

        rows(list.v(R.id.recyclerview))[0].performClick()
        val detail = next(list) as OrderDetailAct
        // For an agreed return, the detail's button reads 填写单号 and must be shown.
        idleUntil { detail.v<TextView>(R.id.btnDetail).text == "填写单号" && detail.v<View>(R.id.btnDetail).isShown }
        val refund = open(detail, R.id.btnDetail) as RefundDetailActivity
        idleUntil { refund.v<View>(R.id.tv_commit_refund).isShown }
        assertEquals("同意退货", refund.v<TextView>(R.id.tvAudit).text.toString())
        refund.v<View>(R.id.tv_commit_refund).performClick()
        // Submitting without a company is refused before the number is checked.
        assertEquals("请输入物流公司", toast())
        refund.v<EditText>(R.id.etComp).setText("顺丰速运")
        refund.v<EditText>(R.id.etNum).setText("SF123456789")
        refund.v<View>(R.id.tv_commit_refund).performClick()
        idleUntil { refund.isFinishing && detail.v<TextView>(R.id.tvState).text == "货物已寄回" }
        val back = server.state().refunds[server.state().order(sent).refundId]!!
        // The return's record holds audit "6" with the entered company and number.
        assertEquals(listOf("6", "顺丰速运", "SF123456789"), listOf(back.audit, back.logisticsName, back.logisticsCode))

        // The list screen is still open behind the detail, and its second row is the refund-only
        // request.
        rows(list.v(R.id.recyclerview))[1].performClick()
        val other = next(list) as OrderDetailAct
        idleUntil { other.v<View>(R.id.btnRefundRevocation).isShown }
        other.v<View>(R.id.btnRefundRevocation).performClick()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Revoking puts the order back to 待发货, and the server then holds status 2 and refundStatus
        // "0".
        idleUntil { other.v<TextView>(R.id.tvState).text == "待发货" }
        assertEquals(listOf(2, "0"), server.state().order(paid).let { listOf(it.status, it.refundStatus) })
    }

    /** The after-sales row that showed a request without photos shows the photos of the request it shows after a refresh. */
    @Test
    fun afterSalesPhotosShowInARowThatHadNone() {
        val token = login("13825000002")
        val addr = address(token, "郑一")
        // The first request has no photo, so its row shows no photo when the list first loads.
        api("POST", "order/refund", token, "OrderId" to order(token, addr, true, "104"), "Type" to "0", "Reason" to "拍错了", "Photo" to "")
        val list = open(me(), R.id.shouHou) as ShouHouActivity
        idleUntil { rows(list.v(R.id.recyclerview)).any { texts(it).contains("拍错了") } }
        // The newer request carries one photo URL under the server's img path.
        api("POST", "order/refund", token, "OrderId" to order(token, addr, true, "108"), "Type" to "0", "Reason" to "坏了",
            "Photo" to server.baseUrl + "img/a.png")
        // onRefresh reloads the list, and the newest request now takes row 0, a row that showed
        // the photo-less request before.
        list.onRefresh()
        idleUntil { rows(list.v(R.id.recyclerview)).size == 2 }
        // Row 0 shows the photo block and its first image but not a second; row 1 shows none.
        assertEquals(listOf(listOf(true, true, false), listOf(false, false, false)), rows(list.v(R.id.recyclerview))
            .map { row -> listOf(R.id.plLl, R.id.image1, R.id.image2).map { row.findViewById<View>(it).isShown } })
    }

    /** J27: favourites (delete one, clear the invalid ones) and footprints (clear all). */
    @Test
    fun favouritesAndFootprints() {
        val phone = "13827000001"
        val token = login(phone)
        // Type "0" entries appear in MyCollectActivity and type "1" entries in ZhujiActivity, as
        // the lists below show.
        listOf("401", "402", "403").forEach { api("POST", "mall/collect", token, "GoodsId" to it, "Type" to "0") }
        listOf("201", "202").forEach { api("POST", "mall/collect", token, "GoodsId" to it, "Type" to "1") }
        // Taking 402 off the shelf marks its favourite invalid. The finally block puts it back,
        // since the change is made to the server's goods.
        server.state().setOnShelf("402", false)
        try {
            val main = me()
            val collect = open(main, R.id.shoucang) as MyCollectActivity
            idleUntil { rows(collect.v(R.id.recyclerview)).size == 3 }
            val shown = rows(collect.v(R.id.recyclerview))
            assertEquals(listOf("智能除湿机", "空气质量检测仪", "智能温湿度计"), shown.map { texts(it)[0] })
            // Only the second row, the off-shelf goods, shows loseEfficacy.
            assertEquals(listOf(false, true, false), shown.map { it.findViewById<View>(R.id.loseEfficacy).isShown })

            // The third row's concern button asks before removing the favourite.
            shown[2].findViewById<View>(R.id.concern).performClick()
            assertTrue(dialogTexts().contains("确定要取消收藏"))
            dialogButton(DialogInterface.BUTTON_NEGATIVE) // the harmless mistake: asked, then kept
            shown[2].findViewById<View>(R.id.concern).performClick()
            dialogButton(DialogInterface.BUTTON_POSITIVE)
            idleUntil { rows(collect.v(R.id.recyclerview)).size == 2 }
            // Clearing the invalid products removes the off-shelf favourite, leaving one row.
            clickText(collect, "清空失效产品")
            idleUntil { rows(collect.v(R.id.recyclerview)).size == 1 }
            // The server keeps both footprints and the one remaining favourite, newest first.
            assertEquals(listOf("202" to "1", "201" to "1", "403" to "0"), server.state().account(phone).collects.map { it.goodsId to it.type })

            val zuji = open(main, R.id.zuji) as ZhujiActivity
            idleUntil { rows(zuji.v(R.id.recyclerview)).size == 2 }
            assertEquals(listOf("前置过滤器", "厨下净水器 RO500"), rows(zuji.v(R.id.recyclerview)).map { texts(it)[0] })
            zuji.v<View>(R.id.clearAll).performClick()
            // The list counts as cleared when it has no rows, or when its first row has no concern
            // view.
            idleUntil { rows(zuji.v(R.id.recyclerview)).isEmpty() || rows(zuji.v(R.id.recyclerview)).first().findViewById<View>(R.id.concern) == null }
            // Clearing footprints removes both type "1" entries and keeps the favourite.
            assertEquals(listOf("403" to "0"), server.state().account(phone).collects.map { it.goodsId to it.type })
        } finally {
            server.state().setOnShelf("402", true)
        }
    }

    /** A favourite whose price comes without decimals shows "00" for them. */
    @Test
    fun favouriteWithAWholePrice() {
        val token = login("13827000002")
        api("POST", "mall/collect", token, "GoodsId" to "401", "Type" to "0")
        // setPrice returns the old price so that finally can restore it.
        val old = server.state().setPrice("401", "69")
        try {
            val collect = open(me(), R.id.shoucang) as MyCollectActivity
            // The wait is for a row that has the big price view.
            idleUntil { rows(collect.v(R.id.recyclerview)).any { it.findViewById<View>(R.id.big) != null } }
            val row = rows(collect.v(R.id.recyclerview))[0]
            // A price of "69" is split as "¥ 69." in the big view and "00" in the small one.
            assertEquals(listOf("¥ 69.", "00"), listOf(R.id.big, R.id.small).map { row.findViewById<TextView>(it).text.toString() })
        } finally {
            server.state().setPrice("401", old)
        }
    }

    /** J26, from an order: the confirm screen shows the default address; another one is picked from the list. */
    @Test
    fun picksAnAddressForAnOrder() {
        val token = login("13826000002")
        // Both addresses are added with IsDefault "0", and 张三, added first, is the one the confirm
        // screen then shows.
        address(token, "张三", "110108")
        address(token, "李四", "110105")
        // The confirm screen is built directly for one of goods 103, with Type "2" and
        // SingleGoodsId "0".
        val confirm = Robolectric.buildActivity(ConfirmOrderAct::class.java, Intent().putExtra(ConfirmOrderAct.TYPE, "2")
            .putExtra(ConfirmOrderAct.GOODSID, "103").putExtra(ConfirmOrderAct.SINGLEGOODSID, "0")
            .putExtra(ConfirmOrderAct.QUANTITY, "1")).setup().get()
        idleUntil { confirm.v<TextView>(R.id.tv_address_name).text == "张三" }
        val manage = open(confirm, R.id.ll_address) as AddressManageActivity
        idleUntil { addressRows(manage).size == 2 }
        // Row 0 is 李四, the newer address; tapping its clickView closes the list and hands the
        // choice back to the confirm screen.
        rows(manage.v(R.id.recyclerview))[0].findViewById<View>(R.id.clickView).performClick()
        idleUntil { manage.isFinishing && confirm.v<TextView>(R.id.tv_address_name).text == "李四" }
        // The detail joins province, city, county 110105 and the street that address() built from
        // the contact.
        assertEquals("北京北京朝阳李四 路 1 号", confirm.v<TextView>(R.id.tv_address_detail).text.toString())
    }

    /** The edit screen checks only that the phone is there; the server's refusal of a short one is shown as its message. */
    @Test
    fun shortPhoneIsRefusedWithTheServerMessage() {
        val phone = "13826000003"
        login(phone)
        val edit = Robolectric.buildActivity(EditAddressActivity::class.java).setup().get()
        // A four-digit phone passes the screen's own check and is sent, so the toast is the
        // server's refusal.
        saveAddress(edit, "张三", "1391", "长安街 1 号", null)
        idleUntil { toast() == "请输入正确的联系电话" }
        // The screen stays open, and the server stores no address.
        assertTrue(!edit.isFinishing && server.state().account(phone).addresses.isEmpty())
    }

    /** Address requests that get no reply hide the loading and say so: default, delete and refresh on the list, add on the edit screen. */
    @Test
    fun addressRequestsWithoutReplySaySo() {
        val token = login("13826000004")
        address(token, "张三")
        address(token, "李四")
        val manage = open(me(), R.id.address) as AddressManageActivity
        idleUntil { addressRows(manage).size == 2 }
        // Only the list screen's presenter is cut off; the addresses added above were created
        // before.
        cutOff(manage.presenter!!)
        // Each step starts from a cleared toast, so the expected toast must come from that step,
        // and must end with no dialog showing, the loading dialog included.
        fun noReply(step: () -> Unit) {
            ShadowToast.reset()
            step()
            idleUntil { toast() == "网络异常，请稍后重试" }
            assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        }
        noReply { rows(manage.v(R.id.recyclerview))[0].findViewById<View>(R.id.defaulttClick).performClick() }
        noReply {
            rows(manage.v(R.id.recyclerview))[0].findViewById<View>(R.id.tvDelete).performClick()
            dialogButton(DialogInterface.BUTTON_POSITIVE)
        }
        noReply { manage.onRefresh() }
        // The edit screen has its own presenter, which is cut off separately.
        val edit = open(manage, R.id.add) as EditAddressActivity
        cutOff(edit.presenter!!)
        noReply { saveAddress(edit, "王五", "13911112222", "长安街 1 号", "海淀") }
        // The server still holds just the two addresses, in the same order, so none of the
        // unanswered steps changed them.
        assertEquals(listOf("李四", "张三"), server.state().account("13826000004").addresses.map { it.contact })
    }

    /** An after-sales request the server no longer allows (already applied for elsewhere) shows its message and stays. */
    @Test
    fun refundTheServerRefusesShowsItsMessage() {
        val token = login("13824000002")
        val id = order(token, address(token, "吴十"), true, "104")
        // The order is read back as an OrderBean from the first order of type 0 while it has no
        // refund, and that bean is handed to the apply screen.
        val bean = Gson().fromJson(api("GET", "order/index", token, "OrderType" to "0", "PageNo" to 1, "Limit" to 10)!!
            .asJsonObject["Orders"].asJsonArray[0], OrderBean::class.java)
        // The refund is created after the bean was read, so the apply screen's request reaches an
        // order that already has one.
        api("POST", "order/refund", token, "OrderId" to id, "Type" to "0", "Reason" to "别处已申请", "Photo" to "")
        val apply = Robolectric.buildActivity(RefundApplyActivity::class.java,
            Intent().putExtra("order", bean).putExtra("type", "0")).setup().get()
        apply.v<EditText>(R.id.ed_refund_reason).setText("不想要了")
        apply.v<View>(R.id.tv_commit_refund).performClick()
        idleUntil { toast() == "当前订单状态不能申请该售后" }
        assertTrue(!apply.isFinishing)
        // The server keeps the first request's reason.
        assertEquals("别处已申请", server.state().refunds[server.state().order(id).refundId]!!.reason)
    }

    /** The requests these jobs send use the server's field names: Id only when editing, GoodsId only for one item, evaluations as one JSON list. */
    @Test
    fun requestsUseTheServerFieldNames() {
        val add = AddAddressReq().apply { contact = "张三"; phone = "139"; isDefault = "1" }
        // Without an id the params hold no Id key, and the seven fields come in this order.
        assertEquals(listOf("Contact", "Phone", "Province", "City", "District", "Address", "IsDefault"), add.params().keys.toList())
        add.id = "7"
        // Setting id adds the Id field.
        assertEquals("7", add.params()["Id"])
        // For ZU_JI only Type 1 is sent, with no GoodsId.
        assertEquals(mapOf<String, Any>("Type" to 1), DeleteCollectWatchReq().apply { type = DeleteCollectWatchReq.ZU_JI }.params())
        // With only a goods id set, Type defaults to 0 and GoodsId is sent.
        assertEquals(mapOf<String, Any>("GoodsId" to "401", "Type" to 0), DeleteCollectWatchReq().apply { goodsId = "401" }.params())
        val eva = EvaluateFullReq().apply {
            orderId = "9"
            evaluateInfo = listOf(EvaluateReq().apply { goodsId = "107"; content = "好"; photo = "3,4" })
        }
        // EvaluateInfo is sent as one JSON string, and its first object is read back here.
        val info = JsonParser.parseString(eva.params()["EvaluateInfo"] as String).asJsonArray[0].asJsonObject
        // Fields left unset come out as an empty SingleGoodsId and a Score of "5".
        assertEquals(listOf("107", "", "5", "3,4", "好"), listOf("GoodsId", "SingleGoodsId", "Score", "Photo", "Content").map { info[it].asString })
    }
}
