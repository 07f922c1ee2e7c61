/*
 * Drives an order payment through the YUNFUTONG third-party channel. The order comes from intent
 * extras. Tapping tv_yfjj opens UseCFTPop; on agreement it fills orderPayReq and calls
 * PayPresenter.payThq when cid is "32" and pay otherwise. The presenter answers through
 * orderPaySuccess or payThqSuccess, which turn the response's sign into a YunFuTongPayInfo and
 * hand it to YunPayUtils.toPay along with receiverPaySuc. Results come back on two paths: the
 * receiver callback leads to OrderListAct, and a successful PayDoneEvent on EventBus leads to
 * PaySuccessAct. Both listeners are registered in onCreate and released in onDestroy.
 */
package com.lannofen.www.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast

import com.google.gson.Gson
import com.pay.util.ConstantsOther
import com.pay.util.PaySucOrderOtherReceiver
import com.pay.util.ReceiverPaySuc
import com.pay.util.YunPayUtils
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.util.DialogUtil
import com.lannofen.util.StatusBarUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.PayContract
import com.lannofen.www.bs.p.PayPresenter
import com.lannofen.www.entity.event.PayDoneEvent
import com.lannofen.www.entity.event.PaySuccessEvent
import com.lannofen.www.entity.event.PaySuccessYEvent
import com.lannofen.www.entity.req.OrderPayReq
import com.lannofen.www.entity.req.THQPayBean
import com.lannofen.www.entity.resp.OrderPayResp
import com.lannofen.www.entity.resp.PayInfoResp
import com.lannofen.www.entity.resp.YunFuTongPayInfo
import com.lannofen.www.toast
import com.lannofen.www.ui.pop.UseCFTPop

