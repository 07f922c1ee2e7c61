/*
 * Submits a cash withdrawal to the account kind passed in the intent, either a free amount from
 * the user's balance or a fixed rebate record. onCreate reads the intent extras, fills the header
 * and amount field, wires the three buttons and asks the presenter for the explanatory text. The
 * send button requests an SMS code and runs a per-second countdown on it. The done button checks
 * that a code was requested and both fields are filled, then opens a password popup whose
 * completion builds the request for the presenter. Success arrives as an EventBus event that
 * closes the popup and the screen, while presenter errors reset the countdown.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.payview.OnPasswordInputFinish
import com.lannofen.payview.PopEnterPassword
import com.lannofen.user.UserInfoManager
import com.lannofen.util.KeyBoardUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.WithdrawCashContract
import com.lannofen.www.bs.p.WithdrawCashPresenter
import com.lannofen.www.entity.event.WithdrawCashEvent
import com.lannofen.www.entity.req.PayAuth_exReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.entity.req.WithdrawCashReq
import com.lannofen.www.entity.resp.RebateIncomeBean
import com.lannofen.www.entity.resp.WithdrawCashExplainResp
import com.lannofen.www.toast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.Observer

/**
 * 提现
 */
class WithdrawCashActivity : BaseToolBarActivity(), WithdrawCashContract.View {

    var presenter: WithdrawCashPresenter? = null

