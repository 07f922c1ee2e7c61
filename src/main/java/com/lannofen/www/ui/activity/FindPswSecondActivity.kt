/*
 * Collects a new password twice and submits it, with the phone number and SMS code passed in
 * through the intent, either as a login-password reset or as a payment-password change, depending
 * on the "type" extra. onCreate reads the extras, sets the title and input rules for the type, and
 * starts a reactive check that drives the done button. It then wires the click handler and creates
 * the presenter. The click handler compares the two entries and routes a FindPswReq to findPsw or
 * modifyPayPsw. The screen is registered on EventBus for its whole lifetime and closes itself when
 * a FindPswEvent arrives.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jakewharton.rxbinding2.widget.RxTextView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.user.UserInfoManager
import com.lannofen.www.R
import com.lannofen.www.bs.c.FindPswContract
import com.lannofen.www.bs.p.FindPswPresenter
import com.lannofen.www.entity.event.FindPswEvent
import com.lannofen.www.entity.req.FindPswReq
import com.lannofen.www.toast

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindPswSecondActivity : BaseToolBarActivity(), FindPswContract.View{

    var presenter: FindPswPresenter? = null
    var phone = ""
    var code = ""
    /**
     * Chooses both the title and input setup in onCreate and which presenter call the done button
     * makes; only "psw" and "pay_psw" ever lead to a request.
     */
    var type = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_psw_second)
        EventBus.getDefault().register(this)

        type = intent.getStringExtra("type")
        when(type){
            "psw" ->{
                setToolBarTitle("重设密码")
            }
            "pay_psw" ->{
                // The stored flag picks the title: "0" gives the set-payment-password title, and
                // any other value gives the reset title.
                if (UserInfoManager.getInstance().userInfo.isFirstResetPaypassword == "0"){
                    setToolBarTitle("设置支付密码")
                }else{
                    setToolBarTitle("重设支付密码")
                }
                // Payment passwords are numeric and masked. The length filters below cap them at
                // six digits, so together with the more-than-five check the button is enabled only
                // at exactly six digits.
                findViewById<EditText>(R.id.psw)!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                findViewById<EditText>(R.id.pswTwo)!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                findViewById<EditText>(R.id.psw)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                findViewById<EditText>(R.id.pswTwo)!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            }
            else ->{

            }
        }

        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")


        // Enable the button only once both fields have at least 6 characters
        Observable.combineLatest(
            RxTextView.textChanges(findViewById(R.id.psw)),
            RxTextView.textChanges(findViewById(R.id.pswTwo)),
            BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 ->
                return@BiFunction t1.length > 5 && t2.length > 5
            }).subscribe(object : Consumer<Boolean> {
            // textChanges emits the current text on subscription, so the button state is set as
            // soon as the screen opens, before any typing.
            override fun accept(aBoolean: Boolean) {
                findViewById<TextView>(R.id.done).isEnabled = aBoolean
            }

        })
        initListener()

        // The click handler uses safe calls, so a click that arrived before this assignment would
        // send nothing.
        presenter = FindPswPresenter(this, this)
    }

    private fun initListener(){
        findViewById<TextView>(R.id.done).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val psw1 = findViewById<EditText>(R.id.psw).text.toString()
                val psw2 = findViewById<EditText>(R.id.pswTwo).text.toString()
                // Only equality is checked here because length is already gated by the button
                // state; for example, "123456" against "123465" shows a toast and sends nothing.
                if (psw1 != psw2){
                    toast("两次密码输入不一致")
                }else{
                    val req = FindPswReq()
                    req.password = psw1
                    req.phone = phone
                    req.smsCode = code

                    // Any type other than the two handled cases sends nothing, even when both
                    // entries match.
                    when(type){
                        "psw" ->{
                            presenter?.findPsw(req)
                        }
                        "pay_psw" ->{
                            presenter?.modifyPayPsw(req)
                        }
                    }
                }
            }

        })
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish runs there no matter which
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: FindPswEvent){
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }
}
