/*
 * Lets the user move the account to a new phone number. The current number is shown read-only.
 * Each send button requests an SMS code for its number through the presenter and runs a per-second
 * countdown on itself. The submit button is enabled by field lengths alone and sends both numbers
 * and both codes in one request. The presenter answers through modifyPhoneSuccess, which closes
 * the screen, or onError, which stops the countdown and restores whichever send button was used.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding2.widget.RxTextView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.www.R
import com.lannofen.www.bs.c.ModifyPhoneContract
import com.lannofen.www.bs.p.ModifyPhonePresenter
import com.lannofen.www.entity.req.ModifyPhoneReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.toast

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_change_bind_phone.*

class ChangeBindPhoneActivity: BaseToolBarActivity(), ModifyPhoneContract.View{

    var presenter: ModifyPhonePresenter? = null
    // Set by onSubscribe of sendCode's countdown, and mSendCode2Disposable by sendCode2's; onError
    // and onDestroy dispose through them.
    var mSendCodeDisposable: Disposable? = null
    var mSendCode2Disposable: Disposable? = null
    var modifyPhoneReq: ModifyPhoneReq? = null
    // Set once the current number's code is requested; the submit click refuses to proceed until
    // it is true, and onError clears it. isSend2 plays the same role for the new number but is not
    // checked on submit.
    var isSend = false
    var isSend2 = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_phone)
        setToolBarTitle("手机号绑定")
        // The number comes from the stored user info and the field is then disabled, so only the
        // new number and the two codes are typed in.
        var phoneS = UserInfoManager.getInstance().getUserInfo().phone
        phone.setText(phoneS)
        phone.isEnabled = false

        // The submit button is enabled only when both phone numbers have 11 digits and both codes are longer than 3
        Observable.combineLatest(
                RxTextView.textChanges(phone),
                RxTextView.textChanges(code),
                RxTextView.textChanges(phone2),
                RxTextView.textChanges(code2),
                Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean> { t1, t2, t3, t4 ->
                    return@Function4 t1.length == 11 && t2.length > 3 && t3.length == 11 && t4.length > 3
                })
                .subscribe {
                    done.isEnabled = it
                }

        initListener()
        // These are built after the listeners are attached, but no click can run before onCreate
        // returns, so the non-null assertions in the submit handler hold.
        presenter = ModifyPhonePresenter(this, this)
        modifyPhoneReq = ModifyPhoneReq()


    }

    private fun initListener(){
        done.setOnClickListener {
            if (!isSend) {
                toast("请发送短信验证码")
            } else {
                // The one request object is reused and overwritten on every submit.
                modifyPhoneReq!!.phone= phone.text.toString()
                modifyPhoneReq!!.smsCode = code.text.toString()
                modifyPhoneReq!!.newPhone = phone2.text.toString()
                modifyPhoneReq!!.newSmsCode = code2.text.toString()
                presenter?.modifyPhone(modifyPhoneReq!!)
            }
        }
        send.setOnClickListener {
            sendCode()
        }
        send2.setOnClickListener {
            sendCode2()
        }
    }

    private fun sendCode() {
        Observable.just(phone.text.toString())
                .filter {
                    // Any length other than 11 shows a toast and is filtered out, so no SMS is
                    // requested and no countdown starts.
                    if (it.length != 11) {
                        Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                    }
                    it.length == 11
                }.flatMap {
                    // The flag is set and the SMS request dispatched before the countdown begins,
                    // without waiting for the presenter's answer; a failure arrives later through
                    // onError.
                    isSend = true
                    var req = SendSmsReq()
                    req.phone = it
                    req.type = SendSmsReq.MODIFY_PHONE
                    presenter?.sendSms(req)
                    // Emits 0, 1, 2 and so on, on the main thread, the first value at once; take
                    // stops after COUNT_DOWN_TIME values.
                    return@flatMap Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .take(Constant.COUNT_DOWN_TIME)
                }
                .map {
                    // Turns the tick into seconds left: with COUNT_DOWN_TIME 60, tick 0 becomes 59
                    // and the last tick, 59, becomes 0, the value that re-enables the button.
                    Constant.COUNT_DOWN_TIME - it - 1
                }
                .subscribe(object: Observer<Long> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mSendCodeDisposable = d
                    }

                    override fun onNext(t: Long) {
                        // Each positive count keeps the button disabled and shows the number; the
                        // final 0 restores the idle label.
                        if (t > 0) {
                            send.setEnabled(false)
                            send.text = "" + t.toString()
                        } else {
                            send.setEnabled(true)
                            send.text="获取验证码"
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    private fun sendCode2() {
        Observable.just(phone2.text.toString())
                .filter {
                    if (it.length != 11) {
                        Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                    }
                    it.length == 11
                }.flatMap {
                    isSend2 = true
                    var req = SendSmsReq()
                    req.phone = it
                    // Same flow as sendCode, but for the new number, with the BIND_PHONE type and
                    // the send2 button.
                    req.type = SendSmsReq.BIND_PHONE
                    presenter?.sendSms(req)
                    return@flatMap Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .take(Constant.COUNT_DOWN_TIME)
                }
                .map {
                    Constant.COUNT_DOWN_TIME - it - 1
                }
                .subscribe(object: Observer<Long> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        mSendCode2Disposable = d
                    }

                    override fun onNext(t: Long) {
                        if (t > 0) {
                            send2.setEnabled(false)
                            send2.text = "" + t.toString()
                        } else {
                            send2.setEnabled(true)
                            send2.text="获取验证码"
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    override fun modifyPhoneSuccess() {
        finish()
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Each used send button is reset; disposing first stops its countdown so a later tick
        // cannot disable it again.
        if (isSend){
            mSendCodeDisposable?.dispose()
            send.isEnabled = true
            send.text = "获取验证码"
            isSend = false
        }
        if (isSend2){
            mSendCode2Disposable?.dispose()
            send2.isEnabled = true
            send2.text = "获取验证码"
            isSend2 = false
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the running countdowns so no tick touches views after destruction, then lets the
        // presenter release its own work.
        mSendCodeDisposable?.dispose()
        mSendCode2Disposable?.dispose()
        presenter?.clear()
    }

}
