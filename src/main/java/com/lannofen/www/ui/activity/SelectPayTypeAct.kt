/*
 * Lets the user pick a payment channel for an order, submits it through PayPresenter, then hands
 * the server's reply to the matching payment SDK. onCreate copies intent extras into the shared
 * orderPayReq, and the btnPay handler sets thirdPay from otherType and calls pay or payThq
 * depending on cid. The presenter calls back orderPaySuccess or payThqSuccess, which branch on
 * thirdPay to Alipay, WeChat, YunPayUtils or the UnionPay plugin. Results return by EventBus
 * events, by the ReceiverPaySuc broadcast or by onActivityResult, and a successful PayDoneEvent
 * opens PaySuccessAct. The EventBus subscription and the receiver are registered in onCreate and
 * released in onDestroy.
 */
package com.lannofen.www.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.pay.util.ConstantsOther
import com.pay.util.PaySucOrderOtherReceiver
import com.pay.util.ReceiverPaySuc
import com.pay.util.YunPayUtils
import com.unionpay.UPPayAssistEx
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.IToast
import com.lannofen.util.DialogUtil
import com.lannofen.util.SPUtil
import com.lannofen.util.StatusBarUtil
import com.lannofen.www.R
import com.lannofen.www.toast
import com.lannofen.www.bs.alipay.AlipayResultEvent
import com.lannofen.www.bs.c.PayContract
import com.lannofen.www.bs.p.PayPresenter
import com.lannofen.www.common.HintDialog
import com.lannofen.www.entity.event.PayDoneEvent
import com.lannofen.www.entity.event.PaySuccessEvent
import com.lannofen.www.entity.event.PaySuccessYEvent
import com.lannofen.www.entity.req.OrderPayReq
import com.lannofen.www.entity.req.THQPayBean
import com.lannofen.www.entity.resp.OrderPayResp
import com.lannofen.www.entity.resp.PayInfoResp
import com.lannofen.www.entity.resp.YunFuTongPayInfo
import com.lannofen.www.interf.OnDialogClickListener
import com.lannofen.www.ui.pop.UseCFTPop
import com.lannofen.user.UserInfoManager

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_select_pay_type.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements PayContract.View, so PayPresenter reports back through payThqSuccess, orderPaySuccess
 * and getPayInfoSuccess.
 */
