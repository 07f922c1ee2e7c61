/*
 * Robolectric unit tests for the shared base layer. They cover how SuccessConsumer routes a reply
 * to a BaseView, the token-expiry event on EventBus, the parameter maps and JSON PATCH body that
 * requests produce, and the money and time formatting helpers. A fake view and an anonymous
 * consumer both append to one calls list, so each test asserts the exact order of callbacks.
 * AppUtil is given the Robolectric application before every test. Global state such as
 * UserInfoManager.isLoginDisable, the default EventBus and the default TimeZone is set inside the
 * test that needs it.
 */
package com.lannofen

import com.lannofen.base.BaseResponse
import com.lannofen.base.BaseView
import com.lannofen.base.PatchRequest
import com.lannofen.net.SuccessConsumer
import com.lannofen.net.TokenExpireEvent
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.util.TimeUtil
import com.lannofen.www.entity.req.EditCartReq
import com.lannofen.www.entity.req.LoginRequest
import com.lannofen.www.entity.req.ModifyPswReq
import com.lannofen.www.entity.req.PageRequest
import okio.Buffer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty log.
     */
    private val calls = mutableListOf<String>()
    /**
     * showLoading records nothing, so the log holds only hide, error and success entries.
     */
    private val view = object : BaseView {
        override fun showLoading() {}
        override fun hideLoading() { calls += "hide" }
        override fun onError(code: String?, msg: String?) { calls += "error $code $msg" }
    }

    @Before
    fun setUp() = AppUtil.init(RuntimeEnvironment.getApplication())

    private fun reply(code: String, msg: String, data: String? = null) =
        BaseResponse<String>().apply { returnCode = code; this.msg = msg; this.data = data }

    /**
     * Each call makes a new consumer bound to the same view, so separate replies share no consumer
     * state.
     */
    private fun consumer() = object : SuccessConsumer<BaseResponse<String>>(view) {
        override fun onSuccess(response: BaseResponse<String>) { calls += "success ${response.data}" }
    }

    @Test
    fun successReachesOnSuccessAndFailureReachesOnErrorWithCodeAndMessage() {
        consumer().accept(reply("0000", "ok", "data"))
        consumer().accept(reply("0001", "密码错误"))
        // Every accept logs hide before its outcome. Code 0000 reaches onSuccess with its data,
        // and 0001 reaches onError with the reply's code and msg passed through unchanged.
        assertEquals(listOf("hide", "success data", "hide", "error 0001 密码错误"), calls)
    }

    @Test
    fun tokenExpiryRepliesPostTokenExpireEventOnceUntilLoginOpens() {
        // Two identical 0002 replies must yield exactly one event. The flag is reset in finally so
        // that later tests also start from false.
        UserInfoManager.isLoginDisable = false
        val events = mutableListOf<Any>()
        val subscriber = object {
            @Subscribe
            fun onEvent(e: TokenExpireEvent) { events += e }
        }
        // This is the default bus, the one the consumer's event reaches. Unregistering in finally
        // keeps the subscriber from outliving the test.
        EventBus.getDefault().register(subscriber)
        try {
            consumer().accept(reply("0002", "请重新登录"))
            consumer().accept(reply("0002", "请重新登录"))
        } finally {
            UserInfoManager.isLoginDisable = false
            EventBus.getDefault().unregister(subscriber)
        }
        // The second expiry reply posts no event, but it still reaches onError, as the last log
        // entry shows.
        assertEquals(1, events.size)
        assertEquals("error 0002 请重新登录", calls.last())
    }

    @Test
    fun requestsGoOutUnderTheServersNames() {
        val login = LoginRequest().apply { Phone = "13800000000"; Password = "secret1" }
        assertEquals(mapOf("Phone" to "13800000000", "Password" to "secret1"), login.params())
        // a page request without a Limit asks for 12, and params() does not pile up across calls
        val page = PageRequest().apply { pageNo = 2 }
        // The first result is discarded. The second map proves that repeated calls yield the same
        // two entries and that Limit defaults to 12.
        page.params()
        assertEquals(mapOf("PageNo" to 2, "Limit" to 12), page.params())
        // an empty old password is left out of the body
        assertNull(ModifyPswReq().apply { NewPassword = "n" }.params()["Password"])

        // The body is written into an okio Buffer so it can be read back as UTF-8 JSON under the
        // server's key names.
        val body = PatchRequest(EditCartReq().apply { cartId = "7"; quantity = "3" }).requestBody
        val buffer = Buffer()
        body.writeTo(buffer)
        assertEquals("{\"CartId\":\"7\",\"Quantity\":\"3\"}", buffer.readUtf8())
        assertTrue(body.contentType().toString().startsWith("application/json"))
    }

    @Test
    fun moneyAndTimeFormatting() {
        // 12.345 becomes 12.35 with two decimals, a null string becomes 0.00, 3.1 is padded to
        // 3.10, and 7.0 is printed with no decimals.
        assertEquals("12.35", MoneyUtil.formatMoney(12.345))
        assertEquals("0.00", MoneyUtil.formatMoney2(null as String?))
        assertEquals("3.10", MoneyUtil.formatMoney2("3.1"))
        assertEquals("7", MoneyUtil.formatIntger(7.0))
        // formatTime uses the default zone. The expected text is eight hours ahead of the UTC
        // reading of 1577836800000 ms, so both the Long and the String overload must apply UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        assertEquals("2020-01-01 08:00:00", TimeUtil.formatTime(1577836800000L, "yyyy-MM-dd HH:mm:ss"))
        assertEquals("2020-01-01 08:00:00", TimeUtil.formatTime("1577836800000", "yyyy-MM-dd HH:mm:ss"))
        assertEquals("", TimeUtil.formatTime(null as String?, "yyyy-MM-dd"))
    }
}
