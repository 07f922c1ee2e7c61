/*
 * Lets a user who signed in through a third-party platform bind a phone number to that login.
 * onCreate reads a ThirdInfo from the intent, may ask UMShareAPI for the platform profile to fill
 * wName, and ties the input fields to the submit button's enabled state. Tapping send checks the
 * number, sets isSend, asks the presenter for an SMS and counts down on the send button; submit
 * then builds a PerfectThirdLoginInfoReq from thirdInfo and the fields. A LoginEvent on EventBus
 * closes the screen, and presenter errors restore the send button.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.jakewharton.rxbinding2.widget.RxTextView
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.util.KeyBoardUtil
import com.lannofen.www.log
import com.lannofen.www.toast
import com.lannofen.www.R
import com.lannofen.www.bs.c.PerfectThirdLoginInfoContract
import com.lannofen.www.bs.p.PerfectThirdLoginInfoPresenter
import com.lannofen.www.entity.ThirdInfo
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.req.PerfectThirdLoginInfoReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.common.Constant

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_perfect_third_login_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PerfectThirdLoginInfoActivity : BaseToolBarActivity(), PerfectThirdLoginInfoContract.View {

    /**
     * Created at the end of onCreate, so the click listeners reach it only through safe calls.
     */
    var presenter: PerfectThirdLoginInfoPresenter? = null

    var thirdInfo: ThirdInfo? = null
    /**
     * Becomes true once a send passes the length check, before the presenter replies; submit is
     * refused while it is false, and onError clears it.
     */
    var isSend = false

    /**
     * Holds the current countdown subscription so onDestroy can stop it; each send tap replaces
     * it.
     */
    var mSendCodeDisposable: Disposable? = null


    internal var authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            var keys = ""
            // only the keys are logged, the values may hold access tokens
            data.keys.forEach {
                keys += (it + "\n")
            }
            log(keys)
            // Types "1", "2" and "3" copy the profile's "name" entry into wName; any other type
            // leaves wName unchanged.
            when (thirdInfo!!.type) {
                "1" -> {
                    thirdInfo!!.wName = data["name"]
                }
                "2" -> {
                    thirdInfo!!.wName = data["name"]
                }
                "3" -> {
                    thirdInfo!!.wName = data["name"]
                }
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            log("错误" + t.message)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_perfect_third_login_info)

        EventBus.getDefault().register(this)

        setToolBarTitle("绑定手机号")

        // textChanges emits the current text on subscribe, so the button state is computed at
        // once. The invitation field is combined only so that its changes re-run the check, and
        // its value is ignored. For example, "13800000000" and "1234" enable the button, while a
        // 10-digit phone or a 3-character code disables it.
        Observable.combineLatest(
                RxTextView.textChanges(phone),
                RxTextView.textChanges(code),
                RxTextView.textChanges(yaoqingCode),
                Function3 { t1: CharSequence, t2: CharSequence, _: CharSequence ->
                    return@Function3 t1.length == 11 && t2.length > 3
                }
        ).subscribe {
            done.isEnabled = it
        }

        // Must come before the type check below, which dereferences it.
        thirdInfo = intent.getParcelableExtra("thirdInfo")

        // Type "4" needs no platform profile, so no lookup is made.
        if (thirdInfo!!.type != "4") {
            UMShareAPI.get(mContext).getPlatformInfo(this, thirdInfo!!.share_media, authListener)
        }

        initListener()

        presenter = PerfectThirdLoginInfoPresenter(this, this)

    }

    private fun initListener() {

        done.setOnClickListener {
            if (!isSend) {
                toast("请发送短信验证码")
            } else {
                KeyBoardUtil.closeKeybord(this)
                val perfectThirdLoginInfoReq = PerfectThirdLoginInfoReq()
                perfectThirdLoginInfoReq.type = thirdInfo!!.type
                perfectThirdLoginInfoReq.open_Id = thirdInfo!!.open_Id
                perfectThirdLoginInfoReq.wName = thirdInfo!!.wName
                perfectThirdLoginInfoReq.phone = phone.text.toString()
                perfectThirdLoginInfoReq.smsCode = code.text.toString()
                perfectThirdLoginInfoReq.leader = yaoqingCode.text.toString()
                presenter?.perfectThirdLoginInfo(perfectThirdLoginInfoReq)
            }
        }


        send.setOnClickListener {
            Observable.just(phone.text.toString())
                    .filter {
                        // A wrong length shows a toast, and the filter drops the value so no SMS
                        // is requested.
                        if (it.length != 11) {
                            Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                        }
                        it.length == 11
                    }
                    .flatMap {
                        isSend = true

                        val sendSmsReq = SendSmsReq()
                        sendSmsReq.phone = it
                        sendSmsReq.type = SendSmsReq.THIRD_LOGIN
                        presenter?.sendSms(sendSmsReq)

                        // interval(0, 1) emits 0 at once and then one value per second; take stops
                        // after COUNT_DOWN_TIME ticks.
                        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(Constant.COUNT_DOWN_TIME)
                    }
                    .map {
                        // Turns the tick count into seconds left. With COUNT_DOWN_TIME at 60,
                        // ticks 0..59 become 59..0, and the final 0 re-enables the button below.
                        Constant.COUNT_DOWN_TIME - it - 1
                    }
                    .subscribe(object : Observer<Long> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            mSendCodeDisposable = d
                        }

                        override fun onNext(aLong: Long?) {
                            if (aLong!! > 0) {
                                send.isEnabled = false
                                send.text = "$aLong"
                            } else {
                                send.isEnabled = true
                                send.text = "获取验证码"
                            }
                        }

                        override fun onError(e: Throwable) {
                        }

                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result so the Umeng SDK can finish the profile request and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Runs on the main thread and finishes this screen once a login event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LoginEvent) {
        finish()
    }

    /**
     * Shows the message. If a send was pending, it stops the countdown, re-enables the send button
     * and clears isSend, so submitting needs a new send first.
     */
    override fun onError(code: String?, msg: String?) {
        showLong(msg)
        if (isSend) {
            mSendCodeDisposable?.dispose()
            send.isEnabled = true
            send.text = "获取验证码"
            isSend = false
        }
    }

    /**
     * Stops the countdown, clears the presenter, unregisters from EventBus and releases the Umeng
     * SDK's hold on this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSendCodeDisposable?.dispose()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
        UMShareAPI.get(this).release()
    }
}
