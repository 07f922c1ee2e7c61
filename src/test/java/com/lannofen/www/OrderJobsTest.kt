package com.lannofen.www

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kyleduo.switchbutton.SwitchButton
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.SPUtil
import com.lannofen.www.ui.activity.AddressManageActivity
import com.lannofen.www.ui.activity.ConfirmOrderAct
import com.lannofen.www.ui.activity.EditAddressActivity
import com.lannofen.www.ui.activity.MainActivity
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

/** Helpers shared by the order, after-sales, address and favourite job tests. */
abstract class OrderTestBase : ShopTest() {
    companion object {
        const val PWD = "abc123"
        const val PAY_PWD = "123456"

        /** Calls the server as the app would (GET query, POST form, PATCH/DELETE JSON); returns Data. */
        fun api(method: String, path: String, token: String, vararg params: Pair<String, Any>): JsonElement? {
            val builder = Request.Builder().header("token", token).header("platform", "1")
            when (method) {
                "GET" -> builder.url(HttpUrl.parse(server.baseUrl + path)!!.newBuilder()
                    .apply { params.forEach { addQueryParameter(it.first, it.second.toString()) } }.build())
                "POST" -> builder.url(server.baseUrl + path)
                    .post(FormBody.Builder().apply { params.forEach { add(it.first, it.second.toString()) } }.build())
                else -> builder.url(server.baseUrl + path).method(method, RequestBody.create(MediaType.parse("application/json"),
                    Gson().toJson(params.associate { it.first to it.second.toString() })))
            }
            val reply = JsonParser.parseString(OkHttpClient().newCall(builder.build()).execute().body()!!.string()).asJsonObject
            assertEquals(reply.toString(), "0000", reply["ReturnCode"].asString)
            return reply["Data"]
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun toastText(): String? = ShadowToast.getTextOfLatestToast()

        /** Clicks the view showing this text, or the nearest ancestor that listens for clicks. */
        fun clickText(activity: Activity, text: String) {
            var v: View = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
            while (!v.hasOnClickListeners()) v = v.parent as View
            v.performClick()
            idle()
        }

        /** The latest dialog's button (positive or negative), clicked. */
        fun dialogButton(which: Int) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
            idle()
        }

        inline fun <reified T : View> Activity.v(id: Int): T = findViewById(id)

        fun rows(list: RecyclerView): List<View> {
            idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
    }

    /** Seeds an account with a balance and pay password and logs it in with the server's reply; returns its token. */
    fun login(phone: String, balance: String = "20000.00"): String {
        server.state().seedUser(phone, PWD, PAY_PWD, balance)
        val info = api("POST", "member/signin", "", "Phone" to phone, "Password" to PWD)
        UserInfoManager.getInstance().userInfo = Gson().fromJson(info, UserInfo::class.java)
        return UserInfoManager.getInstance().token
    }

    /** Starts the app past the guide and opens the me tab. */
    fun me(): MainActivity {
        SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.meView).performClick()
        idle()
        return main
    }

    /** Clicks a view of the screen and starts the screen it asked for. */
    fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        idle()
        return next(from)
    }

    /** Adds an address through the server's API, as another session of the app would. */
    fun address(token: String, contact: String, county: String = "110105", isDefault: String = "0"): String {
        api("POST", "member/address", token, "Contact" to contact, "Phone" to "13912345678", "Province" to "110000",
            "City" to "110100", "District" to county, "Address" to "$contact 路 1 号", "IsDefault" to isDefault)
        return (api("GET", "member/address", token, "PageNo" to 1, "Limit" to 10)!!.asJsonObject["List"].asJsonArray
            .map { it.asJsonObject }.first { it["Contact"].asString == contact })["Id"].asString
    }
}

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest : OrderTestBase() {

    private fun addressRows(manage: Activity) = rows(manage.v(R.id.recyclerview)).map { texts(it) }

    private fun defaults(manage: Activity) = rows(manage.v(R.id.recyclerview)).map { it.findViewById<CheckBox>(R.id.defaultt).isChecked }

    /** Fills and saves the edit screen; the region is the picker's default with the given county. */
    private fun saveAddress(edit: Activity, name: String, phone: String, detail: String, county: String?) {
        edit.v<EditText>(R.id.name).setText(name)
        edit.v<EditText>(R.id.phone).setText(phone)
        if (county != null) {
            edit.v<View>(R.id.cityClick).performClick()
            idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
            val pickers = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<NumberPicker>()
            pickers[2].value = pickers[2].displayedValues.indexOf(county)
            dialogButton(DialogInterface.BUTTON_POSITIVE)
        }
        edit.v<EditText>(R.id.addressD).setText(detail)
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
        assertEquals("请输入收货人姓名", toastText())

        saveAddress(edit, "张三", "13911112222", "长安街 1 号", "海淀")
        idleUntil { edit.isFinishing && addressRows(manage).size == 1 }
        edit = open(manage, R.id.add) as EditAddressActivity
        saveAddress(edit, "李四", "13933334444", "建国路 8 号", "朝阳")
        idleUntil { addressRows(manage).size == 2 }
        val held = server.state().account(phone).addresses
        assertEquals(listOf("李四", "张三"), held.map { it.contact })
        assertEquals(listOf("110105", "110108"), held.map { it.district })
        assertEquals(listOf("李四", "13933334444", "北京北京朝阳建国路 8 号", "默认地址", "编辑", "删除"), addressRows(manage)[0])
        assertEquals(listOf(false, true), defaults(manage))
        assertTrue(held[1].isDefault)

        // edit the first row, then make it the default, then delete the second
        var row = rows(manage.v(R.id.recyclerview))[0]
        row.findViewById<View>(R.id.edit).performClick()
        edit = next(manage) as EditAddressActivity
        assertEquals("北京北京朝阳", edit.v<TextView>(R.id.cityV).text.toString())
        saveAddress(edit, "李四", "13933334444", "建国路 9 号", null)
        idleUntil { addressRows(manage)[0].contains("北京北京朝阳建国路 9 号") }
        rows(manage.v(R.id.recyclerview))[0].findViewById<View>(R.id.defaulttClick).performClick()
        idleUntil { defaults(manage) == listOf(true, false) }
        assertEquals(listOf(true, false), server.state().account(phone).addresses.map { it.isDefault })
        row = rows(manage.v(R.id.recyclerview))[1]
        row.findViewById<View>(R.id.tvDelete).performClick()
        idle()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { addressRows(manage).size == 1 }
        assertEquals(listOf("李四"), server.state().account(phone).addresses.map { it.contact })
        assertEquals("建国路 9 号", server.state().account(phone).addresses[0].address)
    }
}
