/*
 * Test screen that submits a payment through PayPresenter for the order number typed into
 * orderNum. Which button is tapped decides whether the ALIPAY or the WECHAT third-party method is
 * used. The presenter answers through the PayContract.View callbacks, and for ALIPAY
 * orderPaySuccess passes the returned sign to the presenter's alipay call. The outcome then comes
 * back as an AlipayResultEvent on the EventBus and is handed to the presenter to parse, so the
 * activity stays registered from onCreate until onDestroy.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle

import com.lannofen.base.BaseActivity
import com.lannofen.www.R
import com.lannofen.www.bs.alipay.AlipayResultEvent
import com.lannofen.www.bs.c.PayContract
import com.lannofen.www.bs.p.PayPresenter
import com.lannofen.www.entity.event.PayDoneEvent
import com.lannofen.www.entity.req.OrderPayReq
import com.lannofen.www.entity.req.THQPayBean
import com.lannofen.www.entity.resp.OrderPayResp
import com.lannofen.www.entity.resp.PayInfoResp

import kotlinx.android.synthetic.main.activity_test_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestPayActivity : BaseActivity(), PayContract.View {

    var payPresenter: PayPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_pay)

        EventBus.getDefault().register(this)

        payPresenter = PayPresenter(mContext, this)

        // Both buttons share one request object and overwrite its fields on each tap, so any field
        // a listener does not set keeps the value from the previous tap.
        val orderPayReq = OrderPayReq()

        testAlipay.setOnClickListener {
            orderPayReq.id = orderNum.text.toString()
            orderPayReq.balancePay = OrderPayReq.BALANCE_PAY_NO
            orderPayReq.thirdPay = OrderPayReq.ALIPAY
            payPresenter?.pay(orderPayReq)
        }

        testWechatpay.setOnClickListener {
            orderPayReq.id = orderNum.text.toString()
            orderPayReq.balancePay = OrderPayReq.BALANCE_PAY_NO
            orderPayReq.thirdPay = OrderPayReq.WECHAT
            payPresenter?.pay(orderPayReq)
        }
    }

    override fun getPayInfoSuccess(data: PayInfoResp?) {

    }

    /**
     * Chooses the branch from the thirdPay value in the response, not from the button that was
     * pressed; a null response is ignored.
     */
    override fun orderPaySuccess(data: OrderPayResp?) {
        data?.let {
            when (it.thirdPay) {
                OrderPayReq.ALIPAY -> {
                    //调用支付宝接口
                    payPresenter?.alipay(it.sign.toString())
                }

                OrderPayReq.WECHAT -> {
                }

                OrderPayReq.BANK -> {
                }
                else -> {}
            }
        }
    }

    override fun payThqSuccess(data: THQPayBean?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlipayResultEvent) {
        payPresenter?.parseAlipayResult(event.result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayDoneEvent) {
        event.isSuccess
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is cleared first, then the activity leaves the EventBus so no more events
        // reach it.
        payPresenter?.clear()
        EventBus.getDefault().unregister(this)
    }

}
