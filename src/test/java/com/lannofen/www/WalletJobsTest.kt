package com.lannofen.www

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.SPUtil
import com.lannofen.www.ui.activity.MainActivity
import com.lannofen.www.ui.activity.AboutHelpActivity
import com.lannofen.www.ui.activity.H5Activity
import com.lannofen.www.ui.activity.JiangJinDingDanActivity
import com.lannofen.www.ui.activity.SimpleWebActivity
import com.lannofen.www.ui.activity.MyWalletActivity
import com.lannofen.www.ui.activity.MyWalletYUEActivity
import com.lannofen.www.ui.activity.SallerWebActivity
import com.lannofen.www.ui.activity.YaoQingActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shopserver.Store

/** A tall screen, so that the lists under the wallet headers have room for their rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class WalletJobsTest : ShopTest() {

    companion object {
        private var recIds = 0

        /** Seeds an account and logs it in with the server's own member/info reply. */
        fun logIn(phone: String, balance: String = "100.00", payPwd: String = "123456"): Store.Account {
            val a = server.state().seedUser(phone, "abc12345", payPwd, balance)
            val token = server.state().login(phone)
            val body = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "member/info").header("token", token)
                .header("platform", "1").build()).execute().body()!!.string()
            UserInfoManager.getInstance().userInfo = Gson().fromJson(JsonParser.parseString(body).asJsonObject["Data"], UserInfo::class.java)
            return a
        }

        /** A wallet record in the server's state (what orders, rebates and transfers leave behind). */
        fun rec(list: MutableList<Store.Rec>, cents: Long, content: String, daysToExpire: Int = 0) = Store.Rec().apply {
            id = "9${++recIds}${System.nanoTime() % 100000}"
            amount = cents
            amountOut = cents
            this.content = content
            title = content
            time = System.currentTimeMillis()
            expire = time + daysToExpire * 24 * 3600 * 1000L
            list.add(0, this)
        }

        fun serverData(path: String) = JsonParser.parseString(
            OkHttpClient().newCall(Request.Builder().url(server.baseUrl + path).build()).execute().body()!!.string()
        ).asJsonObject["Data"]

        fun toastText(): String? = ShadowToast.getLatestToast()?.let { (it.view as? TextView)?.text?.toString() } ?: ShadowToast.getTextOfLatestToast()

        /** Waits until the screen shows all the texts; says what it shows when it does not. */
        fun see(root: View, vararg wanted: String) {
            try {
                idleUntil { texts(root).containsAll(wanted.toList()) }
            } catch (e: AssertionError) {
                throw AssertionError("wanted ${wanted.toList()}, shown ${texts(root)}, toast ${toastText()}")
            }
        }

        fun see(activity: android.app.Activity, vararg wanted: String) = see(activity.window.decorView, *wanted)

        /** The rows of the shown lists whose adapter holds beans. */
        fun shownRows(root: View): List<Any> = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { (it.adapter as? BaseQuickAdapter<*>)?.data ?: emptyList<Any>() }
    }

    /**
     * Lets the app's requests still running end inside this test: a reply arriving in the next one
     * would put this test's user back into UserInfoManager.
     */
    /** Types a pay password on the PopEnterPassword keypad that the screen shows. */
    private fun typePayPassword(pwd: String) {
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        for (d in pwd) views(pop.contentView).filterIsInstance<TextView>().first { it.text.toString() == d.toString() }.performClick()
        idle()
    }

    private fun type(root: View, id: Int, text: String) = root.findViewById<android.widget.EditText>(id).setText(text)

    /** The wallet's balance page, reached from the me tab. */
    private fun walletFromMe(tab: Int = R.id.yuEClick): MyWalletActivity {
        val main = meTab()
        see(main, UserInfoManager.getInstance().userInfo.balance)
        click(main.window.decorView, tab)
        return next(main) as MyWalletActivity
    }

    /** The row of a shown list that shows the text. */
    private fun rowOf(root: View, text: String): View = views(root).filterIsInstance<RecyclerView>().filter { it.isShown }
        .flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.first { texts(it).contains(text) }

    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    private fun page(activity: android.app.Activity) = currentPage(find<android.support.v4.view.ViewPager>(activity.window.decorView)!!)

    /** The insurance pay screen, through the balance page's offer and its agreement (not ticked once). */
    private fun openSafePay(wallet: MyWalletActivity = walletFromMe()): android.app.Activity {
        see(wallet, "未开通安全险，去开通")
        click(wallet.window.decorView, R.id.openSafeT)
        val agreement = popup().contentView
        click(agreement, R.id.rightBt)
        assertEquals("请先同意《安全险开通协议》", toastText())
        agreement.findViewById<android.widget.CheckBox>(R.id.ckb_all_choose).isChecked = true
        click(agreement, R.id.rightBt)
        return next(wallet)
    }

    private fun webView(activity: android.app.Activity) = activity.findViewById<android.webkit.WebView>(R.id.webview)

    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string()

    /** The seller centre web page, from the me tab of a seller. */
    private fun sellerCentre(): SallerWebActivity {
        val main = meTab()
        see(main, "消费商中心")
        click(main.window.decorView, R.id.toSaller)
        return next(main) as SallerWebActivity
    }

    /** The app from its start, logged in, on the me tab. */
    private fun meTab(): MainActivity {
        SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.meView).performClick()
        idle()
        return main
    }

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    /** J29: the balance with its income and spending records; the eye hides it and the server keeps that. */
    @Test
    fun walletShowsTheBalanceAndItsRecords() {
        val a = logIn("13700000291", "88.50")
        rec(a.balanceIn, 1200, "返利到期转入余额")
        rec(a.balanceIn, 300, "奖金转入余额")
        rec(a.balanceOut, 500, "购物消费")
        rec(a.balanceOut, 700, "提现到支付宝")
        val main = meTab()
        see(main, "88.50")
        click(main.window.decorView, R.id.yuEClick)
        val wallet = next(main) as MyWalletActivity
        see(wallet, "88.50", "返利到期转入余额", "奖金转入余额")
        click(wallet.window.decorView, R.id.rightClick)
        see(wallet, "购物消费", "提现到支付宝")

        click(wallet.window.decorView, R.id.eye)
        assertEquals("****", wallet.findViewById<TextView>(R.id.money).text.toString())
        idleUntil { a.showBalance == "0" }
    }

    /** J30: withdraw to the bound bank card: explanation, amount, SMS code and pay password; the server debits the balance. */
    @Test
    fun withdrawTheBalanceToTheBoundCard() {
        val a = logIn("13700000301", "100.00")
        a.bindingBank = "招商银行(尾号1234)"
        logIn("13700000301", "100.00")
        val wallet = walletFromMe()
        click(wallet.window.decorView, R.id.getMoney)
        val accounts = next(wallet)
        see(accounts, "提现账户", "招商银行(尾号1234)", "去绑定")
        click(accounts.window.decorView, R.id.bankClick)
        val cash = next(accounts)
        see(cash, "余额提现", "银联(招商银行(尾号1234))", serverData("other/page?Id=27").asJsonObject["Content"].asString)
        val root = cash.window.decorView
        click(root, R.id.done)
        assertEquals("请发送短信验证码", toastText())

        click(root, R.id.send)
        idleUntil { server.state().lastSmsCode("13700000301") != null }
        type(root, R.id.money, "30")
        type(root, R.id.code, server.state().lastSmsCode("13700000301"))
        click(root, R.id.done)
        typePayPassword("123456")
        idleUntil { cash.isFinishing }
        assertEquals("提交成功，请等待审核", toastText())
        assertEquals("70.00", a.balance)
        assertEquals("提现到招商银行(尾号1234)", a.balanceOut[0].content)
        assertTrue(wallet.isFinishing)
        see(wallet, "70.00")
    }

    /** J31: a rebate transferred out early, after its notice, gives its ratio to the bound account and shows in the transfer records. */
    @Test
    fun rebateTransferredOutEarly() {
        val a = logIn("13700000311", "100.00")
        a.bindingAl = "2088000000000311"
        val sofa = rec(a.rebates, 2000, "购买沙发返利", 30).apply { ratio = "0.85" }
        rec(a.rebates, 1000, "购买茶几返利", 30).ratio = "0.85"
        val wallet = walletFromMe(R.id.fanLiClick)
        val page = page(wallet)
        see(page, "购买沙发返利", "购买茶几返利", "(6%税点)")
        click(page, R.id.getMoney)
        assertEquals("请选择要转出的折让", toastText())

        rowOf(page, "购买沙发返利").findViewById<View>(R.id.clickView).performClick()
        click(page, R.id.getMoney)
        see(popup().contentView, "您的返利目前未到转出日期，如提前转出，将只获得85%折让")
        views(popup().contentView).first { it is TextView && it.text.toString() == "确定转出" }.performClick()
        idleUntil { sofa.status == "2" }
        assertEquals("100.00", a.balance)
        see(page, "已转出")
        click(page, R.id.rightClick)
        // a pull on the transfer records reloads them
        wallet.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.lannofen.www.ui.fragment.TiXianJiLuFragment>().single().onRefresh()
        see(page, "支付宝(2088000000000311)", "-20.00(实际到账15.98)", "完成")
    }

    /** J32: the bonus page shows the pending bonus, the bonus pool and the commission records; the eye hides them on the server too. */
    @Test
    fun bonusAndCommission() {
        val a = logIn("13700000321")
        rec(a.commissions, 1250, "好友下单奖金", 7)
        rec(a.commissions, 750, "团队奖金", 7)
        rec(a.polyBonuses, 500, "聚宝盆奖金", 7)
        logIn("13700000321")
        val wallet = walletFromMe(R.id.jiangJinClick)
        val page = page(wallet)
        see(page, "20.00", "5.00", "好友下单奖金", "团队奖金", "+12.50", "+7.50")
        click(page, R.id.eye)
        assertEquals(listOf("****", "****"), listOf(R.id.moneyDong, R.id.moneyJu).map { page.findViewById<TextView>(it).text.toString() })
        idleUntil { a.showCommission == "0" }
    }

    /** J33: the account-safety insurance paid from the balance with the pay password. */
    @Test
    fun openTheInsuranceFromTheBalance() {
        val a = logIn("13700000331", "20.00")
        val wallet = walletFromMe()
        val pay = openSafePay(wallet)
        see(pay, "选择支付方式", "余额剩余：20.00")
        click(pay.window.decorView, R.id.btnPay)
        assertEquals("请选择一种支付方式", toastText())
        click(pay.window.decorView, R.id.balanceClick)
        click(pay.window.decorView, R.id.btnPay)
        typePayPassword("123456")
        idleUntil { pay.isFinishing }
        assertEquals("开通成功", toastText())
        assertEquals("1", a.isSafe)
        assertEquals("19.00", a.balance)
        see(wallet, "已开通安全险")
        assertTrue(texts(wallet).none { it.startsWith("未开通安全险") })
    }

    /** J33: the Alipay path: the payment app is not here, so the insurance stays unpaid. */
    @Test
    fun insuranceByAlipayStaysUnpaid() {
        val a = logIn("13700000332", "20.00")
        val pay = openSafePay()
        click(pay.window.decorView, R.id.alipayClick)
        click(pay.window.decorView, R.id.btnPay)
        idleUntil { toastText() == "支付失败" }
        assertTrue(!pay.isFinishing)
        assertEquals("0", a.isSafe)
        assertEquals("20.00", a.balance)
    }

    /** J34: my team's income and the team's order amount, with the income records; the eye hides them on the server too. */
    @Test
    fun myTeamsIncome() {
        val a = logIn("13700000341")
        rec(a.teamIncomes, 300, "团队成员张三购物收益", 7).amountOut = 3000
        rec(a.teamIncomes, 500, "团队成员李四购物收益", 7).amountOut = 5000
        val main = meTab()
        click(main.window.decorView, R.id.myGroup)
        val group = next(main)
        see(group, "8.00", "80.00", "团队成员张三购物收益", "团队成员李四购物收益", "+3.00", "+5.00")
        click(group.window.decorView, R.id.eye)
        assertEquals("****", group.findViewById<TextView>(R.id.moneyDong).text.toString())
        idleUntil { a.showBalance == "0" }
    }

    /** J35 (and J29's income records screen): the seller centre page with the user's token, its links to the app's screens, and sharing the invitation. */
    @Test
    fun sellerCentreOpensTheAppsScreensAndSharesTheInvitation() {
        val a = logIn("13700000351")
        a.memberType = "1"
        rec(a.balanceIn, 1000, "奖金到期转入余额")
        rec(a.balanceIn, 400, "返利到期转入余额")
        logIn("13700000351")
        val main = meTab()
        see(main, "消费商中心")
        click(main.window.decorView, R.id.toSaller)
        val web = next(main) as SallerWebActivity
        val wv = webView(web)
        val token = UserInfoManager.getInstance().token
        assertEquals(H5Url.toSeller + token, shadowOf(wv).lastLoadedUrl)
        assertEquals(mapOf("platform" to "1", "token" to token), shadowOf(wv).lastAdditionalHttpHeaders)
        val page = fetch(shadowOf(wv).lastLoadedUrl)
        assertTrue(page.contains("邀请码：${a.reCode}") && page.contains("jiangjin.html"))

        val client = shadowOf(wv).webViewClient
        assertTrue(!client.shouldOverrideUrlLoading(wv, H5Url.rule))
        assertTrue(client.shouldOverrideUrlLoading(wv, server.baseUrl + "h5/jiangjin.html"))
        val income = next(web) as MyWalletYUEActivity
        see(income, "收入记录", "奖金到期转入余额", "返利到期转入余额")
        assertTrue(client.shouldOverrideUrlLoading(wv, server.baseUrl + "h5/yaoqing.html"))
        assertTrue(next(web) is YaoQingActivity)
        assertTrue(client.shouldOverrideUrlLoading(wv, server.baseUrl + "h5/dingdan.html"))
        assertTrue(next(web) is JiangJinDingDanActivity)

        click(web.window.decorView, R.id.share)
        click(popup().contentView, R.id.wechat)
        assertEquals("成功了", toastText())
    }

    /** J36: the users I invited, counted in the tab, and the invitation reward records. */
    @Test
    fun invitedUsersAndRewards() {
        val a = logIn("13700000361")
        a.memberType = "1"
        server.state().seedUser("13700000362", "abc12345", "", "0").apply { leader = a.reCode; nickName = "邀请的张三" }
        server.state().seedUser("13700000363", "abc12345", "", "0").apply { leader = a.reCode; nickName = "邀请的李四" }
        rec(a.bonuslogs, 500, "确认收货，您获得奖金").nickName = "邀请的张三"
        rec(a.bonuslogs, 800, "确认收货，您获得奖金").nickName = "邀请的李四"
        logIn("13700000361")
        val main = meTab()
        see(main, "消费商中心")
        click(main.window.decorView, R.id.yaoqing)
        val invite = next(main) as YaoQingActivity
        see(invite, "用户(2)", "邀请的张三", "邀请的李四", "消费总额: 0.00")
        click(invite.window.decorView, R.id.jiLuClick)
        see(invite, "邀请的张三  确认收货，您获得奖金", "邀请的李四  确认收货，您获得奖金", "5.00", "8.00")
    }

    /** J37: a bonus order turned into a 7-day return at its ratio; the server makes it a commission. */
    @Test
    fun bonusOrderChoosesTheSevenDayReturn() {
        val a = logIn("13700000371")
        a.memberType = "1"
        val first = rec(a.polyBonuses, 1000, "购买沙发的奖金订单").apply { nickName = "张三"; ratio = "0.6" }
        rec(a.polyBonuses, 2000, "购买茶几的奖金订单").apply { nickName = "李四"; ratio = "0.6" }
        logIn("13700000371")
        val web = sellerCentre()
        shadowOf(webView(web)).webViewClient.shouldOverrideUrlLoading(webView(web), server.baseUrl + "h5/dingdan.html")
        val orders = next(web) as JiangJinDingDanActivity
        see(orders, "张三 购买沙发的奖金订单", "李四 购买茶几的奖金订单")
        rowOf(orders.window.decorView, "张三 购买沙发的奖金订单").findViewById<View>(R.id.backWay).performClick()
        idle()
        see(popup().contentView, "张三  购买沙发的奖金订单", "60%(7天后返)", "5年返")
        click(popup().contentView, R.id.leftBt)
        see(orders, "+6.00")
        assertEquals("1", first.status)
        assertEquals(600L, a.commissions[0].amount)
    }

    private fun message(a: Store.Account, title: String) = Store.Message().apply {
        id = "m${System.nanoTime()}"
        this.title = title
        content = "$title，详情请查看订单"
        time = System.currentTimeMillis()
        a.messages.add(0, this)
    }

    private fun drawableOf(view: android.widget.ImageView) = shadowOf(view.drawable).createdFromResId

    /** J38: unread messages mark the me tab's icon; the message centre shows the server's page for the user, which reads them. */
    @Test
    fun messagesMarkTheIconAndAreRead() {
        val a = logIn("13700000381")
        message(a, "您的订单已发货")
        message(a, "您获得一笔返利")
        val main = meTab()
        val icon = main.findViewById<android.widget.ImageView>(R.id.message)
        idleUntil { drawableOf(icon) == R.drawable.ic_home_message_has }
        icon.performClick()
        idle()
        val web = next(main) as SimpleWebActivity
        see(web, "消息管理")
        idleUntil { drawableOf(icon) == R.drawable.ic_home_message }
        val token = UserInfoManager.getInstance().token
        assertEquals(H5Url.message + token, shadowOf(webView(web)).lastLoadedUrl)
        assertEquals(mapOf("platform" to "1", "token" to token), shadowOf(webView(web)).lastAdditionalHttpHeaders)
        val page = fetch(shadowOf(webView(web)).lastLoadedUrl)
        assertTrue(page.contains("您的订单已发货") && page.contains("您获得一笔返利"))
        assertTrue(a.messages.all { it.read })
    }

    /** The message centre's links open the app's screens: the bonus link opens the wallet on its bonus page. */
    @Test
    fun simpleWebLinksOpenTheAppsScreens() {
        logIn("13700000382")
        val web = Robolectric.buildActivity(SimpleWebActivity::class.java, android.content.Intent()
            .putExtra("url", H5Url.rule).putExtra("title", "规则说明")).setup().get()
        val client = shadowOf(webView(web)).webViewClient
        assertTrue(!client.shouldOverrideUrlLoading(webView(web), H5Url.aqx))
        assertTrue(client.shouldOverrideUrlLoading(webView(web), server.baseUrl + "h5/jiangjin.html"))
        val wallet = next(web) as MyWalletActivity
        assertEquals(2, find<android.support.v4.view.ViewPager>(wallet.window.decorView)!!.currentItem)
        assertTrue(client.shouldOverrideUrlLoading(webView(web), server.baseUrl + "h5/yaoqing.html"))
        assertTrue(next(web) is YaoQingActivity)
        assertTrue(client.shouldOverrideUrlLoading(webView(web), server.baseUrl + "h5/dingdan.html"))
        assertTrue(next(web) is JiangJinDingDanActivity)
    }

    /** J39: customer service from the me tab hands the chat the user's name and phone. */
    @Test
    fun customerServiceGetsTheUser() {
        logIn("13700000391")
        val main = meTab()
        click(main.window.decorView, R.id.keFu)
        val info = com.sobot.chat.SobotApi.getLastInformation()
        assertEquals(listOf("13700000391", "13700000391", com.lannofen.common.Constant.SOBOT_KEY), listOf(info.uname, info.tel, info.appkey))
    }

    /** J40: the help and about pages, with the app's headers; their customer-service item; a submit link closes them. */
    @Test
    fun helpAndAboutPages() {
        logIn("13700000401")
        val main = meTab()
        for ((id, title, url) in listOf(Triple(R.id.help, "帮助中心", H5Url.help), Triple(R.id.about, "关于我们", H5Url.about))) {
            click(main.window.decorView, id)
            val page = next(main) as AboutHelpActivity
            see(page, title, "在线客服")
            assertTrue(fetch(url).contains(title.substring(0, 2)))
            // a tap on the item's text reaches the item (the text is not clickable itself)
            (views(page.window.decorView).filterIsInstance<TextView>().first { it.text == "在线客服" }.parent as View).performClick()
            assertEquals("13700000401", com.sobot.chat.SobotApi.getLastInformation().tel)
            loadsWithHeadersAndCloses(page, url)
        }
    }

    /** H5Activity (a banner's activity page) loads its page with the app's headers; a submit link closes it. */
    @Test
    fun h5PageLoadsWithTheAppsHeaders() {
        logIn("13700000402")
        val url = H5Url.active + "1"
        val h5 = Robolectric.buildActivity(H5Activity::class.java, android.content.Intent()
            .putExtra(H5Activity.TITLE, "活动").putExtra(H5Activity.URL, url)).setup().get()
        loadsWithHeadersAndCloses(h5, url)
    }

    /** The page loaded the url with the app's headers; another page stays inside, a submit link closes it. */
    private fun loadsWithHeadersAndCloses(page: android.app.Activity, url: String) {
        assertEquals(url, shadowOf(webView(page)).lastLoadedUrl)
        assertEquals(mapOf("platform" to "1", "token" to UserInfoManager.getInstance().token), shadowOf(webView(page)).lastAdditionalHttpHeaders)
        val client = shadowOf(webView(page)).webViewClient
        assertTrue(!client.shouldOverrideUrlLoading(webView(page), H5Url.rule) && !page.isFinishing)
        client.shouldOverrideUrlLoading(webView(page), server.baseUrl + "h5/submit.htm")
        assertTrue(page.isFinishing)
    }

    /** J41: clearing the cache asks first, then empties the app's cache folder. */
    @Test
    fun clearTheCache() {
        logIn("13700000411")
        val main = meTab()
        val file = java.io.File(main.cacheDir, "img/cached.png").apply { parentFile!!.mkdirs(); writeText("x") }
        click(main.window.decorView, R.id.clearCache)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertTrue(texts(dialog.window!!.decorView).contains("您确定要清除缓存？"))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("清除成功", toastText())
        assertTrue(!file.exists())
    }

    /** J42: the withdrawal accounts from the me tab show what the server has bound; binding is not open and rows do not withdraw. */
    @Test
    fun withdrawalAccounts() {
        val a = logIn("13700000421")
        a.bindingAl = "zhang***@163.com"
        logIn("13700000421")
        val main = meTab()
        click(main.window.decorView, R.id.account)
        val accounts = next(main)
        see(accounts, "提现账户", "zhang***@163.com", "去绑定")
        click(accounts.window.decorView, R.id.alipayClick)
        assertEquals(null, shadowOf(accounts).nextStartedActivity)
        click(accounts.window.decorView, R.id.bank)
        assertEquals("暂未开放", toastText())
    }

    /** U2: adding a bank card (a screen nothing opens, started by its Intent): SMS code to the reserved phone, then the server binds the card. */
    @Test
    fun addABankCard() {
        val a = logIn("13700000431")
        val edit = Robolectric.buildActivity(com.lannofen.www.ui.activity.EditBankActivity::class.java).setup().get()
        val root = edit.window.decorView
        val done = views(root).filterIsInstance<TextView>().first { it.text == "完成" }.parent as View
        done.performClick()
        assertEquals("请发送短信验证码", toastText())
        type(root, R.id.phone, "1370000043")
        click(root, R.id.send)
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast())
        type(root, R.id.phone, "13700000431")
        click(root, R.id.send)
        idleUntil { server.state().lastSmsCode("13700000431") != null }
        type(root, R.id.name, "张三")
        type(root, R.id.idacrd, "110101199001011234")
        type(root, R.id.bankNum, "6225880112345678")
        type(root, R.id.bankName, "招商银行")
        type(root, R.id.code, server.state().lastSmsCode("13700000431"))
        done.performClick()
        idleUntil { edit.isFinishing }
        assertEquals("绑定成功", toastText())
        assertEquals(listOf("招商银行(尾号5678)", "6225880112345678"), listOf(a.bindingBank, a.bindingBankno))
    }

    /** U3: my bank card (a screen nothing opens) shows the card number masked; unbinding asks first and the server drops the card. */
    @Test
    fun unbindMyBankCard() {
        val a = logIn("13700000441")
        a.bindingBank = "招商银行(尾号5678)"
        a.bindingBankno = "6225880112345678"
        logIn("13700000441")
        val card = Robolectric.buildActivity(com.lannofen.www.ui.activity.MyBankCardActivity::class.java).setup().get()
        see(card, "我的银行卡", "6225********5678")
        click(card.window.decorView, R.id.delete)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertTrue(texts(dialog.window!!.decorView).contains("解除绑定？"))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { card.isFinishing }
        assertEquals("解绑成功", toastText())
        assertEquals("0", a.bindingBank)
        assertEquals("0", UserInfoManager.getInstance().userInfo.bindingBank)
    }

    /** Logs the seeded account in again and opens the bank-card withdrawal with its SMS code sent. */
    private fun bankWithdrawalWithCodeSent(phone: String): com.lannofen.www.ui.activity.WithdrawCashActivity {
        logIn(phone, "100.00")
        val cash = Robolectric.buildActivity(com.lannofen.www.ui.activity.WithdrawCashActivity::class.java,
            android.content.Intent().putExtra("type", 2)).setup().get()
        click(cash.window.decorView, R.id.send)
        idleUntil { server.state().lastSmsCode(phone) != null }
        return cash
    }

    /** A wrong SMS code: the server's message is shown, the code must be sent again, and nothing is withdrawn. */
    @Test
    fun withdrawalWithAWrongCodeIsRefused() {
        val a = logIn("13700000302", "100.00")
        a.bindingBank = "招商银行(尾号1234)"
        val cash = bankWithdrawalWithCodeSent("13700000302")
        val root = cash.window.decorView
        type(root, R.id.money, "30")
        type(root, R.id.code, if (server.state().lastSmsCode("13700000302") == "000000") "111111" else "000000")
        click(root, R.id.done)
        typePayPassword("123456")
        idleUntil { toastText() == "验证码错误" }
        assertEquals("获取验证码", cash.findViewById<TextView>(R.id.send).text.toString())
        click(root, R.id.done)
        assertEquals("请发送短信验证码", toastText())
        assertEquals("100.00", a.balance)
    }

    /** A wrong pay password for the insurance: the server's message, and the insurance stays closed. */
    @Test
    fun insuranceWithAWrongPayPasswordIsRefused() {
        val a = logIn("13700000333", "20.00")
        val pay = Robolectric.buildActivity(com.lannofen.www.ui.activity.OpenSafePayActivity::class.java).setup().get()
        click(pay.window.decorView, R.id.balanceClick)
        click(pay.window.decorView, R.id.btnPay)
        typePayPassword("654321")
        idleUntil { toastText() == "支付密码错误" }
        assertEquals(listOf("0", "20.00"), listOf(a.isSafe, a.balance))
    }

    /** The wallet opened without a tab starts on the balance page; the bonus tab then opens its page. */
    @Test
    fun walletWithoutATabStartsOnTheBalance() {
        logIn("13700000461")
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java).setup().get()
        val pager = find<android.support.v4.view.ViewPager>(wallet.window.decorView)!!
        assertEquals(0, pager.currentItem)
        click(wallet.window.decorView, R.id.jiangJinClick)
        assertEquals(2, pager.currentItem)
    }

    /** The lists shown on a screen. */
    private fun lists(activity: android.app.Activity) = views(activity.window.decorView).count { it is RecyclerView && it.isShown }

    /** Rotated, the wallet and the income records screen show each of their lists once; leaving the wallet right after a tap on the eye is safe. */
    @Test
    fun walletScreensRecreatedShowEachListOnce() {
        val a = logIn("13700000471")
        rec(a.balanceIn, 1200, "返利到期转入余额")
        val main = meTab()
        see(main, "100.00")
        click(main.window.decorView, R.id.yuEClick)
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val income = Robolectric.buildActivity(MyWalletYUEActivity::class.java).setup()
        for (screen in listOf(wallet, income)) {
            see(screen.get(), "返利到期转入余额")
            val shown = lists(screen.get())
            screen.recreate()
            see(screen.get(), "返利到期转入余额")
            assertEquals(shown, lists(screen.get()))
        }
        wallet.get().supportFragmentManager.fragments.filterIsInstance<com.lannofen.www.ui.fragment.WalletYuEFragment>().single()
            .view!!.findViewById<View>(R.id.eye).performClick()
        wallet.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
    }

    /** The rebate and bonus pages offer the insurance to who has not opened it and say so to who has. */
    @Test
    fun insuranceOnTheRebateAndBonusPages() {
        for ((phone, safe, shown) in listOf(Triple("13700000481", "0", "开通安全险"), Triple("13700000482", "1", "已开通安全险"))) {
            logIn(phone).isSafe = safe
            logIn(phone)
            for (tab in listOf(R.id.fanLiClick, R.id.jiangJinClick)) {
                val page = page(walletFromMe(tab))
                see(page, shown)
                assertEquals(1, texts(page).count { it.endsWith("开通安全险") })
            }
        }
    }

    /** Waits for the toast that says the server did not answer. */
    private fun seeNoReply(toastsBefore: Int) = idleUntil { ShadowToast.shownToastCount() > toastsBefore && toastText() == "网络异常，请稍后重试" }

    /** A pull on the spending or the invitation records that gets no reply says so, and the next pull loads them; a record of another kind shows its own title. */
    @Test
    fun recordListsLoadAgainAfterAPullWithNoReply() {
        val a = logIn("13700000491")
        a.memberType = "1"
        rec(a.balanceOut, 500, "购物消费")
        rec(a.bonuslogs, 500, "确认收货，您获得奖金").nickName = "邀请的张三"
        logIn("13700000491")
        val wallet = walletFromMe()
        click(wallet.window.decorView, R.id.rightClick)
        see(wallet, "购物消费")
        val spending = wallet.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.lannofen.www.ui.fragment.XiaoFeiJiLuFragment>().single()
        val reconnectSpending = cutOff(spending.presenter!!)
        spending.onRefresh()
        seeNoReply(0)
        reconnectSpending()
        rec(a.balanceOut, 300, "转给好友").type = "2"
        spending.onRefresh()
        see(wallet, "转给好友", "购物消费")

        val main = meTab()
        see(main, "消费商中心")
        click(main.window.decorView, R.id.yaoqing)
        val invite = next(main) as YaoQingActivity
        click(invite.window.decorView, R.id.jiLuClick)
        see(invite, "邀请的张三  确认收货，您获得奖金")
        val rewards = invite.supportFragmentManager.fragments.filterIsInstance<com.lannofen.www.ui.fragment.YaoQingJiLuFragment>().single()
        val reconnectRewards = cutOff(rewards.presenter!!)
        val toasts = ShadowToast.shownToastCount()
        rewards.onRefresh()
        seeNoReply(toasts)
        reconnectRewards()
        rec(a.bonuslogs, 800, "确认收货，您获得奖金").nickName = "邀请的李四"
        rewards.onRefresh()
        see(invite, "邀请的李四  确认收货，您获得奖金")
    }

    /** A withdrawal of the balance, or a rebate transferred out, that gets no reply: the loading goes, the screen says so, nothing moves. */
    @Test
    fun withdrawalsWithNoReplySaySo() {
        val a = logIn("13700000501", "100.00")
        a.bindingBank = "招商银行(尾号1234)"
        a.bindingAl = "2088000000000501"
        val sofa = rec(a.rebates, 2000, "购买沙发返利", 30).apply { ratio = "0.85" }
        val cash = bankWithdrawalWithCodeSent("13700000501")
        val root = cash.window.decorView
        cutOff(cash.presenter!!)
        type(root, R.id.money, "30")
        type(root, R.id.code, server.state().lastSmsCode("13700000501"))
        click(root, R.id.done)
        typePayPassword("123456")
        seeNoReply(0)
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)

        val wallet = walletFromMe(R.id.fanLiClick)
        val page = page(wallet)
        see(page, "购买沙发返利")
        cutOff(wallet.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.lannofen.www.ui.fragment.FanLiJiLuFragment>().single().presenter!!)
        rowOf(page, "购买沙发返利").findViewById<View>(R.id.clickView).performClick()
        click(page, R.id.getMoney)
        val toasts = ShadowToast.shownToastCount()
        views(popup().contentView).first { it is TextView && it.text.toString() == "确定转出" }.performClick()
        seeNoReply(toasts)
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        assertEquals(listOf("100.00", "0"), listOf(a.balance, sofa.status))
    }

    /** The vouchers: a reload the server refuses says why and stops the pull; a voucher without usage records shows none. */
    @Test
    fun voucherListRefusedAndVoucherWithoutRecords() {
        logIn("13700000511")
        server.state().expireTokens("13700000511")
        val mine = Robolectric.buildActivity(com.lannofen.www.ui.activity.MytihuoquanAct::class.java).setup().get()
        mine.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).setCurrentItem(1, false)
        val refresh = mine.fragments[1].view!!.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.refreshLayout)
        refresh.isRefreshing = true
        (android.support.v4.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { toastText() == "登录已过期，请重新登录" && !refresh.isRefreshing }

        val records = Robolectric.buildActivity(com.lannofen.www.ui.activity.ThqDetailAct::class.java, android.content.Intent()
            .putExtra("info", Gson().toJson(emptyList<com.lannofen.www.entity.resp.ThqDetailBean>()))).setup().get()
        assertEquals(View.GONE, records.findViewById<View>(R.id.tv_bianhao).visibility)
    }

    /** The voucher screen left while its lists reload takes no late reply (what RxJava cannot deliver would end the app). */
    @Test
    fun voucherScreenLeftWhileItsListsLoad() {
        logIn("13700000521")
        val undelivered = mutableListOf<Throwable>()
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { undelivered.add(it) }
        try {
            val mine = Robolectric.buildActivity(com.lannofen.www.ui.activity.MytihuoquanAct::class.java).setup()
            mine.pause().resume()
            mine.get().findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).setCurrentItem(1, false)
            mine.pause().stop().destroy()
            val end = System.currentTimeMillis() + 1500
            idleUntil { System.currentTimeMillis() > end }
            assertEquals(emptyList<Throwable>(), undelivered)
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null)
        }
    }

    /** Who is not a seller yet gets the hint instead of the seller centre or the invitations. */
    @Test
    fun notASellerGetsTheHint() {
        logIn("13700000352")
        val main = meTab()
        see(main, "成为消费商")
        for (id in listOf(R.id.toSaller, R.id.yaoqing)) {
            click(main.window.decorView, id)
            val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
            assertTrue(texts(dialog.window!!.decorView).contains("您还未成为消费商，快去购买商品吧"))
            dialog.dismiss()
            assertEquals(null, shadowOf(main).nextStartedActivity)
        }
    }
}
