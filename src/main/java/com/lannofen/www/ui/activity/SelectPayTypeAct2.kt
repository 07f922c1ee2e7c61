/*
 * Lets the user pick Alipay, WeChat or bank payment for one order, sends the order id and chosen
 * channel to the presenter, and routes the presenter's reply to the matching payment path. The
 * presenter answers through the PayContract.View callbacks. An Alipay result comes back as an
 * AlipayResultEvent on EventBus and goes to the presenter to parse, and a later successful
 * PayDoneEvent opens the success screen. A YunFuTong payment reports through receiverPaySuc
 * instead. The EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.lannofen.www.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.pay.util.ConstantsOther
import com.pay.util.ReceiverPaySuc
import com.pay.util.YunPayUtils
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.util.DialogUtil
import com.lannofen.util.StatusBarUtil
import com.lannofen.www.R
import com.lannofen.www.toast
import com.lannofen.www.bs.alipay.AlipayResultEvent
import com.lannofen.www.bs.c.PayContract
import com.lannofen.www.bs.p.PayPresenter
import com.lannofen.www.entity.event.PayDoneEvent
import com.lannofen.www.entity.event.PaySuccessEvent
import com.lannofen.www.entity.req.OrderPayReq
import com.lannofen.www.entity.req.THQPayBean
import com.lannofen.www.entity.resp.OrderPayResp
import com.lannofen.www.entity.resp.PayInfoResp
import com.lannofen.www.entity.resp.YunFuTongPayInfo

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectPayTypeAct2 : BaseToolBarActivity(),PayContract.View {
    /**
     * thirdPay is an Int here, so each OrderPayReq constant is parsed before comparing, and a
     * value that matches no branch does nothing.
     */
    override fun payThqSuccess(data: THQPayBean?) {
        when(data!!.thirdPay){
            Integer.parseInt(OrderPayReq.ALIPAY)->{presenter?.alipay(data.sign.toString())}
            Integer.parseInt(OrderPayReq.WECHAT)->{presenter?.wxpay(data.sign)}
            Integer.parseInt(OrderPayReq.YUNFUTONG)->{
                // In the YunFuTong branch, sign holds JSON that Gson maps onto YunFuTongPayInfo.
                // Its fields go positionally into YunPayUtils.toPay together with receiverPaySuc,
                // so the outcome returns through payResult.
                val yunFuTongPayInfo = Gson().fromJson(data.sign.toString(),
                    YunFuTongPayInfo::class.java)
                YunPayUtils.toPay(this,yunFuTongPayInfo.loginName,yunFuTongPayInfo.merchantLoginName,yunFuTongPayInfo.amount,yunFuTongPayInfo.orderId,yunFuTongPayInfo.tradeTime,yunFuTongPayInfo.timeoutTime,yunFuTongPayInfo.orderDesc,"0",yunFuTongPayInfo.sign,yunFuTongPayInfo.clientId,yunFuTongPayInfo.act.toString(),yunFuTongPayInfo.versionName,receiverPaySuc)

            }
        }
    }
    /**
     * Same dispatch as payThqSuccess, but thirdPay is compared directly against the OrderPayReq
     * string constants.
     */
    override fun orderPaySuccess(data: OrderPayResp) {
        when(data.thirdPay){
            OrderPayReq.ALIPAY->{presenter?.alipay(data.sign.toString())}
            OrderPayReq.WECHAT->{presenter?.wxpay(data.sign)}
            OrderPayReq.YUNFUTONG->{
                val yunFuTongPayInfo = Gson().fromJson(data.sign.toString(),
                    YunFuTongPayInfo::class.java)
                YunPayUtils.toPay(this,yunFuTongPayInfo.loginName,yunFuTongPayInfo.merchantLoginName,yunFuTongPayInfo.amount,yunFuTongPayInfo.orderId,yunFuTongPayInfo.tradeTime,yunFuTongPayInfo.timeoutTime,yunFuTongPayInfo.orderDesc,"0",yunFuTongPayInfo.sign,yunFuTongPayInfo.clientId,yunFuTongPayInfo.act.toString(),yunFuTongPayInfo.versionName,receiverPaySuc)

            }
        }
    }

    /**
     * Keeps the latest pay info response in mPayInfoResp.
     */
    override fun getPayInfoSuccess(data: PayInfoResp) {
        mPayInfoResp = data
    }

    /**
     * Intent extra keys; of these, this class reads only ORDER_ID.
     */
    companion object {
        val ORDER_ID = "SelectPayTypeAct_ID"
        val IS_FROM_ORDER = "SelectPayTypeAct_IS_FROM_ORDER"
        val BALANCE_PAY = "SelectPayTypeAct_BALANCE_PAY"
    }
    var isFromOrder = false
    var mPayInfoResp: PayInfoResp? = null
    /**
     * Index of the selected channel: 0 Alipay, 1 WeChat, 2 bank. It drives both the check icons in
     * setCb and thirdPay on the pay tap.
     */
    var otherType = 0
    var presenter:PayPresenter? = null
    var isUseBalance = true
    /**
     * One request object is reused across taps. Its id is set once in onCreate, and thirdPay is
     * overwritten on each pay tap.
     */
    val orderPayReq = OrderPayReq()
    /**
     * On the success status it opens the order list with the "全部" state, finishes this screen and
     * toasts the order id. Any other status only shows a failure toast.
     */
    private var receiverPaySuc = ReceiverPaySuc(this,object : ReceiverPaySuc.PayResultBack{
        override fun payResult(data: String?, orderId: String?, resultStatus: Int) {
            if (resultStatus == ConstantsOther.RESULT_STATUS_CODE_SUCC) {
                val intent = Intent(mContext, OrderListAct::class.java)
                intent.putExtra(OrderListAct.STATE, "全部")
                startActivity(intent)
                finish()
                Toast.makeText(this@SelectPayTypeAct2, "订单：" + orderId + ",支付成功！",
                    Toast.LENGTH_LONG).show()

            } else {
                Toast.makeText(this@SelectPayTypeAct2, "订单：" + orderId + ",支付失败！",
                    Toast.LENGTH_LONG).show()
            }
        }

    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册EventBus
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_select_pay_type_2)
        setToolBarTitle("选择支付方式")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        StatusBarUtil.setColor(this, Color.parseColor("#FCFCFC"))
        presenter = PayPresenter(mContext,this)
        // getStringExtra returns null when the extra is missing, and id then stays null.
        orderPayReq.id = intent.getStringExtra(ORDER_ID)
        initView()
    }

    /**
     * Each row sets otherType and then redraws all three check icons, so only one shows as
     * selected.
     */
    private fun initView() {
        findViewById<RelativeLayout>(R.id.alipayClick).setOnClickListener {
            otherType = 0
            setCb()
        }

        findViewById<RelativeLayout>(R.id.wechatClick).setOnClickListener {
            otherType = 1
            setCb()
        }
        findViewById<RelativeLayout>(R.id.bankClick).setOnClickListener {
            otherType = 2
            setCb()
        }
        // Draws the starting selection, which is Alipay because otherType starts at 0.
        setCb()
        // throttleFirst ignores further taps for two seconds after an accepted one, so a quick
        // double tap sends only one request.
        RxView.clicks(findViewById<Button>(R.id.btnPay))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                showProgressDialog()
                // Each index maps to its thirdPay constant before the same payThq call. For
                // example, otherType 1 sends WECHAT.
                if (otherType == 0) {
                    orderPayReq.thirdPay = OrderPayReq.ALIPAY
                    presenter?.payThq(orderPayReq)
                }
                if (otherType == 1) {
                    orderPayReq.thirdPay = OrderPayReq.WECHAT
                    presenter?.payThq(orderPayReq)
                }
                if (otherType == 2) {
                    orderPayReq.thirdPay = OrderPayReq.BANK
                    presenter?.payThq(orderPayReq)
                }
            }
    }

    /**
     * Only the row whose index equals otherType gets the checked drawable.
     */
    private fun setCb() {
        findViewById<ImageView>(R.id.cb_alipay).setImageResource(if (otherType == 0) R.drawable.ic_ckb_address_manage_check else R.drawable.ic_ckb_address_manage)
        findViewById<ImageView>(R.id.cb_wechat).setImageResource(if (otherType == 1) R.drawable.ic_ckb_address_manage_check else R.drawable.ic_ckb_address_manage)
        findViewById<ImageView>(R.id.cb_bank).setImageResource(if (otherType == 2) R.drawable.ic_ckb_address_manage_check else R.drawable.ic_ckb_address_manage)
    }

    /**
     * Back opens a confirm dialog instead of leaving at once. Confirming toasts, opens the full
     * order list and finishes, while cancelling does nothing.
     */
    override fun onBackPressed() {
        DialogUtil.createAlertDialog(mContext, "提示", "确认要退出支付?",
            "确认", "取消", true, object : DialogUtil.DialogButtonClickListener {
                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    toast("支付取消")
                    val intent = Intent(mContext, OrderListAct::class.java)
                    intent.putExtra(OrderListAct.STATE, "全部")
                    startActivity(intent)
                    finish()
                }

                override fun onNegativeButtonClick(dialog: DialogInterface?) {

                }

            }).show()
    }


    /**
     * Runs on the main thread and passes the raw Alipay result string to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlipayResultEvent) {
        presenter?.parseAlipayResult(event.result)
    }

    /**
     * Only a success is handled. It broadcasts PaySuccessEvent to other subscribers, then opens
     * PaySuccessAct with this order id and finishes; a failed event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayDoneEvent) {
        if (event.isSuccess) {
            EventBus.getDefault().post(PaySuccessEvent())
            val intent = Intent(mContext, PaySuccessAct::class.java)
            intent.putExtra(PaySuccessAct.ID, orderPayReq.id)
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
