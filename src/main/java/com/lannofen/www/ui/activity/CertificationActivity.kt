/*
 * Collects a name, an ID card number from the bankNum field and an SMS code, sends them through
 * CertificationPresenter, and prefills and locks the phone from UserInfoManager. The send control
 * runs sendCode, which passes the phone through an Rx filter to the presenter's sendSms and starts
 * a 60-second CountDownTimer that relabels the control and then re-enables it. The done button
 * runs checkData, and on success verfity shows a confirm dialog whose confirm action builds the
 * verify request. onVerifySuccess refreshes person info and closes the screen.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.text.TextUtils.isEmpty
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.RegexUtils
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.CertificationContract
import com.lannofen.www.bs.p.CertificationPresenter
import com.lannofen.www.common.HintDialog
import com.lannofen.www.entity.req.CertificationReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.interf.OnDialogClickListener

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

class CertificationActivity : BaseToolBarActivity(), CertificationContract.View {

    val COUNT_TIME: Long = 60 * 1000//倒计时的时间
    val INTERVAL_TIME: Long = 1 * 1000 //倒计时回调的时间

    //网络请求消息发布
    private val mDisposables = CompositeDisposable()

    //控制如果没发短信不能提交
    private var isSend = false
    /**
     * Assigned at the end of onCreate, after the click listeners are attached; those listeners
     * only run on clicks, which arrive after onCreate returns.
     */
    lateinit var mPresenter: CertificationPresenter
    /**
     * Reads the UserInfoManager singleton on every call, so the prefilled phone is whatever is
     * stored when initView runs.
     */
    private fun getInfo(): UserInfo {
        return UserInfoManager.getInstance(). getUserInfo()
    }

    /**
     * Built in initData during onCreate, before any click can reach sendCode; onDestroy cancels
     * it, so it must be initialised by then.
     */
    lateinit var  timer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification)

        initView()
        initData()

        mPresenter = CertificationPresenter(this, this)

    }

    private fun initView() {
        setToolBarTitle("实名认证")
        addTextMenu(mToolbar)
        // The phone is shown but cannot be edited, so codes are always requested for the stored
        // number.
        findViewById<EditText>(R.id.phone).isEnabled = false
        findViewById<EditText>(R.id.phone).setText(getInfo().phone)

        findViewById<TextView>(R.id.send).setOnClickListener {
            sendCode()
        }
        findViewById<Button>(R.id.done).setOnClickListener {
            if (checkData()) {
                verfity()
            }
        }

        // The input type is switched to the second value only when it equals the first; any other
        // configured type is left as is.
        if (findViewById<EditText>(R.id.bankNum).inputType == 0x00000081) {
            findViewById<EditText>(R.id.bankNum).inputType = 0x00000091
        }
    }

    private fun addTextMenu(toolbar: Toolbar) {
        //加载menu按钮
        val menu = layoutInflater.inflate(R.layout.menu_only_text,
                null)
        val tv = menu.findViewById<TextView>(R.id.action_do)
        tv.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        tv.text = "跳过"
        // Full toolbar height with RIGHT gravity places the skip text at the toolbar's end.
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, //layout_width
                Toolbar.LayoutParams.MATCH_PARENT)//layout_height
        params.gravity = Gravity.RIGHT
        toolbar.addView(menu, params)
        // Skipping closes the screen without submitting anything.
        menu.setOnClickListener {
            finish()
        }
    }

    private fun verfity() {
        // Only the confirm callback submits; the dialog itself changes no state.
        HintDialog.showHintDialog(this, "温馨提示", "身份认证之后将无法更改", "确定",
                "取消", true, false, object :OnDialogClickListener{
            override fun onSureClick() {
                // Every field is trimmed before it goes into the request, and the phone comes from
                // the locked field.
                val req = CertificationReq()
                req.code = findViewById<EditText>(R.id.code).text.toString().trim()
                req.name = findViewById<EditText>(R.id.name).text.toString().trim()
                req.number = findViewById<EditText>(R.id.bankNum).text.toString().trim()
                req.phone =  findViewById<EditText>(R.id.phone).text.toString().trim()

                mPresenter.verify(req)
            }

            // Cancelling leaves the form untouched, so done can be pressed again.
            override fun onCancleClick(){

            }

        })

    }

    private fun sendCode() {
        // Single-value stream: the subscriber, which sets isSend and sends the SMS request, runs
        // only for a phone of exactly 11 characters. A failed regex check only shows a toast, and
        // the length alone decides whether the value passes.
        val subscribe = Observable.just(findViewById<EditText>(R.id.phone).text.toString())
                .filter {
                    if (!RegexUtils.isMobileSimple(it)) {
                        showToast("请输入正确的手机号")
                    }
                    it.length == 11
                }
                .subscribe {
                    isSend = true
                    val req = SendSmsReq()
                    req.phone = it
                    req.type = SendSmsReq.VERFITY_CODE_TYPE
                    mPresenter.sendSms(req)
                }

        // Kept so onDestroy can dispose the subscription along with any others.
        mDisposables.add(subscribe)

        // Runs on every call whatever the filter decided; onFinish re-enables the control after
        // the countdown.
        findViewById<TextView>(R.id.send).isEnabled = false
        timer.start()//开始计时
    }

    private fun initData() {
         timer = object : CountDownTimer(COUNT_TIME, INTERVAL_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 59400 ms left shows "59秒".
                findViewById<TextView>(R.id.send).text = String.format(Locale.SIMPLIFIED_CHINESE, "%d秒", (millisUntilFinished / 1000))
            }

            override fun onFinish() {
                // After the full 60 s the label resets and the control can request another code.
                findViewById<TextView>(R.id.send).text = "发送验证码"
                findViewById<TextView>(R.id.send).isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!mDisposables.isDisposed) {
            mDisposables.dispose()
        }
        timer.cancel()
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: the name is not
     * blank, the trimmed bankNum passes isIDCard18, a code has been requested (isSend), and the
     * code is not blank. Only when all of them pass does it return true and let the done handler
     * call verfity.
     */
    fun checkData(): Boolean {
        val valid: Boolean
        val name = findViewById<EditText>(R.id.name).text.toString()
        if (isEmpty(name.trim())) {
            valid = false
            showToast("请输入姓名")
        } else {
            val id = findViewById<EditText>(R.id.bankNum).text.toString()
            if (!RegexUtils.isIDCard18(id.trim())) {
                valid = false
                showToast("请输入正确的身份证号码")
            } else {
                if (!isSend) {
                    showToast("请发送验证码")
                    valid = false
                } else {
                    val code = findViewById<EditText>(R.id.code).text.toString()
                    if (isEmpty(code.trim())) {
                        valid = false
                        showToast("请输入验证码")
                    } else {
                        valid = true
                    }
                }
            }

        }
        return valid
    }

    /**
     * Asks the presenter for person info, then shows the success toast and closes.
     */
    override fun onVerifySuccess() {
        mPresenter.personInfo()
        showToast("实名认证成功")
        finish()
    }

    /**
     * Nothing more is needed here, since sendCode already started the countdown.
     */
    override fun OnSmsSuccess() {
    }
}
