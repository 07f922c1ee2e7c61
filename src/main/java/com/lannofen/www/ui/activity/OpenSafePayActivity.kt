/*
 * Lets the user pick one of four payment methods for an open-safe request, sends it through
 * OpenSafePresenter and closes once opening is confirmed. Tapping a method row stores a code in
 * otherType and redraws the four check icons. The pay button turns that code into an OpenSafeReq
 * safeType, and asks for a pay password first when the balance is chosen. The presenter answers in
 * openSafeSuccess: a balance result ends the screen at once, while an Alipay result hands the
 * returned sign to PayPresenter. The Alipay outcome then comes back as EventBus events, handled
 * only between onCreate and onDestroy.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.payview.OnPasswordInputFinish
import com.lannofen.payview.PopEnterPassword
import com.lannofen.user.UserInfoManager
import com.lannofen.www.R
import com.lannofen.www.bs.alipay.AlipayResultEvent
import com.lannofen.www.bs.c.OpenSafeContract
import com.lannofen.www.bs.c.PayContract
import com.lannofen.www.bs.p.OpenSafePresenter
import com.lannofen.www.bs.p.PayPresenter
import com.lannofen.www.entity.event.OpenSafeEvent
import com.lannofen.www.entity.event.PayDoneEvent
import com.lannofen.www.entity.req.OpenSafeReq
import com.lannofen.www.entity.req.THQPayBean
import com.lannofen.www.entity.resp.OrderPayResp
import com.lannofen.www.entity.resp.PayInfoResp
import com.lannofen.www.toast
import kotlinx.android.synthetic.main.activity_open_safe_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OpenSafePayActivity : BaseToolBarActivity() ,OpenSafeContract.View,PayContract.View{
    /**
     * Selected method: -1 means none yet, 0 balance, 1 Alipay, 2 WeChat, 3 bank card; btnPay
     * switches on it and setCb draws the checks from it.
     */
    var otherType = -1;
    var presenter: OpenSafePresenter? = null
    var payPresenter:PayPresenter? = null;
    /**
     * Kept as a field so onDestroy can dismiss the password popup if it is still showing.
     */
    var pop: PopEnterPassword? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_open_safe_pay)
        this.setToolBarTitle("选择支付方式")
        // Registered here and unregistered in onDestroy, so the Alipay and PayDoneEvent handlers
        // only run while this screen exists.
        EventBus.getDefault().register(this)

        val userInfo = UserInfoManager.getInstance().userInfo
        tvAccountBalance.text = "余额剩余：" + userInfo.balance
        initListener()

         presenter =  OpenSafePresenter(this, this)
        payPresenter = PayPresenter(this,this)
    }

    private fun initListener() {

        balanceClick.setOnClickListener {
            val userInfo = UserInfoManager.getInstance().userInfo
            val balance = userInfo.balance;
            // Balance is selectable only when it is above 1.00. For example, 0.80 or exactly 1.00
            // leaves otherType unchanged, so an earlier choice or -1 stays.
            if (balance.toDouble() > 1.00) {
                otherType = 0
                setCb()


            }
        }

        alipayClick.setOnClickListener {
            otherType = 1
            setCb()

        }

        wechatClick.setOnClickListener {
            otherType = 2
            setCb()
        }

        bankClick.setOnClickListener {
            otherType = 3
            setCb()
        }

        btnPay.setOnClickListener {
            // A fresh request is built on each tap, so nothing from an earlier attempt carries
            // over.
            val orderPayReq = OpenSafeReq()

            when (otherType) {
                0 -> {
                    orderPayReq.safeType = OpenSafeReq.BALANCE
                    // Balance payment is not sent straight away: the popup collects the password,
                    // and inputFinish fills it in before calling openSafe.
                    pop = PopEnterPassword(this, object : OnPasswordInputFinish {
                        override fun inputFinish(password: String?) {
                            // The !! means a null password throws NullPointerException instead of
                            // reaching the presenter.
                            orderPayReq.payPassword = password!!
                            presenter?.openSafe(orderPayReq)
                        }

                        override fun findPwd() {
                            val intent = Intent(mContext,FindPswFirstActivity::class.java)
                            intent.putExtra("type","pay_psw")
                            startActivity(intent)
                        }
                    })
                    // wechatClick only serves as the parent view that supplies the window; the
                    // popup is placed at the bottom of the screen.
                    pop?.showAtLocation(wechatClick, Gravity.BOTTOM, 0, 0);
                }

                1 -> {
                    orderPayReq.safeType = OpenSafeReq.ALIPAY
                    presenter?.openSafe(orderPayReq)
                }

                2 -> {
                    orderPayReq.safeType = OpenSafeReq.WECHAT
                    presenter?.openSafe(orderPayReq)
                }

                3 -> {
                    orderPayReq.safeType = OpenSafeReq.BANK
                    presenter?.openSafe(orderPayReq)
                }

                else -> toast("请选择一种支付方式")
            }
        }
    }

    /**
     * Sets all four icons on every call, so only the one matching otherType shows the checked
     * drawable; with -1 all four stay unchecked.
     */
    private fun setCb() {
        val iv0 = findViewById<ImageView>(R.id.cb_balance)
        val iv1 = findViewById<ImageView>(R.id.cb_alipay)
        val iv2 = findViewById<ImageView>(R.id.cb_wechat)
        val iv3 = findViewById<ImageView>(R.id.cb_bank)

        iv0.setImageResource(if (otherType == 0) R.drawable.ic_ckb_address_manage_check else R.drawable.ic_ckb_address_manage)
        iv1.setImageResource(if (otherType == 1) R.drawable.ic_ckb_address_manage_check else R.drawable.ic_ckb_address_manage)
        iv2.setImageResource(if (otherType == 2) R.drawable.ic_ckb_address_manage_check else R.drawable.ic_ckb_address_manage)
        iv3.setImageResource(if (otherType == 3) R.drawable.ic_ckb_address_manage_check else R.drawable.ic_ckb_address_manage)
    }

    override fun openSafeSuccess(data: OrderPayResp?) {

        // A null response is ignored. The branch is chosen by thirdPay from the response, not by
        // otherType.
        data?.apply {

            when(thirdPay){
                // Balance needs no further step, so the event is posted and the screen closes
                // right away.
                OpenSafeReq.BALANCE ->{
                    toast("开通成功")
                    EventBus.getDefault().post(OpenSafeEvent())
                    finish()
                }
                OpenSafeReq.ALIPAY ->{
                    // Alipay needs a second step: the server's sign goes to PayPresenter, and the
                    // result is later parsed in the AlipayResultEvent handler below.
                    payPresenter?.alipay(data.sign.toString())

                }
                OpenSafeReq.WECHAT ->{

                }

                OpenSafeReq.BANK ->{

                }

            }


        }


    }

    override fun orderPaySuccess(data: OrderPayResp?) {
    }

    override fun getPayInfoSuccess(data: PayInfoResp?) {
    }

    override fun payThqSuccess(data: THQPayBean?) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AlipayResultEvent) {
        // Runs on the main thread and hands the raw Alipay result back to PayPresenter for
        // parsing.
        payPresenter?.parseAlipayResult(e.result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PayDoneEvent) {
        // Only success acts. A failed PayDoneEvent leaves the screen open, so another method can
        // be tried.
        if(e.isSuccess) {
            toast("开通成功")
            EventBus.getDefault().post(OpenSafeEvent())
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Releases both presenters and any open password popup; unregistering mirrors the register
        // call in onCreate.
        payPresenter?.clear()
        presenter?.clear()
        pop?.dismiss()
        EventBus.getDefault().unregister(this);
    }

}
