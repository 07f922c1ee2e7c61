/*
 * Lets the user bind a bank card. A toolbar text button checks the form and submits it through the
 * presenter, and a send button requests an SMS code and then shows a per-second countdown. The
 * presenter reports back through addBankcardSuccess and onError. isSend and mSendCodeDisposable
 * tie the two flows together: a countdown must have started before submission is allowed, and an
 * error resets that state.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.util.AppUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.BankcardContract
import com.lannofen.www.bs.p.BankcardPresenter
import com.lannofen.www.entity.event.AddBankSucEvent
import com.lannofen.www.entity.req.AddBankcardReq
import com.lannofen.www.entity.req.SendSmsReq
import com.lannofen.www.toast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class EditBankActivity : BaseToolBarActivity(),BankcardContract.View {
    /**
     * Holds the current countdown subscription so that onError and onDestroy can stop its ticks.
     */
    var mSendCodeDisposable:Disposable?=null
    var presenter:BankcardPresenter?=null
    /**
     * Set to true once a phone number passes the 11-character check. It gates the done button, and
     * it tells onError whether the send button needs restoring.
     */
    var isSend=false
    /**
     * The presenter calls this after the card is added. It posts AddBankSucEvent for any EventBus
     * subscribers, then closes the screen.
     */
    override fun addBankcardSuccess() {
        showToast("绑定成功")
        EventBus.getDefault().post(AddBankSucEvent())
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bank)
        setToolBarTitle("添加银行卡")
        addTextMenu(mToolbar)
        // The presenter is nullable and every call goes through ?., so a null presenter makes
        // clicks do nothing rather than crash.
        presenter= BankcardPresenter(this,this)
        initListener()
    }

    /**
     * Builds a text-only view and adds it directly to the toolbar as a child, right-aligned and
     * full height, instead of going through the options menu.
     */
    private fun addTextMenu(toolbar:Toolbar){
        val menu=layoutInflater.inflate(R.layout.menu_only_text,null)
        val text=menu.findViewById<TextView>(R.id.action_do)
        text.setTextColor(ContextCompat.getColor(AppUtil,R.color.colorPrimaryText))
        text.text="完成"
        val  menuParams=Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT)
        menuParams.gravity=Gravity.RIGHT
        toolbar.addView(menu,menuParams)
        menu.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The checks run in a fixed order: SMS sent, name, ID number, card number, phone,
                // code. The first failing check shows one toast and stops, so only one message
                // appears per tap.
                if (isSend==false){
                    toast("请发送短信验证码")
                }else{
                    val addBankcardReq=AddBankcardReq()
                    val name=findViewById<EditText>(R.id.name)
                    if (StringUtil.isEmpty(name.text.toString())){
                        toast("请输入姓名")
                    }else{
                        val idacrd=findViewById<EditText>(R.id.idacrd)
                        if (StringUtil.isEmpty(idacrd.text.toString())){
                            toast("请输入身份证号")
                        }else{
                            val bankNum=findViewById<EditText>(R.id.bankNum)
                            if (StringUtil.isEmpty(bankNum.text.toString())){
                                toast("请输入银行卡号")
                            }else{
                                val phone=findViewById<EditText>(R.id.phone)
                                if (StringUtil.isEmpty(phone.text.toString())){
                                    toast("请输入预留手机号")
                                }else{
                                    val code=findViewById<EditText>(R.id.code)
                                    if (StringUtil.isEmpty(code.text.toString())){
                                        toast("请输入短信验证码")
                                    }else{
                                        // The fields are looked up again by id for the request.
                                        // bankName is not checked above, so openingBank may be an
                                        // empty string.
                                        addBankcardReq.cardName = findViewById<EditText>(R.id.name).getText().toString()
                                        addBankcardReq.cardId = findViewById<EditText>(R.id.idacrd).getText().toString()
                                        addBankcardReq.cardNum = findViewById<EditText>(R.id.bankNum).getText().toString()
                                        addBankcardReq.openingBank = findViewById<EditText>(R.id.bankName).getText().toString()
                                        addBankcardReq.phone = findViewById<EditText>(R.id.phone).getText().toString()
                                        addBankcardReq.smsCode = findViewById<EditText>(R.id.code).getText().toString()
                                        presenter?.addBankcard(addBankcardReq)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }


    private fun initListener(){
        findViewById<TextView>(R.id.send).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val text=findViewById<EditText>(R.id.phone)
                // Wraps the phone text in a one-item stream. filter drops any value that is not
                // exactly 11 characters long and shows a toast for it. flatMap then sends the SMS
                // request and switches to the countdown stream.
                Observable.just(text.text.toString())
                        .filter {s->
                            if (s.length != 11) {
                                Toast.makeText(mContext, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                            }
                            s.length == 11
                        }
                        .flatMap {s ->
                            isSend = true
                            val req: SendSmsReq = SendSmsReq()
                            req.phone=s
                            req.type=SendSmsReq.WITHDRAW_CASH
                            presenter?.sendSms(req)
                            // With an initial delay of 0, the first tick arrives at once.
                            // Scheduling on the main thread lets onNext change views directly.
                            // take ends the stream after COUNT_DOWN_TIME ticks.
                            Observable.interval(0,1,TimeUnit.SECONDS,AndroidSchedulers.mainThread())
                                    .take(Constant.COUNT_DOWN_TIME.toLong())
                        }
                        // remaining seconds of the countdown
                        .map {
                            // Ticks run from 0 to COUNT_DOWN_TIME-1, so this yields
                            // COUNT_DOWN_TIME-1 down to 0. For example, with a countdown of 60,
                            // tick 0 becomes 59 and tick 59 becomes 0.
                            aLong -> Constant.COUNT_DOWN_TIME - aLong - 1
                        }
                        .subscribe(object : Observer<Long>{
                            override fun onComplete() {
                            }

                            override fun onSubscribe(d: Disposable) {
                                // Stored as soon as the subscription starts, so a later error or
                                // destroy can cancel it mid-count.
                                mSendCodeDisposable = d
                            }

                            override fun onNext(aLong: Long?) {
                               // Any positive value keeps the button disabled and shows the
                               // seconds left. The final 0 re-enables the button and restores its
                               // label, so the countdown never leaves it disabled.
                               if (aLong!!>0){
                                   val view=findViewById<TextView>(R.id.send)
                                   view.isEnabled=false
                                   view.text=""+aLong
                               }else{
                                   val view=findViewById<TextView>(R.id.send)
                                   view.isEnabled=true
                                   view.text="获取验证码"
                               }
                            }

                            override fun onError(e: Throwable) {
                            }
                        })
            }
        })

    }

    /**
     * The reset runs only when an SMS flow has started. Disposing stops any further ticks from
     * overwriting the label. Clearing isSend means the user must request a code again before
     * submitting.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        if (isSend){
            mSendCodeDisposable?.dispose()
            val view=findViewById<TextView>(R.id.send)
            view.isEnabled=true
            view.text="获取验证码"
            isSend=false
        }
    }

    /**
     * Disposing here stops ticks from reaching views after the activity is destroyed, and the
     * presenter is cleared after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSendCodeDisposable?.dispose()
        presenter?.clear()
    }
}
