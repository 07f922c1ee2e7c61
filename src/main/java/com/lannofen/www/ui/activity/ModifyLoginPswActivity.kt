/*
 * Changes the login password, with the old-password row shown or hidden by the cached user's
 * isFirstResetPassword flag. "0" hides it and pre-fills it; "1" shows it. A combineLatest over the
 * three fields turns the done button on and off. The click checks that the two new entries match
 * and sends a ModifyPswReq through ModifyPswPresenter. modifyPswSuccess then closes the screen,
 * and a toolbar text item opens FindPswFirstActivity instead.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.ModifyPswContract
import com.lannofen.www.bs.p.ModifyPswPresenter
import com.lannofen.www.entity.req.ModifyPswReq
import com.lannofen.www.toast
import io.reactivex.Observable
import io.reactivex.functions.Function3

class ModifyLoginPswActivity : BaseToolBarActivity(), ModifyPswContract.View {
    var presenter: ModifyPswPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_login_psw)
        setToolBarTitle("确认密码修改")

        addTextMenu(mToolbar)

        //添加默认密码
        when (UserInfoManager.getInstance().getUserInfo()!!.isFirstResetPassword) {

            //默认密码，隐藏旧密码输入
            "0" -> {
                findViewById<LinearLayout>(R.id.gp01).visibility = View.GONE
                findViewById<View>(R.id.line01).visibility = View.GONE
                // The hidden field still feeds the length check below. Its six characters pass the
                // "more than 5" test, so only the two visible fields decide the button state.
                findViewById<EditText>(R.id.oldPsw).setText("111111")
            }

            //不是默认密码
            "1" -> {

                findViewById<LinearLayout>(R.id.gp01).visibility = View.VISIBLE
                findViewById<View>(R.id.line01).visibility = View.VISIBLE
            }

        }



        // textChanges emits each field's current text on subscription, so combineLatest computes
        // at once. Every field needs at least 6 characters; for example, "12345" in any of them
        // turns done off.
        Observable
            .combineLatest(
                RxTextView.textChanges(findViewById<EditText>(R.id.oldPsw)),
                RxTextView.textChanges(findViewById<EditText>(R.id.newPsw)),
                RxTextView.textChanges(findViewById<EditText>(R.id.confirmPsw)),
                Function3<CharSequence, CharSequence, CharSequence, Boolean> { t1, t2, t3 ->
                    (t1.length > 5 && t2.length > 5 && t3.length > 5)
                })
            .subscribe { findViewById<TextView>(R.id.done).isEnabled = it }


        initListener()
        presenter = ModifyPswPresenter(this, this)

    }

    private fun initListener() {

        findViewById<TextView>(R.id.done).setOnClickListener {

            val newPswS = findViewById<EditText>(R.id.newPsw).text.toString()
            val confirmPswS = findViewById<EditText>(R.id.confirmPsw).text.toString()

            if (newPswS != confirmPswS)
                return@setOnClickListener toast("两次密码输入不一致")
            else {
                val req = ModifyPswReq()
                // The old password goes into the request only when the flag is "1"; with "0" the
                // pre-filled value is never sent.
                when (UserInfoManager.getInstance().getUserInfo()!!.isFirstResetPassword) {
                    //不是默认密码
                    "1" ->
                        req.Password = findViewById<EditText>(R.id.oldPsw).text.toString()
                }
                // confirmPswS equals newPswS here, because a mismatch has already returned.
                req.NewPassword = confirmPswS
                presenter?.modifyPsw(req)
            }
        }

    }

    override fun modifyPswSuccess() {
        toast("修改成功")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
    }

    private fun addTextMenu(toolbar: Toolbar) {
        val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val text = menu.findViewById<TextView>(R.id.action_do)
        text.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        text.text = "忘记密码"

        // Inflating with a null parent drops the layout root's own params. These params set the
        // item's right-aligned, full-height place in the toolbar.
        val menuParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        menuParams.gravity = Gravity.RIGHT
        toolbar.addView(menu, menuParams)

        menu.setOnClickListener {
            val intent = Intent(mContext, FindPswFirstActivity::class.java)
            // FindPswFirstActivity receives "psw" as its "type" extra.
            intent.putExtra("type", "psw")
            startActivity(intent)
        }
    }
}