    /**
     * Account kind from the "type" extra, compared with the PayAuth_exReq constants; -1 when the
     * extra is missing, in which case initInfo leaves the header unchanged and the request still
     * carries -1.
     */
    var type: Int = -1
    /**
     * Rebate record from the intent; when non-null the amount is fixed to its amountRs and the
     * request sends its id instead of a typed amount.
     */
    var data: RebateIncomeBean? = null
    var isFanLi: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_withdraw_cash)

        // Paired with the unregister in onDestroy; without it onEvent never receives
        // WithdrawCashEvent.
        EventBus.getDefault().register(this)

        type = intent.getIntExtra("type", -1)
        data = intent.getParcelableExtra<RebateIncomeBean>("data")
        isFanLi = intent.getBooleanExtra("isFanLi", false)
        if (isFanLi) {
            setToolBarTitle("返利提现")
            // allClick fills the amount from the account balance, so it is switched off in the
            // rebate flow.
            findViewById<TextView>(R.id.allClick).isEnabled = false
        } else {
            setToolBarTitle("余额提现")
        }

        initInfo()
        initListene()

        presenter = WithdrawCashPresenter(this, this)
        presenter?.withdrawCashExplain()

    }

    private fun initInfo() {
        val userInfo = UserInfoManager.getInstance().userInfo
        // Only these three kinds set an icon and title; any other value leaves the layout
        // defaults.
        if (type == PayAuth_exReq.ALIPAY) {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_alipay_withdraw_cash)
            findViewById<TextView>(R.id.titleV).text = "支付宝(${userInfo.bindingAl})"
        } else if (type == PayAuth_exReq.WEICHAT) {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_wechat_withdraw_cash)
            findViewById<TextView>(R.id.titleV).text = "微信钱包(${userInfo.bindingWx})"
        } else if (type == PayAuth_exReq.BANK) {
            findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_bank_withdraw_cash)
            findViewById<TextView>(R.id.titleV).text = "银联(${userInfo.bindingBank})"
        }

        // Without a rebate record the field stays editable and its hint shows the balance
        // formatted by formatMoney2; with one the field is locked and prefilled, matching
        // inputFinish, which then sends the record id.
        if (data == null) {
            findViewById<EditText>(R.id.money).hint = "可提现余额${MoneyUtil.formatMoney2(userInfo.balance)}元"
        } else {
            findViewById<EditText>(R.id.money).isEnabled = false
            findViewById<EditText>(R.id.money).setText(data!!.amountRs)
        }
    }

    //全部
    private fun initListene() {
        findViewById<TextView>(R.id.allClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val userInfo = UserInfoManager.getInstance().userInfo
                // Copies the raw balance string, then moves the cursor to the end of the inserted
                // text.
                findViewById<EditText>(R.id.money).setText(userInfo.balance)
                findViewById<EditText>(R.id.money).setSelection(findViewById<EditText>(R.id.money).text.toString().length)
            }
        })
        //提现
        findViewById<TextView>(R.id.done).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isSend becomes true only when an SMS request passes the phone filter, and
                // onError clears it again, so a code must have been requested before submitting.
                if (!isSend) {
                    toast("请发送短信验证码")
                    return
                }
                if (StringUtil.isEmpty(findViewById<EditText>(R.id.money).text.toString())) {
                    toast("请输入提现金额")
                    return
                }

                if (StringUtil.isEmpty(findViewById<EditText>(R.id.code).text.toString())) {
                    toast("请输入短信验证码")
                    return
                }

                KeyBoardUtil.closeKeybord(this@WithdrawCashActivity)
                // The popup is kept in a field so onEvent can dismiss it once the withdrawal
                // succeeds.
                pop = PopEnterPassword(this@WithdrawCashActivity, object : OnPasswordInputFinish {
                    override fun findPwd() {
                        val intent = Intent(mContext, FindPswFirstActivity::class.java)
                        intent.putExtra("type", "pay_psw")
                        startActivity(intent)
                    }

                    // The rebate path sends only the id, the manual path only the typed amount;
                    // both carry phone, code, account kind and password, and password!! throws if
                    // the popup passes null.
                    override fun inputFinish(password: String?) {
                        val req = WithdrawCashReq()
                        if (data == null) {
                            req.money = findViewById<EditText>(R.id.money).text.toString()
                        } else {
                            req.id = data!!.id
                        }
                        req.phone = UserInfoManager.getInstance().userInfo.phone
                        req.smsCode = findViewById<EditText>(R.id.code).text.toString()
                        req.type = type
                        req.payPassword = password!!
                        presenter?.withdrawCash(req)
                    }
                })
                pop?.showAtLocation(findViewById<TextView>(R.id.done), Gravity.BOTTOM, 0, 0)


            }
        })

        //发送验证码
        findViewById<TextView>(R.id.send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val phone = UserInfoManager.getInstance().userInfo.phone
                // The phone passes through a length filter; if it passes, flatMap marks isSend,
                // sends the SMS request and switches to a timer ticking every second from zero on
                // the main thread, limited to COUNT_DOWN_TIME ticks.
                Observable.just(phone)
                        .filter(object : Predicate<String> {
                            override fun test(s: String): Boolean {
                                // When the length is not 11 a toast is shown and the stream
                                // completes empty: no SMS, no countdown, and isSend stays false.
                                if (s.length != 11) {
                                    Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                                }
                                return s.length == 11
                            }
                        })
                        .flatMap(object : Function<String, Observable<Long>> {
                            override fun apply(s: String): Observable<Long> {
                                isSend = true
                                val sendSmsReq = SendSmsReq()
                                sendSmsReq.phone = s
                                sendSmsReq.type = SendSmsReq.WITHDRAW_CASH
                                presenter?.sendSms(sendSmsReq)
                                return Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                        .take(Constant.COUNT_DOWN_TIME)
                            }
                        })
                        .map(object : Function<Long, Long> {
                            override fun apply(aLong: Long): Long {
                                // Turns the tick index into seconds left: with COUNT_DOWN_TIME of
                                // 60, tick 0 gives 59 and the last tick, 59, gives 0, which
                                // triggers the reset branch in onNext.
                                return Constant.COUNT_DOWN_TIME - aLong - 1
                            }
                        })
                        .subscribe(object : Observer<Long> {
                            override fun onSubscribe(d: Disposable) {
                                // Kept so onError and onDestroy can stop the countdown.
                                mSendCodeDisposable = d
                            }

                            override fun onError(e: Throwable) {}
                            override fun onNext(aLong: Long) {
                                // Positive values keep the button disabled and show the seconds
                                // left; the final 0 re-enables it and restores its label.
                                if (aLong > 0) {
                                    findViewById<TextView>(R.id.send).isEnabled = false
                                    findViewById<TextView>(R.id.send).text = "" + aLong
                                } else {
                                    findViewById<TextView>(R.id.send).isEnabled = true
                                    findViewById<TextView>(R.id.send).text = "获取验证码"
                                }

                            }

                            override fun onComplete() {}
                        })
            }
        })
    }

    override fun withdrawCashExplainSuccess(data: WithdrawCashExplainResp?) {
        // Shows the explanation text; a null response sets null text.
        findViewById<TextView>(R.id.descript).text = data?.content
    }

    var mSendCodeDisposable: Disposable? = null
    var pop: PopEnterPassword? = null
    /**
     * Set by the send flow and read by the done button and onError.
     */
    var isSend = false

    //提现成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: WithdrawCashEvent) {
        // The password popup is closed before the activity finishes.
        pop?.dismiss()
        toast("提交成功，请等待审核")
        finish()
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Any presenter error after a code was requested, whichever call failed, stops the
        // countdown, restores the send button and clears isSend, so a new code must be requested
        // before submitting.
        if (isSend) {
            mSendCodeDisposable?.dispose()
            findViewById<TextView>(R.id.send).isEnabled = true
            findViewById<TextView>(R.id.send).text = "获取验证码"
            isSend = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops countdown ticks from touching the views after destruction; the presenter
        // is then cleared and the EventBus registration from onCreate is removed.
        mSendCodeDisposable?.dispose()
        presenter?.clear()
        EventBus.getDefault().unregister(this);
    }
}
