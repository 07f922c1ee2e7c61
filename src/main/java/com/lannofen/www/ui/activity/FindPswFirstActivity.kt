/*
 * Runs a screen that resets the login password or sets or changes the payment password after SMS
 * verification, with the mode chosen by the "type" intent extra. onCreate sets up the form for
 * that mode, enables the submit button only while all four fields have valid lengths, and creates
 * the presenter. The send button asks the presenter for an SMS and runs a per-second countdown on
 * itself. The submit button checks the input and passes a FindPswReq to the presenter. Presenter
 * errors reset the countdown, and any FindPswEvent closes the screen.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Toast
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.www.R
import com.lannofen.www.bs.c.FindPswContract
import com.lannofen.www.bs.p.FindPswPresenter
import com.lannofen.www.entity.event.FindPswEvent
import com.lannofen.www.entity.req.FindPswReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.toast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4
import kotlinx.android.synthetic.main.activity_find_psw_first.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class FindPswFirstActivity : BaseToolBarActivity(), FindPswContract.View {

    var presenter: FindPswPresenter? = null
    /**
     * Set when an SMS request is issued; submit refuses to continue until then, and onError clears
     * it again.
     */
    var isSend: Boolean = false
    /**
     * Only "pay_psw" and "psw" change behaviour; any other value leaves the title unset and makes
     * send and submit skip their presenter calls.
     */
    var type = ""
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: FindPswEvent) {
        // Fires for any FindPswEvent while registered, which is between onCreate and onDestroy.
        finish()
    }

    /**
     * Holds the running countdown so that onError and onDestroy can stop it.
     */
    var mSendCodeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_psw_first)
        EventBus.getDefault().register(this)
        // The intent must carry this extra, because a missing one assigned to this non-null
        // property throws.
        type = intent.getStringExtra("type")
        when (type) {
            "pay_psw" -> {
                // In payment mode the phone number is fixed to the logged-in user's number, and
                // both password fields accept at most six digits.
                if (UserInfoManager.getInstance().userInfo.isFirstResetPaypassword == "0") {
                    setToolBarTitle("设置支付密码")
                } else if (UserInfoManager.getInstance().userInfo.isFirstResetPaypassword.equals("0")) {
                    setToolBarTitle("设置支付密码")
                } else {
                    setToolBarTitle("修改支付密码")
                }
                val phoneS = UserInfoManager.getInstance().userInfo.phone
                phone.setText(phoneS)
                phone.isEnabled = false
                psw.inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER
                pswTwo.inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER
                psw.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                pswTwo.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            }
            "psw" -> {
                setToolBarTitle("找回密码")
            }
        }

        // combineLatest emits only after every field has emitted once, and textChanges emits the
        // current text on subscribe, so the button state is set at once; for example, an 11-digit
        // phone, a 4-character code and two 6-character passwords give true.
        Observable.combineLatest(
                RxTextView.textChanges(phone), RxTextView.textChanges(code),
                RxTextView.textChanges(psw), RxTextView.textChanges(pswTwo),
                Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean> { t1, t2, t3, t4 -> t1.length == 11 && t2.length > 3 && t3.length > 5 && t4.length > 5 }
        )

                .subscribe { aBoolean -> done.isEnabled = aBoolean!! }


        initListener()

        presenter = FindPswPresenter(this, this)
    }

    private fun initListener() {
        done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in order: an SMS was requested, then the passwords match, then
                // the request is sent for the current mode.
                if (!isSend) {
                    toast("请发送短信验证码")
                } else {
                    val psw1 = psw.text.toString()
                    val psw2 = pswTwo.text.toString()
                    if (psw1 != psw2) {
                        toast("两次密码输入不一致")
                    } else {
                        val findPswReq = FindPswReq()
                        findPswReq.password = psw1
                        findPswReq.phone = phone.text.toString()
                        findPswReq.smsCode = code.text.toString()
                        when (type) {
                            "pay_psw" -> presenter?.modifyPayPsw(findPswReq)
                            "psw" -> presenter?.findPsw(findPswReq)
                        }
                    }
                }
            }
        })

        send.setOnClickListener {
            // The filter shows a toast and drops any number that is not 11 characters long, so no
            // SMS request or countdown starts.
            Observable.just(phone.text.toString())
                    .filter { text ->
                        if (text.length != 11) {
                            Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                        }
                        text.length == 11
                    }
                    .flatMap { text ->
                        isSend = true
                        val sendSmsReq = SendSmsReq()
                        sendSmsReq.phone = text
                        when (type) {
                            "pay_psw" -> sendSmsReq.type = SendSmsReq.FIND_PAY_PSW
                            "psw" -> sendSmsReq.type = SendSmsReq.FIND_PSW
                        }
                        presenter?.sendSms(sendSmsReq)
                        // interval emits 0, 1, 2… starting at once, one per second on the main
                        // thread, and take stops after COUNT_DOWN_TIME ticks.
                        return@flatMap Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .take(Constant.COUNT_DOWN_TIME.toLong())
                    }
                    .map { aLong -> Constant.COUNT_DOWN_TIME - aLong!! - 1 }
                    .subscribe(object : Observer<Long> {

                        override fun onSubscribe(d: Disposable) {
                            mSendCodeDisposable = d

                        }

                        override fun onNext(aLong: Long?) {
                            if (aLong == null) throw NullPointerException()
                            // Positive values lock the button and show the seconds; the final 0
                            // re-enables it and restores its label.
                            if (aLong > 0) {
                                send.isEnabled = false
                                send.text = aLong.toString() + ""
                            } else {
                                send.isEnabled = true
                                send.text = "获取验证码"
                            }
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }
                    })
        }
    }


    /**
     * After a send request, any presenter error stops the countdown and re-enables send, so a new
     * code must be requested before submitting.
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

    /**
     * Stops the countdown, clears the presenter and unregisters from EventBus, matching the
     * registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSendCodeDisposable?.dispose()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }
}
