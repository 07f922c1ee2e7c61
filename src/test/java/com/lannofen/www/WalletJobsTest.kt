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
import com.lannofen.www.ui.activity.MyWalletActivity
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

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
    private fun openSafePay(): android.app.Activity {
        val wallet = walletFromMe()
        see(wallet, "未开通安全险")
        click(wallet.window.decorView, R.id.openSafeT)
        val agreement = popup().contentView
        click(agreement, R.id.rightBt)
        assertEquals("请先同意《安全险开通协议》", toastText())
        agreement.findViewById<android.widget.CheckBox>(R.id.ckb_all_choose).isChecked = true
        click(agreement, R.id.rightBt)
        return next(wallet)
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
    }

    /** J31: a rebate transferred out early, after its notice, gives its ratio to the balance and shows in the transfer records. */
    @Test
    fun rebateTransferredOutEarly() {
        val a = logIn("13700000311", "100.00")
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
        click(popup().contentView, R.id.leftBt)
        idleUntil { sofa.status == "2" }
        assertEquals("115.98", a.balance)
        see(page, "已转出")
        click(page, R.id.rightClick)
        // a pull on the transfer records reloads them
        wallet.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<com.lannofen.www.ui.fragment.TiXianJiLuFragment>().single().onRefresh()
        see(page, "-20.00(实际到账15.98)", "完成")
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
        val pay = openSafePay()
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
}
