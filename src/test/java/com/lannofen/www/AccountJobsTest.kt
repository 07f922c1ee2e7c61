/*
 * Robolectric journey tests for the account and security screens, run against a test server
 * reached through server.baseUrl and inspected through server.state(). A typical test seeds an
 * account and either logs in directly with logIn or drives LoginActivity. It then types and clicks
 * by view id through the companion helpers, each of which calls idle() after acting, and follows
 * started screens with next. The assertions check toasts, dialog texts and screen texts for the
 * app's messages, and the server's stored account for the lasting result. Third-party sign-in,
 * push and binding go through the test hooks of JPush and Umeng and through the YunPay
 * authentication service's Binder interfaces.
 */
package com.lannofen.www

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.fly.aes.AES256Util
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lannofen.common.ServerConfig
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.MD5Util
import com.lannofen.util.SPUtil
import com.lannofen.www.ui.activity.AccountSafeActivity
import com.lannofen.www.ui.activity.CertificationActivity
import com.lannofen.www.ui.activity.CertificationDetailActivity
import com.lannofen.www.ui.activity.ChangeBindPhoneActivity
import com.lannofen.www.ui.activity.FindPswSecondActivity
import com.lannofen.www.ui.activity.ScanActivity
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.lannofen.www.ui.activity.ChangNewPhoneActivity
import com.lannofen.www.ui.activity.ChangPhoneActivity
import com.lannofen.www.ui.activity.UserInfoActivity
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lannofen.www.ui.activity.FindPswFirstActivity
import com.lannofen.www.ui.activity.LoginActivity
import com.lannofen.www.ui.activity.MainActivity
import com.lannofen.www.ui.activity.MyWalletActivity
import com.lannofen.www.ui.activity.ModifyLoginPswActivity
import com.lannofen.www.ui.activity.PerfectThirdLoginInfoActivity
import com.lannofen.www.ui.activity.RegisteActivity
import com.obterel.yunpaysdk.AuthenticationService
import com.obterel.yunpaysdk.AuthorUser
import com.obterel.yunpaysdk.IAuthenticationHandle
import com.obterel.yunpaysdk.IAuthenticationResultCallback
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Account and security: log in, third-party sign-in, register, passwords, phone, binding, profile. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : ShopTest() {

    /**
     * Members of a companion object can be called without an instance, so other test classes can
     * use them as AccountJobsTest.type and so on.
     */
    companion object {
        /**
         * setText replaces the whole field rather than appending. The idle afterwards lets the
         * effects of the change, such as the login button's enabled state, be processed before the
         * next assertion.
         */
        fun type(a: Activity, id: Int, text: String) {
            a.findViewById<EditText>(id).setText(text)
            idle()
        }

        fun click(a: Activity, id: Int) {
            a.findViewById<View>(id).performClick()
            idle()
        }

        fun startMain(): MainActivity {
            // isFirst is stored as false before MainActivity is built, so the main screen is set
            // up as for a returning launch.
            SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false)
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /** The me tab of a user who is not logged in opens the login screen. */
        fun loginScreen(main: MainActivity): LoginActivity {
            // The me tab must start LoginActivity here. The cast throws if a user is already
            // logged in and something else opens.
            click(main, R.id.meView)
            return next(main) as LoginActivity
        }

        /** Logs the phone in the way the login screen stores the server's reply. */
        fun logIn(phone: String, password: String) {
            // This signs in straight against member/signin and bypasses the login screen. The
            // reply's Data object is stored as the current user. The !! on body() throws if the
            // reply carries no body.
            val body = OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "member/signin")
                .post(FormBody.Builder().add("Phone", phone).add("Password", password).build()).build()).execute().body()!!.string()
            UserInfoManager.getInstance().userInfo =
                Gson().fromJson(JsonParser.parseString(body).asJsonObject["Data"], UserInfo::class.java)
        }

        /** The profile the server holds for a token. */
        fun serverUser(token: String) = JsonParser.parseString(OkHttpClient().newCall(Request.Builder()
            .url(server.baseUrl + "member/info").header("token", token).build()).execute().body()!!.string()).asJsonObject

        /** The code the server sent to the phone, once it differs from the one sent before. */
        fun sentCode(phone: String, before: String? = null): String {
            // Passing the code seen earlier as before makes this wait for a new one, so a resend
            // can be told apart from the first send, as setPayPasswordBySms does.
            idleUntil { server.state().lastSmsCode(phone).let { it != null && it != before } }
            return server.state().lastSmsCode(phone)
        }

        /** The me tab of a logged-in user, and the screen one of its rows opens. */
        fun fromMe(row: Int): Activity {
            // This builds a fresh MainActivity. Any user must already be stored with logIn for the
            // me tab rows to lead past the login screen.
            val main = startMain()
            click(main, R.id.meView)
            click(main, row)
            return next(main)
        }
    }

    /** J3 + J43: the button waits for 11 digits and 6 characters; a wrong password shows the server's word. */
    @Test
    fun logInWithPhoneAndPassword() {
        val phone = "13900000301"
        val account = server.state().seedUser(phone, "secret1", "", "0")
        val main = startMain()
        val login = loginScreen(main)
        // A ten-digit phone with a six-character password keeps the button disabled, and so does
        // eleven digits with five characters. Only eleven digits and six characters enable it,
        // even when the password is wrong.
        type(login, R.id.phone, phone.dropLast(1))
        type(login, R.id.psw, "secret1")
        assertFalse(login.findViewById<View>(R.id.login).isEnabled)
        type(login, R.id.phone, phone)
        type(login, R.id.psw, "secre")
        assertFalse(login.findViewById<View>(R.id.login).isEnabled)
        type(login, R.id.psw, "wrong1")
        assertTrue(login.findViewById<View>(R.id.login).isEnabled)
        // Two quick clicks send two requests. The loading dialog must still be showing while both
        // are outstanding.
        login.findViewById<View>(R.id.login).performClick()
        login.findViewById<View>(R.id.login).performClick()
        assertTrue("two requests on their way keep the loading shown", ShadowDialog.getLatestDialog().isShowing)
        // The toast must carry the server's wrong-password message, and no user may be stored.
        idleUntil { toast() == "手机号或密码错误" }
        assertFalse(UserInfoManager.getInstance().isLogin)

        type(login, R.id.psw, "secret1")
        click(login, R.id.login)
        idleUntil { UserInfoManager.getInstance().isLogin }
        // The stored token is checked against the server: member/info for that token must return
        // this phone.
        assertEquals(phone, serverUser(UserInfoManager.getInstance().token)["Data"].asJsonObject["Phone"].asString)
        // The account was seeded with no yftId. After login a dialog asks the user to bind a
        // YunFuTong account, and the JPush alias becomes the account id.
        idleUntil { dialogTexts().contains("绑定云付通账户才可获得推荐奖励云积分") }
        assertEquals(account.id, JPushInterface.getAlias())
    }

    /** J43: a reply that says the token expired sends the user to log in again. */
    @Test
    fun expiredTokenLogsInAgain() {
        val phone = "13900004301"
        val account = server.state().seedUser(phone, "secret1", "", "0")
        account.yftId = "yft-4301"
        logIn(phone, "secret1")
        val main = startMain()
        // Tokens are expired after logIn stored one, so the me tab's next request gets the expiry
        // reply.
        server.state().expireTokens(phone)
        click(main, R.id.meView)
        idleUntil { main.isFinishing }
        // This drains every intent main started. Expiry must start exactly one MainActivity kind
        // and one LoginActivity kind, and finish main.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertEquals(setOf(MainActivity::class.java.name, LoginActivity::class.java.name), started.map { it.component!!.className }.toSet())
        val relogin = started.first { it.component!!.className == MainActivity::class.java.name }
        // The MainActivity intent carries From=relogin. It is built so the app handles that
        // restart before the login screen runs.
        assertEquals("relogin", relogin.getStringExtra("From"))
        Robolectric.buildActivity(MainActivity::class.java, relogin).setup()
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            started.first { it.component!!.className == LoginActivity::class.java.name }).setup().get()
        // After expiry the alias is no longer the account id, and logging in again restores it.
        assertTrue(JPushInterface.getAlias() != account.id)
        type(login, R.id.phone, phone)
        type(login, R.id.psw, "secret1")
        click(login, R.id.login)
        idleUntil { login.isFinishing }
        // ReturnCode 0000 from member/info shows that the new token is accepted.
        assertEquals("0000", serverUser(UserInfoManager.getInstance().token)["ReturnCode"].asString)
        assertEquals(account.id, JPushInterface.getAlias())
    }

    /** J43: a tapped push notification reaches the screen its type names (1: the wallet) through MainActivity. */
    @Test
    fun tappedPushOpensTheScreenItsTypeNames() {
        val phone = "13900004302"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        startMain()
        val app = RuntimeEnvironment.getApplication()
        // The broadcast mimics an opened JPush notification: the app's package is the category,
        // and the extras say type 1.
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.packageName)
            .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}"))
        idle()
        // The receiver starts MainActivity from the application. Building that intent makes
        // MainActivity forward to MyWalletActivity.
        val pushed = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, pushed.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, pushed).setup().get()
        assertEquals(MyWalletActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** Signs in with a QQ account (open id qq-open-N) not yet bound: the bind-phone screen it leads to. */
    private fun qqSignInToBindPhone(n: String): PerfectThirdLoginInfoActivity {
        // The Umeng test account makes the QQ button sign in with this open id and nickname
        // without a real platform app.
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, "qq-open-$n", "QQ用户$n")
        val login = loginScreen(startMain())
        click(login, R.id.qq)
        // The server has no account for this open id, so the app reports that no phone is bound
        // and opens PerfectThirdLoginInfoActivity.
        idleUntil { toast() == "该账号尚未绑定手机号" }
        val perfect = next(login) as PerfectThirdLoginInfoActivity
        idle()
        return perfect
    }

    /** J4: QQ sign-in of an account not yet bound goes on to bind a phone by SMS. */
    @Test
    fun qqSignInBindsAPhone() {
        val phone = "13900000401"
        val perfect = qqSignInToBindPhone("401")
        type(perfect, R.id.phone, phone)
        // The order of checks matters: a code typed before any send is refused on done, and a
        // ten-digit phone is refused on send. Only the code actually sent binds the phone.
        type(perfect, R.id.code, "1234")
        click(perfect, R.id.done)
        assertEquals("请发送短信验证码", toast())
        type(perfect, R.id.phone, phone.drop(1))
        click(perfect, R.id.send)
        assertEquals("请输入正确手机号", toast())
        type(perfect, R.id.phone, phone)
        click(perfect, R.id.send)
        type(perfect, R.id.code, sentCode(phone))
        click(perfect, R.id.done)
        idleUntil { perfect.isFinishing }
        // The new account keeps the QQ open id and nickname from the test account, and it becomes
        // the current user.
        val account = server.state().account(phone)
        assertEquals("qq-open-401", account.qqId)
        assertEquals("QQ用户401", account.nickName)
        assertEquals(account.id, UserInfoManager.getInstance().userInfo.id)
    }

    /** J4: a cancelled platform screen leaves the bind-phone screen as it was; a bind that gets no reply says so. */
    @Test
    fun bindPhoneSurvivesCancelAndNoReply() {
        val phone = "13900000403"
        val perfect = qqSignInToBindPhone("403")
        // A cancelled result for request code 1 is delivered to the screen. The steps that follow
        // show the screen still sends codes.
        shadowOf(perfect).callOnActivityResult(1, Activity.RESULT_CANCELED, null)
        type(perfect, R.id.phone, phone)
        click(perfect, R.id.send)
        type(perfect, R.id.code, sentCode(phone))
        // The presenter is cut off before done, so the bind request gets no reply. The
        // network-error toast must appear and the loading dialog must be hidden.
        cutOff(perfect.presenter!!)
        click(perfect, R.id.done)
        idleUntil { toast() == "网络异常，请稍后重试" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /** J4: YunFuTong sign-in: the YunPay app binds the authentication service and hands over its user. */
    @Test
    fun yunFuTongSignIn() {
        val phone = "13900000402"
        server.state().seedUser(phone, "secret1", "", "0").yftId = "yft-402"
        val login = loginScreen(startMain())
        click(login, R.id.sina)
        // The first click only produces the invalid-scheme toast. Sign-in is then completed by
        // calling the authentication service directly.
        assertEquals("操作失败，无效Scheme！", toast())
        // The login name matches the seeded yftId, so the app logs that account in.
        authorizeInYunPay("yft-402")
        idleUntil { UserInfoManager.getInstance().isLogin }
        assertEquals(phone, UserInfoManager.getInstance().userInfo.phone)
        idleUntil { login.isFinishing }
    }

    /**
     * This plays the YunPay side of the exchange. It builds an AuthorUser from a parcel, binds
     * AuthenticationService in-process, and returns the verdict the service passes to
     * handleResult.
     */
    private fun authorizeInYunPay(loginName: String): Boolean? {
        val parcel = Parcel.obtain()
        // Parcel fields are read back in the order they were written, so the login name goes
        // before the password.
        parcel.writeString(loginName)
        parcel.writeString("yunpay-pwd")
        // The position is rewound to zero so that createFromParcel reads from the first field.
        parcel.setDataPosition(0)
        val user = AuthorUser.CREATOR.createFromParcel(parcel)
        val binder = Robolectric.buildService(AuthenticationService::class.java).create().get().onBind(Intent())
        var result: Boolean? = null
        // The callback is a local Stub. IAuthenticationResultCallback.Stub.asInterface hands back
        // the local object rather than a Proxy when the binder lives in this process.
        IAuthenticationHandle.Stub.asInterface(binder).startAuthentication(user, object : IAuthenticationResultCallback.Stub() {
            override fun handleResult(isSuccess: Boolean) {
                result = isSuccess
            }
        })
        idleUntil { result != null }
        return result
    }

    /** J5: register with an SMS code and the inviter's code. */
    @Test
    fun registerWithSmsAndInvitation() {
        val phone = "13900000501"
        val leader = server.state().seedUser("13900000500", "secret1", "", "0")
        val login = loginScreen(startMain())
        click(login, R.id.registe)
        val reg = next(login) as RegisteActivity
        type(reg, R.id.phone, phone)
        type(reg, R.id.code, "1234")
        type(reg, R.id.psw, "regpass1")
        // leader.reCode is the inviter's code. The server must store it as the new account's
        // leader.
        type(reg, R.id.yaoqingCode, leader.reCode)
        // The button is enabled before any code is sent, so the screen's own checks enforce the
        // order: send an SMS first, then tick the agreement.
        assertTrue(reg.findViewById<View>(R.id.registe).isEnabled)
        click(reg, R.id.registe)
        assertEquals("请发送短信验证码", toast())
        click(reg, R.id.send)
        type(reg, R.id.code, sentCode(phone))
        click(reg, R.id.registe)
        assertEquals("请勾选注册协议", toast())
        reg.findViewById<CheckBox>(R.id.registCB).isChecked = true
        click(reg, R.id.registe)
        idleUntil { reg.isFinishing }
        assertEquals("注册成功", toast())
        val account = server.state().account(phone)
        // The server stores the registration password as typed.
        assertEquals("regpass1", account.password)
        assertEquals(leader.reCode, account.leader)
        assertEquals(account.id, UserInfoManager.getInstance().userInfo.id)
    }

    /** J6: reset the login password by SMS. */
    @Test
    fun resetLoginPasswordBySms() {
        val phone = "13900000601"
        server.state().seedUser(phone, "oldpass1", "", "0")
        val login = loginScreen(startMain())
        click(login, R.id.findPsw)
        val find = next(login) as FindPswFirstActivity
        type(find, R.id.phone, phone)
        click(find, R.id.send)
        type(find, R.id.code, sentCode(phone))
        type(find, R.id.psw, "newpass1")
        // Mismatched passwords are refused before anything reaches the server.
        type(find, R.id.pswTwo, "newpass2")
        click(find, R.id.done)
        assertEquals("两次密码输入不一致", toast())
        type(find, R.id.pswTwo, "newpass1")
        click(find, R.id.done)
        idleUntil { find.isFinishing }
        assertEquals("修改成功", toast())
        assertEquals("newpass1", server.state().account(phone).password)
    }

    /** J7: set the pay password by SMS from account and security; a wrong code shows the server's word. */
    @Test
    fun setPayPasswordBySms() {
        val phone = "13900000701"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        val safe = fromMe(R.id.accountSafe) as AccountSafeActivity
        idleUntil { texts(safe).contains("设置支付密码") }
        click(safe, R.id.modifyPayPsw)
        val find = next(safe) as FindPswFirstActivity
        assertTrue(texts(find).containsAll(listOf("设置支付密码", phone)))
        click(find, R.id.send)
        val code = sentCode(phone)
        // This types a code that is sure to differ from the one sent: 111111 when the real code is
        // 000000, otherwise 000000.
        type(find, R.id.code, if (code == "000000") "111111" else "000000")
        type(find, R.id.psw, "135790")
        type(find, R.id.pswTwo, "135790")
        click(find, R.id.done)
        idleUntil { toast() == "验证码错误" }
        click(find, R.id.send)
        // Passing the first code makes sentCode wait for the resent one.
        type(find, R.id.code, sentCode(phone, code))
        click(find, R.id.done)
        idleUntil { find.isFinishing }
        assertEquals("135790", server.state().account(phone).payPassword)
    }

    /** J8: change the login password with the old one. */
    @Test
    fun changeLoginPassword() {
        val phone = "13900000801"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        val safe = fromMe(R.id.accountSafe) as AccountSafeActivity
        click(safe, R.id.modifyPsw)
        val modify = next(safe) as ModifyLoginPswActivity
        type(modify, R.id.oldPsw, "secret9")
        type(modify, R.id.newPsw, "secret2")
        type(modify, R.id.confirmPsw, "secret3")
        // The two new passwords are compared locally first. After that, a wrong old password
        // brings back the server's message.
        click(modify, R.id.done)
        assertEquals("两次密码输入不一致", toast())
        type(modify, R.id.confirmPsw, "secret2")
        click(modify, R.id.done)
        idleUntil { toast() == "原密码错误" }
        type(modify, R.id.oldPsw, "secret1")
        click(modify, R.id.done)
        idleUntil { modify.isFinishing }
        assertEquals("修改成功", toast())
        assertEquals("secret2", server.state().account(phone).password)
    }

    /** J9: change the bound phone in two steps, each with its own SMS code. */
    @Test
    fun changeBoundPhone() {
        val phone = "13900000901"
        val newPhone = "13900000902"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        val safe = fromMe(R.id.accountSafe)
        click(safe, R.id.modifyPhone)
        val old = next(safe) as ChangPhoneActivity
        // The first step shows the current phone already filled in.
        assertEquals(phone, old.findViewById<EditText>(R.id.et_phone).text.toString())
        type(old, R.id.et_code, "1234")
        click(old, R.id.tv_done)
        assertEquals("请发送手机验证码", toast())
        click(old, R.id.tv_send)
        type(old, R.id.et_code, sentCode(phone))
        click(old, R.id.tv_done)
        val new = next(old) as ChangNewPhoneActivity
        type(new, R.id.et_phone, newPhone.drop(1))
        click(new, R.id.tv_send)
        assertEquals("请输入正确的手机号", toast())
        // After a rejected number the send button stays enabled, because no countdown began.
        assertTrue("no code was sent, so no countdown", new.findViewById<View>(R.id.tv_send).isEnabled)
        type(new, R.id.et_phone, newPhone)
        click(new, R.id.tv_send)
        type(new, R.id.et_code, sentCode(newPhone))
        click(new, R.id.tv_done)
        idleUntil { new.isFinishing }
        assertEquals(newPhone, server.state().account(newPhone).phone)
        // The account moved to the new number, and no account remains under the old one.
        assertEquals(null, server.state().account(phone))
    }

    /** The first step shows the server's message, not its return code. */
    @Test
    fun changePhoneShowsTheServersMessage() {
        val phone = "13900000903"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        // With the token expired the send request fails. The toast must show the server's message
        // text rather than a return code.
        server.state().expireTokens(phone)
        val old = Robolectric.buildActivity(ChangPhoneActivity::class.java).setup().get()
        click(old, R.id.tv_send)
        idleUntil { toast() == "该手机号已被其他账号使用" }
    }

    /** J10: bind WeChat, QQ and YunFuTong from account and security, then unbind WeChat. */
    @Test
    fun bindAndUnbindThirdAccounts() {
        val phone = "13900001001"
        server.state().seedUser(phone, "secret1", "", "0")
        // A second account already holds qq-taken-1002, so the first QQ bind is refused with the
        // already-bound message.
        server.state().seedUser("13900001002", "secret1", "", "0").qqId = "qq-taken-1002"
        logIn(phone, "secret1")
        UMShareAPI.setTestAccount(SHARE_MEDIA.WEIXIN, "wx-1001", "微信1001")
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, "qq-taken-1002", "QQ1002")
        val safe = fromMe(R.id.accountSafe)
        // All three rows show the bind label before any binding is made.
        idleUntil { texts(safe).count { it == "立即绑定" } == 3 }
        click(safe, R.id.rl_wechatState)
        idleUntil { texts(safe).contains("ID：wx-1001") }
        click(safe, R.id.rl_qqState)
        idleUntil { toast() == "该第三方账号已绑定其他用户" }
        UMShareAPI.setTestAccount(SHARE_MEDIA.QQ, "qq-1001", "QQ1001")
        click(safe, R.id.rl_qqState)
        idleUntil { texts(safe).contains("ID：qq-1001") }
        // The sina row starts a YunFuTong binding, which completes when authorizeInYunPay reports
        // success.
        click(safe, R.id.rl_sinaState)
        assertEquals(true, authorizeInYunPay("yft-1001"))
        idleUntil { texts(safe).contains("ID：yft-1001") }
        val account = server.state().account(phone)
        assertEquals(listOf("wx-1001", "qq-1001", "yft-1001"), listOf(account.wxId, account.qqId, account.yftId))

        // Unbinding asks for confirmation. After the positive button only the WeChat row is
        // unbound again, and the server stores 0 as its wxId.
        click(safe, R.id.rl_wechatState)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { texts(safe).count { it == "立即绑定" } == 1 }
        assertEquals("0", account.wxId)
    }

    /** J28: nickname, ID number, sex, birthday, region and avatar, then log out. */
    @Test
    fun editPersonalInfoAndLogOut() {
        val phone = "13900002801"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        val main = startMain()
        click(main, R.id.meView)
        click(main, R.id.userinfoClick)
        // The activity is built from the intent main started. The controller is kept so that
        // pickAvatar can pause and resume it.
        val info = Robolectric.buildActivity(UserInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val screen = info.get()
        // The phone is shown masked, with the middle four digits hidden: 13900002801 becomes
        // 139****2801.
        idleUntil { texts(screen).contains("139****2801") }

        click(screen, R.id.usernameClick)
        val nick = next(screen)
        // An empty nickname is refused before any request is made.
        type(nick, R.id.content, "")
        click(nick, R.id.done)
        assertEquals("请输入昵称", toast())
        type(nick, R.id.content, "小云")
        click(nick, R.id.done)
        idleUntil { nick.isFinishing && texts(screen).contains("小云") }

        click(screen, R.id.idcardClick)
        val card = next(screen)
        // A fourteen-character ID is refused. The eighteen-character one is accepted and shown
        // masked, keeping the first six and last four characters: 110105****002X.
        type(card, R.id.content, "11010519491231")
        click(card, R.id.done)
        assertEquals("请输入正确的身份证", toast())
        type(card, R.id.content, "11010519491231002X")
        click(card, R.id.done)
        idleUntil { card.isFinishing && texts(screen).contains("110105****002X") }

        click(screen, R.id.sexClick)
        // Sex is chosen in a popup window, and picking the woman option stores sex 2 on the
        // server.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.woman).performClick()
        idleUntil { server.state().account(phone).sex == "2" }

        click(screen, R.id.birthdayClick)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // The wheels are found by tag. Setting month 5 shows 05, so the month wheel counts from 1.
        picker.findViewWithTag<NumberPicker>("datepicker_year").value = 1990
        picker.findViewWithTag<NumberPicker>("datepicker_month").value = 5
        picker.findViewWithTag<NumberPicker>("datepicker_day").value = 20
        picker.findViewWithTag<View>("datepicker_ok").performClick()
        idleUntil { texts(screen).contains("1990-05-20") }

        click(screen, R.id.addressClick)
        // The region dialog is used only once its wheels exist.
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && find<NumberPicker>(ShadowDialog.getLatestDialog().window!!.decorView) != null }
        val wheels = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<NumberPicker>()
        // Setting the first wheel to index 1 selects 天津. The confirmation dialog shows 天津-天津, and
        // a second positive click saves it as both city and province.
        wheels[0].value = 1
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(dialogTexts().contains("天津-天津"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { server.state().account(phone).city == "天津" }

        pickAvatar(info)
        idleUntil { server.state().account(phone).avatar.isNotEmpty() }

        val account = server.state().account(phone)
        assertEquals(listOf("小云", "11010519491231002X", "1990-05-20", "天津"),
            listOf(account.nickName, account.cardId, account.birthday, account.province))

        // Logout asks for confirmation. Afterwards no user is logged in and the JPush alias is
        // empty.
        click(screen, R.id.logout)
        assertTrue(dialogTexts().contains("确定要退出?"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(UserInfoManager.getInstance().isLogin)
        assertEquals("", JPushInterface.getAlias())
    }

    /** J28: an avatar upload that gets no reply hides the loading and says so. */
    @Test
    fun avatarWithNoReplySaysSo() {
        val phone = "13900002802"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        idleUntil { texts(info.get()).contains("139****2802") }
        // The presenter is cut off before the pick, so the upload gets no reply.
        cutOff(info.get().presenter!!)
        pickAvatar(info)
        idleUntil { toast() == "网络异常，请稍后重试" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * This replaces the image picker: it writes an 8x8 PNG to the cache and delivers it as the
     * picker's result for the request the avatar row started. It then pauses and resumes the
     * screen, as when returning from the picker.
     */
    private fun pickAvatar(info: ActivityController<UserInfoActivity>) {
        val screen = info.get()
        click(screen, R.id.headImgClick)
        val pick = shadowOf(screen).nextStartedActivityForResult
        val png = File(screen.cacheDir, "avatar.png")
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        val item = ImageItem()
        item.path = png.path
        shadowOf(screen).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
            Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(item)))
        info.pause().resume()
    }

    /** J8 rule: a user whose login password was never set gives only the new one. */
    @Test
    fun firstLoginPasswordNeedsNoOldOne() {
        val phone = "13900000802"
        // The account is seeded with an empty password and passwordSet false. The old-password
        // group gp01 must be hidden, and saving the new password sets passwordSet.
        server.state().seedUser(phone, "", "", "0").passwordSet = false
        logInWithoutPassword(phone)
        val modify = Robolectric.buildActivity(ModifyLoginPswActivity::class.java).setup().get()
        assertEquals(View.GONE, modify.findViewById<View>(R.id.gp01).visibility)
        type(modify, R.id.newPsw, "first12")
        type(modify, R.id.confirmPsw, "first12")
        click(modify, R.id.done)
        idleUntil { modify.isFinishing }
        assertEquals("first12", server.state().account(phone).password)
        assertTrue(server.state().account(phone).passwordSet)
    }

    /**
     * The account has no password to sign in with, so the user is built from the profile behind a
     * token the server issues directly.
     */
    private fun logInWithoutPassword(phone: String) {
        UserInfoManager.getInstance().userInfo =
            Gson().fromJson(serverUser(server.state().login(phone))["Data"], UserInfo::class.java)
    }

    /** U1: real-name certification by SMS, then the detail screen shows the name and number. */
    @Test
    fun realNameCertification() {
        val phone = "13900000111"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        val cert = Robolectric.buildActivity(CertificationActivity::class.java).setup().get()
        assertEquals(phone, cert.findViewById<EditText>(R.id.phone).text.toString())
        // A blank name is refused first, then a sixteen-digit ID number. Only then does the
        // missing SMS code count.
        type(cert, R.id.name, " ")
        click(cert, R.id.done)
        assertEquals("请输入姓名", toast())
        type(cert, R.id.name, "张云")
        type(cert, R.id.bankNum, "1101051949123100")
        click(cert, R.id.done)
        assertEquals("请输入正确的身份证号码", toast())
        type(cert, R.id.bankNum, "11010519491231002X")
        click(cert, R.id.done)
        assertEquals("请发送验证码", toast())
        click(cert, R.id.send)
        type(cert, R.id.code, sentCode(phone))
        click(cert, R.id.done)
        // Before submitting, a dialog warns that the identity cannot be changed after
        // certification.
        assertTrue(dialogTexts().contains("身份认证之后将无法更改"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { cert.isFinishing }
        assertEquals("实名认证成功", toast())
        assertEquals("张云", server.state().account(phone).trueName)

        val detail = Robolectric.buildActivity(CertificationDetailActivity::class.java).setup().get()
        idleUntil { texts(detail).containsAll(listOf("张云", "身份证号: 11010519491231002X")) }
    }

    /** U5: change the bound phone on one screen, the new number's code of the bind-phone type. */
    @Test
    fun changeBoundPhoneOnOneScreen() {
        val phone = "13900000551"
        val newPhone = "13900000552"
        server.state().seedUser(phone, "secret1", "", "0")
        logIn(phone, "secret1")
        val screen = Robolectric.buildActivity(ChangeBindPhoneActivity::class.java).setup().get()
        type(screen, R.id.phone2, newPhone.drop(1))
        click(screen, R.id.send2)
        assertEquals("请输入正确手机号", toast())
        type(screen, R.id.phone2, newPhone)
        type(screen, R.id.code, "1234")
        type(screen, R.id.code2, "1234")
        click(screen, R.id.done)
        assertEquals("请发送短信验证码", toast())
        click(screen, R.id.send)
        // The old number's code is sent first and then the new number's, and each goes into its
        // own field.
        val code = sentCode(phone)
        click(screen, R.id.send2)
        type(screen, R.id.code, code)
        type(screen, R.id.code2, sentCode(newPhone))
        click(screen, R.id.done)
        idleUntil { screen.isFinishing }
        assertEquals(newPhone, server.state().account(newPhone).phone)
    }

    /** U7: the second page of a password reset, given the phone and the code it was sent. */
    @Test
    fun resetPasswordSecondPage() {
        val phone = "13900000771"
        server.state().seedUser(phone, "oldpass1", "", "0")
        // This asks the server directly for a type 1 SMS. The phone is AES-encrypted with the MD5
        // of ServerConfig.SECRET_KEY as the key, and the reply is closed unread.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "member/send_sms").post(FormBody.Builder()
            .add("Phone", AES256Util.encrypt(phone, MD5Util.getMD5(ServerConfig.SECRET_KEY))).add("Type", "1").build()).build()).execute().close()
        // The second page reads the phone, code and type extras, and type psw gives it the
        // reset-password title.
        val intent = Intent(RuntimeEnvironment.getApplication(), FindPswSecondActivity::class.java)
            .putExtra("phone", phone).putExtra("code", sentCode(phone)).putExtra("type", "psw")
        val second = Robolectric.buildActivity(FindPswSecondActivity::class.java, intent).setup().get()
        assertTrue(texts(second).contains("重设密码"))
        type(second, R.id.psw, "newpass7")
        type(second, R.id.pswTwo, "newpass8")
        click(second, R.id.done)
        assertEquals("两次密码输入不一致", toast())
        type(second, R.id.pswTwo, "newpass7")
        click(second, R.id.done)
        idleUntil { second.isFinishing }
        assertEquals("newpass7", server.state().account(phone).password)
    }

    /** J5: a scanned invitation QR opens the registration with the inviter's code filled in. */
    @Test
    fun invitationQrFillsTheCode() {
        val leader = server.state().seedUser("13900000502", "secret1", "", "0")
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // The registration link carrying Leader and the inviter's code is encoded as a 200x200 QR
        // matrix. It is drawn pixel by pixel, black where a module is set.
        val matrix = QRCodeWriter().encode(server.baseUrl + "html/views/reg.html?Leader=" + leader.reCode, BarcodeFormat.QR_CODE, 200, 200)
        val qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) qr.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        // The bitmap goes straight to the CaptureFragment decoder, bypassing the camera. The
        // decoded link opens RegisteActivity with the code filled in.
        scan.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().first().decodeFrame(qr)
        idle()
        val reg = next(scan) as RegisteActivity
        assertEquals(leader.reCode, reg.findViewById<EditText>(R.id.yaoqingCode).text.toString())
    }
}
