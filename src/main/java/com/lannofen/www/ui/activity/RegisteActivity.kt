/*
 * Drives the sign-up screen. Four text fields decide whether the register button is enabled, the
 * send button requests an SMS code and then counts down, and the register button builds a request
 * from the fields and passes it to the presenter. The isSend flag ties these paths together:
 * sending sets it, registering requires it, and a presenter error clears it and restores the send
 * button. A login event from the event bus closes the screen, and onDestroy undoes the bus
 * registration made in onCreate and stops the countdown.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lannofen.base.BaseActivity
import com.lannofen.common.Constant
import com.lannofen.util.KeyBoardUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.RegisteContract
import com.lannofen.www.bs.p.RegistePresenter
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.req.RegisteReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.toast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_registe.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisteActivity : BaseActivity(), RegisteContract.View {
    /**
     * Created in onCreate after the listeners are attached; the listeners call it with ?. so a
     * null presenter makes clicks do nothing.
     */
    var presenter: RegistePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registe)
        EventBus.getDefault().register(this)

        // combineLatest emits only after every field has emitted, and RxTextView emits the current
        // text on subscribe, so the button state is set at once. The button is enabled only for an
        // 11-character phone, a code and invitation code of at least 4 characters, and a password
        // of at least 6; a 10-digit phone keeps it disabled whatever else is typed.
        Observable.combineLatest(RxTextView.textChanges(phone),
                RxTextView.textChanges(code),
                RxTextView.textChanges(psw),
                RxTextView.textChanges(yaoqingCode),
                Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean> { t1, t2, t3, t4 ->
                    t1.length == 11 && t2.length > 3 && t3.length > 5 && t4.length > 3
                }).subscribe({ aBoolean -> registe.isEnabled = aBoolean })

        initListener()
        presenter = RegistePresenter(this, this)

        // An invitation code passed in the Code extra prefills its field, which also feeds the
        // enabling check above.
        if (intent.hasExtra("Code")) {
            yaoqingCode.setText(intent.getStringExtra("Code"))
        }
    }

    private fun initListener() {
        registe.setOnClickListener {
            KeyBoardUtil.closeKeybord(this)
            // Registration needs a code to have been requested and the agreement box ticked; each
            // missing step shows its own toast instead of calling the presenter.
            if (isSend) {
                if (registCB.isChecked) {
                    val req = RegisteReq()
                    req.phone = phone.text.toString()
                    req.password = psw.text.toString()
                    req.smsCode = code.text.toString()
                    req.leader = yaoqingCode.text.toString()
                    presenter?.signup(req)
                } else {
                    toast("请勾选注册协议")
                }
            } else {
                toast("请发送短信验证码")
            }
        }
        close.setOnClickListener {
            finish()
        }
        login.setOnClickListener {
            finish()
        }
        send.setOnClickListener {

            // The filter stops the chain for a phone that is not 11 characters and shows a toast,
            // so no request is sent and no countdown starts.
            Observable.just(phone.text.toString())
                    .filter {
                        if (it.length != 11) {
                            Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                        }
                        it.length == 11
                    }
                    .flatMap {
                        // Set before the request so that a presenter error, through onError, can
                        // clear it and reset the button.
                        isSend = true
                        val req = SendSmsReq()
                        req.phone = it
                        req.type = SendSmsReq.REGISTE
                        presenter?.sendSms(req)
                        // Ticks start at zero and arrive every second on the main thread, limited
                        // to COUNT_DOWN_TIME ticks.
                        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .take(Constant.COUNT_DOWN_TIME)
                    }
                    .map {
                        // Turns tick numbers into remaining seconds: with a count of 60, tick 0
                        // shows 59, and the last tick, 59, gives 0, which re-enables the button.
                        Constant.COUNT_DOWN_TIME - it - 1
                    }
                    .subscribe(object : Observer<Long> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Kept so onError and onDestroy can stop the countdown.
                            mSendCodeDisposable = d
                        }

                        override fun onNext(it: Long?) {

                            if (it!! > 0) {
                                send.isEnabled = false
                                send.text = "$it"
                            } else {
                                send.isEnabled = true
                                send.text = "获取验证码"
                            }

                        }

                        override fun onError(e: Throwable) {
                        }

                    })

        }
        // Each time the agreement box becomes ticked, the protocol page opens in a web screen;
        // unticking opens nothing.
        registCB.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                val intent = Intent(mContext, SimpleWebActivity::class.java)
                intent.putExtra("url", H5Url.regist_protocol)
                intent.putExtra("title", "注册协议")
                startActivity(intent)
            }
        }
        eye.setOnClickListener {
            // 129: hidden password input, 145: visible password input
            if (psw.inputType == 129) {
                eye.setImageResource(R.drawable.ic_eye_open)
                psw.inputType = 145
            } else {
                eye.setImageResource(R.drawable.ic_eye_close)
                psw.inputType = 129
            }
            // Changing the input type resets the cursor, so it is moved back to the end of the
            // text.
            psw.setSelection(psw.text.toString().length)
        }

    }

    /**
     * Delivered on the main thread; a login event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LoginEvent) {
        finish()
    }

    /**
     * Any presenter error, not only an SMS one, stops the countdown, restores the send button and
     * requires a new code before registering.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        if (isSend) {
            mSendCodeDisposable?.dispose()
            send.isEnabled = true
            send.text = "获取验证码"
            isSend = false
        }
    }

    var mSendCodeDisposable: Disposable? = null
    var isSend = false

    /**
     * Disposing the countdown and clearing the presenter stop callbacks into a destroyed view;
     * unregistering balances the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSendCodeDisposable?.dispose()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }
}