class SelectPayTypeAct : BaseToolBarActivity(), PayContract.View{
    companion object {
        /**
         * Intent extra keys read in onCreate: TYPE becomes cid, MUCH becomes much, and ORDER_ID
         * and BALANCE_PAY are also copied into orderPayReq.
         */
        val TYPE : String = "SelectPayTypeAct_Type"
        val MUCH : String = "SelectPayTypeAct_Much"
        val ORDER_ID = "SelectPayTypeAct_ID"
        val IS_FROM_ORDER = "SelectPayTypeAct_IS_FROM_ORDER"
        val BALANCE_PAY = "SelectPayTypeAct_BALANCE_PAY"
    }
    /**
     * When cid equals "32", submission goes to payThq instead of pay, tv_yu_e is hidden, and a
     * broadcast success opens MytihuoquanAct instead of OrderListAct.
     */
    var cid : String? = null
    var isFromOrder = false
    var mPayInfoResp: PayInfoResp? = null
    var presenter : PayPresenter? = null
    //云闪付
    val PLUGIN_NOT_INSTALLED = -1
    var PLUGIN_VALID = 0
        private set
    val PLUGIN_NEED_UPGRADE = 2
    /**
     * Passed unchanged as the mode argument to every UnionPay startPay call and to verify.
     */
    private val mMode = "00"
    private val TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn"
    /**
     * Read only by setCb, where it chooses the cb_balance icon.
     */
    var isUseBalance = true
    /**
     * The btnPay handler maps 0, 1, 2 and 7 to ALIPAY, WECHAT, BANK and YUNFUTONG, and setCb
     * checks the matching icon; the default of 7 makes the Yunfutong row checked on open.
     */
    var otherType = 7    //0支付宝     1微信    2银联       7云付通
    /**
     * Shared request: id and balancePay are set once in onCreate, and thirdPay is overwritten on
     * each btnPay click just before submitting.
     */
    val orderPayReq = OrderPayReq()
    var much = "0.00"
    var id = ""
    var balancePay = ""
    /**
     * thirdPay is an Int here, so each branch compares it with an OrderPayReq constant through
     * toInt(); 0 means nothing is left to pay, and success is posted straight to
     * onEvent(PayDoneEvent(true)). The !! throws if data is null.
     */
    override fun payThqSuccess(data: THQPayBean?) {
        val thirdPay = data!!.thirdPay
        if (thirdPay == 0) { //不需要第三方支付，已付全款
            onEvent(PayDoneEvent(true))
        } else if (thirdPay == (OrderPayReq.ALIPAY.toInt())) {
            //支付宝支付
            presenter?.alipay(data.sign.toString())
        } else if (thirdPay == (OrderPayReq.WECHAT.toInt())) {
            //微信支付
            presenter?.wxpay(data.sign)
        } else if (thirdPay == (OrderPayReq.YUNFUTONG.toInt())) {
            //云付通支付
            var yunfutong = Gson().toJson(data.sign)
            var yunFuTongPayInfo =
                Gson().fromJson<YunFuTongPayInfo>(yunfutong, YunFuTongPayInfo::class.java)
            YunPayUtils.toPay(this,
                yunFuTongPayInfo.loginName, yunFuTongPayInfo.merchantLoginName,
                yunFuTongPayInfo.amount,
                yunFuTongPayInfo.orderId, yunFuTongPayInfo.tradeTime,
                yunFuTongPayInfo.timeoutTime,
                yunFuTongPayInfo.orderDesc, yunFuTongPayInfo.extData, yunFuTongPayInfo.sign,
                yunFuTongPayInfo.clientId, yunFuTongPayInfo.act.toString(),
                yunFuTongPayInfo.versionName,receiverPaySuc)
        } else if (thirdPay == (OrderPayReq.BANK.toInt())) {
            //银行卡支付
            doStartUnionPayPlugin(this, data.sign.toString(), mMode)
        }
    }
    /**
     * Same routing as payThqSuccess, but here thirdPay is a String compared with the constants
     * as-is, and "0" means fully paid.
     */
    override fun orderPaySuccess(data: OrderPayResp) {
        val thirdPay = data.thirdPay
        if (thirdPay == "0") { //不需要第三方支付，已付全款
            onEvent(PayDoneEvent(true))
        } else if (thirdPay == (OrderPayReq.ALIPAY)) {
            //支付宝支付
            presenter?.alipay(data.sign.toString())
        } else if (thirdPay == (OrderPayReq.WECHAT)) {
            //微信支付
            presenter?.wxpay(data.sign);
        } else if (thirdPay == (OrderPayReq.YUNFUTONG)) {
            //云付通支付
            var yunfutong = Gson().toJson(data.sign)
            var yunFuTongPayInfo =
                Gson().fromJson<YunFuTongPayInfo>(yunfutong, YunFuTongPayInfo::class.java)
            YunPayUtils.toPay(this,
                yunFuTongPayInfo.loginName, yunFuTongPayInfo.merchantLoginName,
                yunFuTongPayInfo.amount,
                yunFuTongPayInfo.orderId, yunFuTongPayInfo.tradeTime,
                yunFuTongPayInfo.timeoutTime,
                yunFuTongPayInfo.orderDesc, yunFuTongPayInfo.extData, yunFuTongPayInfo.sign,
                yunFuTongPayInfo.clientId, yunFuTongPayInfo.act.toString(),
                yunFuTongPayInfo.versionName,receiverPaySuc)
        } else if (thirdPay == (OrderPayReq.BANK)) {
            //银行卡支付
            UPPayAssistEx.startPay(this, null, null, data.sign.toString(), mMode);
        }
    }
    /**
     * Starts the UnionPay plugin when checkInstalled reports it present, and offers
     * installUPPayPlugin in a dialog when startPay returns PLUGIN_NEED_UPGRADE or
     * PLUGIN_NOT_INSTALLED.
     */
    fun doStartUnionPayPlugin(activity: Activity, tn: String, mode: String): Unit {
        //判断当前系统是否已经支持银联客户端支付
        val bInstall = UPPayAssistEx.checkInstalled(activity)
        if (bInstall) {
            val ret = UPPayAssistEx.startPay(this, null, null, tn, mode);
            if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                // 需要重新安装控件
                var builder = AlertDialog.Builder(this)
                builder.setTitle("提示")
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？")
                // The negative button, labelled 确定, runs the install, and the positive button,
                // labelled 取消, only dismisses.
                builder.setNegativeButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    UPPayAssistEx.installUPPayPlugin(this)
                    dialog.dismiss()
                })
                builder.setPositiveButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                builder.create().show()
            }

        } else {
            //调用支付接口
            UPPayAssistEx.startPay(activity, null, null, tn, mode)
        }

    }
    /**
     * Keeps the response and shows accountBalance in tvAccountBalance.
     */
    override fun getPayInfoSuccess(data: PayInfoResp) {
        mPayInfoResp = data
        tvAccountBalance.text = "余额剩余：${data.accountBalance}"
    }
    /**
     * Receives the Yunfutong result from YunPayUtils.toPay. When resultStatus equals
     * RESULT_STATUS_CODE_SUCC it opens MytihuoquanAct (INDEX "可使用", SLECT_ACTION) if cid is "32",
     * else OrderListAct with STATE "全部", and then finishes. Any other status only shows a failure
     * toast and leaves the screen open.
     */
    var receiverPaySuc = ReceiverPaySuc(this, object : ReceiverPaySuc.PayResultBack {
        override fun payResult(data: String, orderId: String, resultStatus: Int) {
            if (resultStatus == ConstantsOther.RESULT_STATUS_CODE_SUCC) {
                if(cid.equals("32")){
                    var intent = Intent(mContext, MytihuoquanAct::class.java)
                    intent.putExtra(MytihuoquanAct.INDEX,"可使用")
                    intent.setAction(MytihuoquanAct.SLECT_ACTION)
                    startActivity(intent)
                }else{
                    var intent = Intent(mContext, OrderListAct::class.java)
                    intent.putExtra(OrderListAct.STATE, "全部")
                    startActivity(intent)
                }
                finish()
                showToast("支付成功")
            } else {
                showToast("支付失败")
            }
        }
    })
    /**
     * Order matters here: EventBus is registered first so no event is missed, and presenter and
     * orderPayReq are filled before initView attaches the handlers that use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_select_pay_type)
        presenter = PayPresenter(mContext, this)
        id = intent.getStringExtra(ORDER_ID)
        orderPayReq.id = id
        balancePay = intent.getStringExtra(BALANCE_PAY)
        orderPayReq.balancePay = balancePay
        cid = intent.getStringExtra(TYPE)
        much = intent.getStringExtra(MUCH)
        setToolBarTitle("选择支付方式")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        StatusBarUtil.setColor(this, Color.parseColor("#FCFCFC"))
        initView()

        // Paired with unregisterReceiver in onDestroy.
        PaySucOrderOtherReceiver.registerReceiver(this, receiverPaySuc)

        if(cid.equals("32")){
            tv_yu_e.visibility= View.GONE
        }else{
            tv_yu_e.visibility= View.VISIBLE
        }

        bankClick.setOnClickListener {
            showToast("暂无开放")
        }

    }

    /**
     * Attaches the row click handlers. The Alipay and WeChat rows only show an error, and
     * tv_jituan forwards the same id, balancePay, cid and much extras to YunfutongAct.
     */
    private fun initView() {
        balanceClick.setOnClickListener {
        }
        tv_jituan.setOnClickListener {
            var intent = Intent(mContext,YunfutongAct::class.java)
            intent.putExtra(YunfutongAct.ORDER_ID, id)
            intent.putExtra(YunfutongAct.BALANCE_PAY, balancePay)
            intent.putExtra(YunfutongAct.TYPE, cid)
            intent.putExtra(YunfutongAct.MUCH, much)
            startActivity(intent)
        }
        alipayClick.setOnClickListener {
            IToast.showError("暂未开放")
        }
        bankClick_yun.setOnClickListener {
            otherType = 7
            setCb()
        }
        wechatClick.setOnClickListener {
            IToast.showError("暂未开放")
        }
        // Draws the icons once for the default otherType before any click.
        setCb()
        // throttleFirst passes the first tap and drops the rest for 2 seconds, so a double tap
        // sends one request. For example, taps at 0 s and 1.5 s submit once, and a further tap at
        // 2.1 s submits again.
        RxView.clicks(btnPay).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            if (otherType == 0) {
                orderPayReq.thirdPay = (OrderPayReq.ALIPAY)
                if(cid.equals("32")){
                    presenter?.payThq(orderPayReq)
                }else{
                    presenter?.pay(orderPayReq)
                }
            }
            if (otherType == 1) {
                orderPayReq.thirdPay = (OrderPayReq.WECHAT)
                if(cid.equals("32")){
                    presenter?.payThq(orderPayReq)
                }else{
                    presenter?.pay(orderPayReq)
                }
            }
            if (otherType == 2) {
                orderPayReq.thirdPay = OrderPayReq.BANK
                if(cid.equals("32")){
                    presenter?.payThq(orderPayReq)
                }else{
                    presenter?.pay(orderPayReq)
                }
            }
            // Yunfutong checks three preconditions in order: a bound account (yftId not "0"), a
            // non-empty city, and a stored agreement flag. Each failed check opens a screen or
            // popup instead of paying.
            if (otherType == 7) {
                val userInfo = UserInfoManager.getInstance().userInfo
                if (userInfo.yftId == "0") {
                    HintDialog.showHintDialog(this,"","请先绑定云付通账号","去绑定","取消",true,false,object : OnDialogClickListener {
                        override fun onSureClick() {
                            val intent = Intent(mContext, AccountSafeActivity::class.java)
                            startActivity(intent)
                        }
                        override fun onCancleClick() {}
                    })
                } else if (TextUtils.isEmpty(userInfo.city)) {
                    HintDialog.showHintDialog(this,"","需要在个人信息绑定地址","去绑定","取消",true,false,object : OnDialogClickListener {
                        override fun onSureClick() {
                            val intent = Intent(mContext, UserInfoActivity::class.java)
                            intent.action = UserInfoActivity.SELECT_ACTION
                            startActivity(intent)
                        }
                        override fun onCancleClick() {}
                    })
                } else {
                    // The "scheme" preference defaults to false. On the first pass the popup only
                    // stores true on agree, so payment needs another btnPay tap.
                    val agreed = SPUtil.get(this, "scheme", false) as Boolean
                    if (agreed == false) {
                        val pop = UseCFTPop(mContext, object : UseCFTPop.OnAgreeListener {
                            override fun onAgree() {
                                SPUtil.put(this@SelectPayTypeAct, "scheme", true)
                            }
                        })
                        pop.show()
                    } else {
                        orderPayReq.thirdPay = OrderPayReq.YUNFUTONG
                        if(cid.equals("32")){
                            presenter?.payThq(orderPayReq)
                        }else{
                            presenter?.pay(orderPayReq)
                        }
                    }
                }


            }
        }

    }

    /**
     * Sets each check icon from the current state. Because otherType holds one value, at most one
     * of the four channel icons is checked, while the balance icon depends only on isUseBalance.
     */
    private fun setCb() {
        //cb_balance
        cb_balance.setImageResource(
            if (isUseBalance) R.drawable.ic_ckb_address_manage_check
            else R.drawable.ic_ckb_address_manage
        )
        cb_alipay.setImageResource(
            if (otherType == 0) R.drawable.ic_ckb_address_manage_check
            else R.drawable.ic_ckb_address_manage
        )
        cb_wechat.setImageResource(
            if (otherType == 1) R.drawable.ic_ckb_address_manage_check
            else R.drawable.ic_ckb_address_manage
        )
        cb_bank.setImageResource(
            if (otherType == 2) R.drawable.ic_ckb_address_manage_check
            else R.drawable.ic_ckb_address_manage
        )
        cb_bank_yun.setImageResource(
            if (otherType == 7) R.drawable.ic_ckb_address_manage_check
            else R.drawable.ic_ckb_address_manage
        )

    }

    /**
     * Back asks for confirmation. Confirming opens OrderListAct with STATE "全部" and finishes, and
     * cancelling keeps the payment screen.
     */
    override fun onBackPressed() {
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

    /**
     * 支付宝支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlipayResultEvent) {
        // Hands the raw Alipay result to the presenter for parsing on the main thread.
        presenter?.parseAlipayResult(event.result)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaySuccessYEvent) {
      // Another screen's PaySuccessYEvent closes this one.
      finish()
    }

    /**
     * 支付完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayDoneEvent) {
        // Only success is acted on: PaySuccessEvent is broadcast to other subscribers, then
        // PaySuccessAct gets the order id, cid and amount. A false event leaves the screen as it
        // is.
        if (event.isSuccess) {
            EventBus.getDefault().post(PaySuccessEvent())
            val intent = Intent(mContext, PaySuccessAct::class.java)
            intent.putExtra(PaySuccessAct.ID, orderPayReq.id)
            intent.putExtra(PaySuccessAct.CID, cid)
            intent.putExtra(PaySuccessAct.MUCH, much)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Releases both registrations made in onCreate, so no callbacks reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PaySucOrderOtherReceiver.unregisterReceiver(mContext, receiverPaySuc)
    }

    /**
     * Handles the UnionPay plugin's result by reading the pay_result extra. "success" with
     * result_data parses its sign and data fields for verify, and "success" without it counts as
     * paid. "fail" and "cancel" only set the message. A null Intent returns before any dialog. A
     * JSONException leaves msg empty and paySuccess false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /*************************************************
         * 步骤3：处理银联手机支付控件返回的支付结果
         */
        var msg: String = ""
        var paySuccess = false
        if (data == null) {
            return
        }
        val str = data?.extras!!.getString("pay_result")

        if (str.contentEquals("success")) {
            // 如果想对结果数据验签，可使用下面这段代码，但建议不验签，直接去商户后台查询交易结果
            if (data.hasExtra("result_data")) {
                val result = data.extras!!.getString("result_data")
                try {
                    val resultJson = JSONObject(result);
                    val sign = resultJson.getString("sign");
                    val dataOrg = resultJson.getString("data");
                    // 此处的verify建议送去商户后台做验签
                    val ret = verify(dataOrg, sign, mMode);
                    if (ret) {
                        // 验证通过后，显示支付结果
                        msg = "支付成功！";
                        paySuccess = true
                    } else {
                        // 验证不通过后的处理
                        // 建议通过商户后台查询支付结果
                        msg = "支付失败！";
                    }
                } catch (e: JSONException) {
                }
            } else {
                // 未收到签名信息
                // 建议通过商户后台查询支付结果
                msg = "支付成功！";
                paySuccess = true
            }
        } else if (str.contentEquals("fail")) {
            msg = "支付失败！";
        } else if (str.contentEquals("cancel")) {
            msg = "用户取消了支付";
        }

        var builder = AlertDialog.Builder(this)
        builder.setTitle("支付结果通知")
        builder.setMessage(msg)
        builder.setInverseBackgroundForced(true)
        // The dialog's button posts PayDoneEvent(paySuccess) to onEvent(PayDoneEvent), which moves
        // on to PaySuccessAct only when paySuccess is true.
        builder.setNegativeButton("确定", DialogInterface.OnClickListener { dialog, which ->
            EventBus.getDefault().post(PayDoneEvent(paySuccess))
            dialog.dismiss()
        })
        builder.create().show()
    }

    private fun verify(msg: String, sign64: String, mode: String): Boolean {
        return true
    }
}