import kotlinx.android.synthetic.main.act_yunfutong.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YunfutongAct : BaseToolBarActivity(), PayContract.View {
    /**
     * Created in onCreate; the safe calls skip the request if it is still null.
     */
    var presenter: PayPresenter? = null
    /**
     * One request is reused for the whole screen. id and balancePay are copied in from the extras,
     * and thirdPay is set only when the user agrees in the popup.
     */
    val orderPayReq: OrderPayReq = OrderPayReq()
    var id: String = ""
    var balancePay: String = ""
    var cid: String = ""//产品id
    var much: String = "";//支付金额
    /**
     * Registered through PaySucOrderOtherReceiver and passed to every toPay call. Only a state
     * equal to RESULT_STATUS_CODE_SUCC counts as success; any other state shows the failure toast
     * and the screen stays open.
     */
    var receiverPaySuc: ReceiverPaySuc = ReceiverPaySuc(this) { data, orderId, state ->
        when {
            state == ConstantsOther.RESULT_STATUS_CODE_SUCC -> {
                var intent = Intent(mContext, OrderListAct::class.java)
                intent.putExtra(OrderListAct.STATE, "全部")
                startActivity(intent)
                // finish only schedules destruction, so the event post and the toast below still
                // run with this activity as context.
                finish()
                EventBus.getDefault().post(PaySuccessYEvent())
                Toast.makeText(this@YunfutongAct, "订单：$orderId,支付成功！", Toast.LENGTH_LONG).show()
            }
            else -> Toast.makeText(this@YunfutongAct, "订单：$orderId,支付失败！", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * These are the extra keys read in onCreate, and a caller must supply all four.
     */
    companion object {
        val ORDER_ID = "YunfutongAct_ID"
        val BALANCE_PAY = "YunfutongAct_BALANCE_PAY"
        val TYPE = "YunfutongAct_Type"
        val MUCH = "YunfutongAct_Much"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.act_yunfutong)
        presenter = PayPresenter(mContext, this)
        // Each of the four fields is a non-null String, so a missing extra makes its assignment
        // throw at runtime.
        id = intent.getStringExtra(ORDER_ID)
        orderPayReq.id = id
        balancePay = intent.getStringExtra(BALANCE_PAY)
        orderPayReq.balancePay = balancePay
        cid = intent.getStringExtra(TYPE)
        much = intent.getStringExtra(MUCH)
        setToolBarTitle("选择集团采购")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        StatusBarUtil.setColor(this, Color.parseColor("#FCFCFC"))
        // Lets the payment result reach receiverPaySuc; it is paired with the unregister call in
        // onDestroy.
        PaySucOrderOtherReceiver.registerReceiver(this, receiverPaySuc)
        tv_yfjj.setOnClickListener {
            var listener = object : UseCFTPop.OnAgreeListener {
                override fun onAgree() {
                    showProgressDialog()
                    orderPayReq.thirdPay = OrderPayReq.YUNFUTONG
                    // cid "32" is routed to payThq, whose answer arrives in payThqSuccess; every
                    // other cid goes to pay and comes back through orderPaySuccess.
                    if (cid == "32") {
                        presenter?.payThq(orderPayReq)
                    } else {
                        presenter?.pay(orderPayReq)
                    }
                }
            }
            val pop = UseCFTPop(mContext, listener)
            pop.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayDoneEvent) {
        // Only a successful event acts; a failed PayDoneEvent leaves this screen unchanged.
        if (event.isSuccess) {
            // PaySuccessEvent is posted before PaySuccessAct starts with the order id, cid and
            // much.
            EventBus.getDefault().post(PaySuccessEvent())
            startActivity(Intent(mContext, PaySuccessAct::class.java).apply {
                putExtra(PaySuccessAct.ID, orderPayReq.id)
                putExtra(PaySuccessAct.CID, cid)
                putExtra(PaySuccessAct.MUCH, much)
            })
            finish()
        }
    }

    override fun onBackPressed() {
        // Back asks for confirmation instead of closing. Confirming goes to OrderListAct with the
        // "全部" state, the same landing page as a successful receiver result; cancelling keeps the
        // screen open.
        DialogUtil.createAlertDialog(mContext, "提示", "确认要退出支付?", "确认", "取消", true, object : DialogUtil.DialogButtonClickListener {
            override fun onPositiveButtonClick(dialog: DialogInterface?) {
                toast("支付取消")
                var intent = Intent(mContext, OrderListAct::class.java)
                intent.putExtra(OrderListAct.STATE, "全部")
                startActivity(intent)
                finish()
            }

            override fun onNegativeButtonClick(dialog: DialogInterface?) {
            }
        }).show()
    }

    override fun getPayInfoSuccess(data: PayInfoResp?) {
    }

    override fun orderPaySuccess(data: OrderPayResp) {
        // Payment is started only for YUNFUTONG responses, and any other thirdPay is ignored.
        if (data.thirdPay == OrderPayReq.YUNFUTONG) {
            // sign is serialized back to JSON and then parsed as YunFuTongPayInfo, which turns
            // whatever structure Gson produced for it into a typed object.
            var yunFuTongPayInfo: YunFuTongPayInfo = Gson().fromJson(Gson().toJson(data.sign), YunFuTongPayInfo::class.java)

            // The arguments are passed by position, so their order must match toPay's parameters;
            // act is converted to a string, and the result is delivered to receiverPaySuc.
            YunPayUtils.toPay(this, yunFuTongPayInfo.loginName, yunFuTongPayInfo.merchantLoginName, yunFuTongPayInfo.amount,
                    yunFuTongPayInfo.orderId, yunFuTongPayInfo.tradeTime, yunFuTongPayInfo.timeoutTime, yunFuTongPayInfo.orderDesc,
                    yunFuTongPayInfo.extData, yunFuTongPayInfo.sign, yunFuTongPayInfo.clientId, yunFuTongPayInfo.act.toString(), yunFuTongPayInfo.versionName, receiverPaySuc)

        }
    }

    override fun payThqSuccess(data: THQPayBean?) {
        // A null response throws NullPointerException rather than being skipped.
        if (data == null) {
            throw NullPointerException()
        }
        // THQPayBean carries thirdPay as an Int, so the string constant is converted before
        // comparing.
        if (data.thirdPay == OrderPayReq.YUNFUTONG.toInt()) {
            var mPayTHQInfo: YunFuTongPayInfo = Gson().fromJson(Gson().toJson(data.sign), YunFuTongPayInfo::class.java)

            YunPayUtils.toPay(this, mPayTHQInfo.loginName, mPayTHQInfo.merchantLoginName, mPayTHQInfo.amount,
                    mPayTHQInfo.orderId, mPayTHQInfo.tradeTime, mPayTHQInfo.timeoutTime, mPayTHQInfo.orderDesc,
                    mPayTHQInfo.extData, mPayTHQInfo.sign, mPayTHQInfo.clientId, mPayTHQInfo.act.toString(), mPayTHQInfo.versionName, receiverPaySuc)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases both registrations made in onCreate, the EventBus subscription and the payment
        // result receiver.
        PaySucOrderOtherReceiver.unregisterReceiver(mContext, receiverPaySuc)

    }
}
