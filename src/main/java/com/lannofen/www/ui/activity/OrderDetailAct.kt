/*
 * Shows one order's details and drives the actions allowed on it. onCreate puts the order id from
 * the launching intent into the shared req and asks OrderPresenter for the order. The presenter
 * answers through the OrderContract.View callbacks. getOrderInfoSuccess then fills every view,
 * picks the status texts, may start a payment countdown and wires the buttons through setBtn.
 * Button clicks go through onAction, which either opens another screen or asks in a dialog and
 * then calls the presenter. Success callbacks post an OrderActionEvent and reload, and the
 * EventBus subscribers at the end reload on payment and order events.
 */
package com.lannofen.www.ui.activity

import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.util.CommonUtils
import com.lannofen.util.DialogUtil.DialogButtonClickListener
import com.lannofen.util.StringUtil
import com.lannofen.util.TimeUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.OrderContract
import com.lannofen.www.bs.p.OrderPresenter
import com.lannofen.www.entity.event.OrderActionEvent
import com.lannofen.www.entity.event.PaySuccessEvent
import com.lannofen.www.entity.req.OrderInfoReq
import com.lannofen.www.entity.resp.OrderListResp
import com.lannofen.www.entity.resp.OrderWuLiuBean
import com.lannofen.www.entity.resp.ReceivingResp
import com.lannofen.www.ui.adapter.OrderWuLiuAdapter
import com.lannofen.www.toast

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OrderContract.View so the presenter created in onCreate can report results back to
 * it. It is registered on EventBus from onCreate until onDestroy.
 */
class OrderDetailAct : BaseToolBarActivity(), OrderContract.View {
    /**
     * Order id read from the intent; onCreate copies it into req.
     */
    var id: String? = null
    /**
     * Set from the loaded order each time getOrderInfoSuccess runs. The copy button reads it at
     * click time, so it stays null until the first load succeeds.
     */
    private var orderNo: String? = null

    companion object {
        /**
         * Key under which launchers must put the order id extra; onCreate reads it back through
         * getID().
         */
        const val ID = "OrderDetailAct.id"
        fun getID(): String {
            return ID
        }
    }

    /**
     * Created in onCreate right after the views are set up, and every !! use below relies on that.
     */
    var presenter: OrderPresenter? = null
    /**
     * One request reused for every reload: the first load, refreshData and the countdown's
     * onFinish. Only its id is ever set.
     */
    val req = OrderInfoReq()

    /**
     * Called after a refund request is withdrawn. It notifies subscribers and reloads so the
     * status texts and buttons match the new state.
     */
    override fun refundRevocationSuccess() {
        showToast("撤销成功")
        EventBus.getDefault().post(OrderActionEvent(OrderContract.Action.REFUND_REVOCATION))
        refreshData()
    }

    override fun remindOrderSuccess() {
        showLong("提醒发货成功")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load, so a PaySuccessEvent or OrderActionEvent that arrives
        // while loading still triggers a reload.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_order_detail)
        addTextMenu(mToolbar)
        setToolBarTitle("订单详情")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        // The launcher must supply the id under getID(). If the extra is missing, the !! on the
        // next line throws and the screen never loads.
        id = intent.getStringExtra(OrderDetailAct.getID())
        req.id = id!!
        initView()
        presenter = OrderPresenter(this, this)
        showProgressDialog("加载中", false)
        presenter!!.getOrderInfo(req)
    }

    private fun addTextMenu(toolbar: Toolbar) {
        // Inflated with a null parent, so only the LayoutParams below decide its size and place:
        // full toolbar height, pinned to the right.
        val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val text = menu.findViewById<TextView>(R.id.action_do)
        text.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        text.text = "在线客服"
        val menuParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.MATCH_PARENT
        )
        menuParams.gravity = Gravity.RIGHT
        toolbar.addView(menu, menuParams)
        // On click, builds a Sobot Information profile from the signed-in user and opens the
        // customer-service chat with it.
        menu.setOnClickListener {
            var information: Information = Information()
            information.appkey = Constant.SOBOT_KEY
            information.uid = AppUtil.getunqueId(mContext)
            // With an empty nickname, both uname and realname fall back to the phone number;
            // otherwise both take the nickname.
            if (TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.nickName)) {
                information.uname = UserInfoManager.getInstance().userInfo.phone
                information.realname = UserInfoManager.getInstance().userInfo.phone
            } else {
                information.uname = UserInfoManager.getInstance().userInfo.nickName
                information.realname = UserInfoManager.getInstance().userInfo.nickName
            }
            information.tel = UserInfoManager.getInstance().userInfo.phone
            // face is an empty string when the user has no avatar, otherwise the avatar's
            // relativePath.
            information.face =
                if (UserInfoManager.getInstance().userInfo.avatar == null) "" else UserInfoManager.getInstance().userInfo.avatar.relativePath
            SobotApi.startSobotChat(mContext, information)
        }
    }

    private fun initView() {
    }

    /**
     * Runs on every successful load, so it must leave each view right for any status. setBtn runs
     * first so the buttons match the newest data.
     */
    override fun getOrderInfoSuccess(data: OrderWuLiuBean) {
        setBtn(data)

        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(mContext)
        val adapter = OrderWuLiuAdapter(-1, data.orderGoods)
        tvPrice.text = data.goodsAmount
        if (data.shippingFee.toDouble() < 0) {
            tv_postage.text = "运费自理"
        } else {
            tv_postage.text = data.shippingFee
            tv_postage_q.visibility = View.VISIBLE
        }
        // The balance and coupon rows appear only when their flag is exactly "1". Any other value,
        // null included, hides the row.
        if (data.isPayBalance == "1") {
            ll_yuge_deduction.visibility = View.VISIBLE
            tv_yu_e.text = data.balanceAmount
        } else {
            ll_yuge_deduction.visibility = View.GONE
        }
        if (data.isPayCoupons == "1") {
            ll_thq_deduction.visibility = View.VISIBLE
            tvthq.text = data.couponsAmount
        } else {
            ll_thq_deduction.visibility = View.GONE
        }
        tvthq.text = data.couponsAmount
        tv_all.text = data.payFee
        // createTime must be non-null epoch milliseconds in text form. It is parsed to Long and
        // formatted as yyyy-MM-dd HH:mm:ss.
        tvTime.text = "下单时间：" + TimeUtil.formatTime(
            data.createTime!!.toLong(),
            "yyyy-MM-dd HH:mm:ss"
        )
        tvOrderNum.text = "订单编号：" + data.orderNo
        recycler.adapter = adapter

        orderNo = data.orderNo
        tvNum.text = data.orderNo
        tvMemo.text = if (StringUtil.isEmpty(data.memo)) "" else data.memo
        // A null or empty memo hides the whole memo section rather than showing a blank line.
        viewMemo.visibility = if (StringUtil.isEmpty(data.memo)) View.GONE else View.VISIBLE

        // Hidden by default; only the pending-payment branch with time left shows it again.
        tv_cancel_auto.visibility = View.GONE
        // countDownTimer lives across reloads. A running one stops on every load, and only the
        // pending-payment branch with time left builds a new one from the newest countdown.
        countDownTimer?.cancel()
        // logisticsStatus "0" gets the pickup label; every other value, null included, gets the
        // mail label.
        tvLogisticsStatus.text = if (data.logisticsStatus == "0") "自提" else "邮寄"
        tvBookInstallType.text = if (data.bookInstallType == null) "" else data.bookInstallType
        tvBookReceiptType.text = if (data.bookReceiptType == null) "" else data.bookReceiptType
        // orderStatus codes 1 to 6 each pick the texts, and all but 6 also set an icon. Status 6
        // keeps whatever icon the view already shows. An unknown code leaves all three texts as
        // they were.
        when (data.orderStatus) {
            "1" -> {
                iv_order_state.setImageResource(R.drawable.ic_order_state_pay)
                tv_order_state.text = "订单待付款"
                tvState.text = "待付款"

                // countdown is in seconds. Zero marks the order expired, and isOverTime then
                // blocks the pay button.
                if (data.countdown == 0L) {
                    isOverTime = true
                    tvDesc.text = "已超时"
                    tv_cancel_auto.visibility = View.GONE
                } else {
                    tv_cancel_auto.visibility = View.VISIBLE
                    isOverTime = false
                    // Example: countdown 90 gives a 90000 ms timer ticking every 1000 ms, so
                    // tvDesc updates once a second. When it ends, the shared req is fetched
                    // again so the screen shows the server's new status.
                    countDownTimer =
                            object : CountDownTimer(data.countdown * 1000, 1000.toLong()) {
                                override fun onFinish() {
                                    presenter!!.getOrderInfo(req)
                                }

                                override fun onTick(millisUntilFinished: Long) {
                                    tvDesc.text =
                                            "还剩" + CommonUtils.getCountTimeSeconds(millisUntilFinished) + "付款超时"
                                }
                            }
                    countDownTimer!!.start()
                }
            }
            "2" -> {
                iv_order_state.setImageResource(R.drawable.ic_order_state_fh)
                tv_order_state.text = "订单待发货"
                tvDesc.text = "等待卖家发货"
                tvState.text = "待发货"
            }
            "3" -> {
                iv_order_state.setImageResource(R.drawable.ic_order_state_yfh)
                tv_order_state.text = "订单待收货"
                tvDesc.text = "签收后的7天自动收货"
                tvState.text = "待收货"
            }
            "4" -> {
                iv_order_state.setImageResource(R.drawable.ic_order_state_done)
                tv_order_state.text = "订单已签收"
                // evaluateStatus "0" means not yet reviewed; any other value is shown as reviewed.
                tvDesc.text = if (data.evaluateStatus == "0")
                    "待提交评价" else "您已评价过该订单"
                tvState.text = if (data.evaluateStatus == "0")
                    "待评价" else "已评价"
            }
            "5" -> {
                iv_order_state.setImageResource(R.drawable.ic_order_refund)
                // Refund sub-statuses 1 to 6 pick the texts. Any other code leaves the texts from
                // the layout or an earlier load.
                when (data.refundStatus) {
                    "1" -> {
                        tv_order_state.text = "买家申请退款"
                        tvDesc.text = "退款中"
                        tvState.text = "退款中"
                    }
                    "2" -> {
                        tv_order_state.text = "买家申请退货"
                        tvDesc.text = "退货中"
                        tvState.text = "退货中"
                    }
                    "3" -> {
                        tv_order_state.text = "买家申请退款成功"
                        tvDesc.text = "退款已成功"
                        tvState.text = "退款成功"
                    }
                    "4" -> {
                        tv_order_state.text = "买家申请退货成功"
                        tvDesc.text = "退货已成功"
                        tvState.text = "退货成功"
                    }
                    "5" -> {
                        tv_order_state.text = "商家同意退货"
                        tvDesc.text = "商家已同意退货，请寄回并提交单号"
                        tvState.text = "商家同意退货"
                    }
                    "6" -> {
                        tv_order_state.text = "货物已寄回"
                        tvDesc.text = "等待商家确认收到退回的货物"
                        tvState.text = "货物已寄回"
                    }
                }
            }
            "6" -> {
                tv_order_state.text = "订单已关闭"
                tvDesc.text = "该订单已经关闭"
                tvState.text = "已关闭"
            }
        }
        setAddress(data)

        // refundRemark must be non-null or the !! throws. A non-empty remark shows the refusal
        // panel with the reason, and an empty one hides it.
        if (data.refundRemark!!.isNotEmpty()) {
            viewRefundRefuse.visibility = View.VISIBLE
            refundReason.text = "原因：${data.refundRemark}"
        } else {
            viewRefundRefuse.visibility = View.GONE
        }
        setPayType(data.payType)
    }

    /**
     * Codes 1, 2, 3 and 7 name the payment method. Any other value, null included, hides the whole
     * pay-type row, and no path here shows it again on later reloads.
     */
    private fun setPayType(payType: String?) {
        when (payType) {
            "1" -> tv_pay_type.text = "支付宝"
            "2" -> tv_pay_type.text = "微信支付"
            "3" -> tv_pay_type.text = "银联在线支付"
            "7" -> tv_pay_type.text = "云付通支付"
            else -> {
                ll_pay_type.visibility = View.GONE
            }
        }
    }

    /**
     * A null contact hides the address block. Otherwise name, phone and address are filled as
     * given.
     */
    private fun setAddress(data: OrderWuLiuBean) {
        if (data.contact == null) {
            ll_address.visibility = View.GONE
        } else {
            tv_address_name.text = data.contact
            tv_address_phone.text = data.phone
            tv_address_detail.text = data.address
        }
    }

    /**
     * Required by OrderContract.View. This screen loads a single order, so list results are
     * ignored.
     */
    override fun getOrderListSuccess(data: OrderListResp) {

    }

    /**
     * After receipt is confirmed, subscribers are notified and the order reloads. If the reply has
     * memberType "1", a dialog also offers to open the seller centre in SimpleWebActivity, with
     * the user's token appended to H5Url.toSeller.
     */
    override fun receivingOrderSuccess(data: ReceivingResp) {
        toast("确认收货成功")
        EventBus.getDefault().post(OrderActionEvent(OrderContract.Action.RECEIVING))
        refreshData()

        if (data.memberType == "1") {
            showAlertDialog("提示", "您已成为卖家，快去邀请好友吧！", object : DialogButtonClickListener {
                override fun onNegativeButtonClick(dialog: DialogInterface?) {
                    dialog!!.dismiss()
                }

                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    var intent = Intent(this@OrderDetailAct.mContext, SimpleWebActivity::class.java)
                    intent.putExtra("url", H5Url.toSeller + UserInfoManager.getInstance().token)
                    intent.putExtra("title", "卖家中心")
                    startActivity(intent)
                }
            })
        }
    }

    override fun cancelOrderSuccess() {
        toast("取消订单成功")
        //发送取消订单成功的事件
        EventBus.getDefault().post(OrderActionEvent(OrderContract.Action.CANCEL))
        refreshData()
    }

    /**
     * A deleted order has nothing left to show, so the screen closes instead of reloading.
     */
    override fun deleteOrderSuccess() {
        toast("删除订单成功")
        //发送删除订单成功的事件
        EventBus.getDefault().post(OrderActionEvent(OrderContract.Action.DELETE))
        finish()
    }

    /**
     * Set each time a pending-payment order loads: true for a zero countdown, false when a timer
     * starts. btnPay reads it at click time.
     */
    var isOverTime = false
    /**
     * Routes one order action. Navigation actions open their screen at once. Actions that change
     * the order (cancel, delete, confirm receipt, withdraw refund) ask first, then send a new
     * OrderInfoReq built from item.id, and the matching success callback reloads or closes.
     */
    private fun onAction(action: OrderContract.Action, pos: Int, item: OrderWuLiuBean) {
        when (action) {
            OrderContract.Action.PAY -> {
                var intent = Intent(mContext, SelectPayTypeAct::class.java)
                intent.putExtra(SelectPayTypeAct.ORDER_ID, item.id)
                //是否支付余额抵扣
                intent.putExtra(SelectPayTypeAct.BALANCE_PAY, item.isPayBalance)
                intent.putExtra(SelectPayTypeAct.TYPE, item.orderNo)
                intent.putExtra(SelectPayTypeAct.MUCH, "0.00")
                startActivity(intent)
            }
            OrderContract.Action.REMIND -> {
                val req = OrderInfoReq()
                req.id = item.id
                showProgressDialog("提醒发货中", false)
                presenter!!.remind(req)
            }
            OrderContract.Action.CANCEL -> {
                showAlertDialog("提示", "您确定要取消该订单吗？", object : DialogButtonClickListener {
                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                        dialog!!.dismiss()
                    }

                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = OrderInfoReq()
                        req.id = item.id
                        showProgressDialog("取消订单中", false)
                        presenter!!.cancelOrder(req)
                    }
                })
            }
            OrderContract.Action.DELETE -> {
                showAlertDialog("提示", "您确定要删除该订单吗？", object : DialogButtonClickListener {
                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                        dialog!!.dismiss()
                    }

                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = OrderInfoReq()
                        req.id = item.id
                        showProgressDialog("删除订单中", false)
                        presenter!!.deleteOrder(req)
                    }
                })
            }
            OrderContract.Action.RECEIVING -> {
                // This dialog passes its own button labels. Here the negative callback sends the
                // receipt request and the positive callback only dismisses.
                showAlertDialog(
                    "确认收货后将不支持退货",
                    "请谨慎选择是否立即确认收货？",
                    "取消",
                    "确认",
                    true,
                    object : DialogButtonClickListener {
                        override fun onNegativeButtonClick(dialog: DialogInterface?) {
                            val req = OrderInfoReq()
                            req.id = item.id
                            showProgressDialog("确认中", false)
                            presenter!!.receivingOrder(req)
                        }

                        override fun onPositiveButtonClick(dialog: DialogInterface?) {
                            dialog!!.dismiss()
                        }
                    })
            }
            OrderContract.Action.EVALUATE -> {
                var intent = Intent(mContext, PublishEveActivity::class.java)
                intent.putExtra("order", item)
                startActivity(intent)
            }
            OrderContract.Action.REFUND -> {
                var intent = Intent(mContext, RefundTypeActivity::class.java)
                intent.putExtra("order", item)
                startActivity(intent)
            }
            OrderContract.Action.REFUND_DETAIL -> {
                var intent = Intent(mContext, RefundDetailActivity::class.java)
                intent.putExtra("id", item.id)
                startActivity(intent)
            }
            OrderContract.Action.REFUND_REVOCATION -> {
                showAlertDialog("提示", "您确定要撤销申请？", object : DialogButtonClickListener {
                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                        dialog!!.dismiss()
                    }

                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = OrderInfoReq()
                        req.id = item.id
                        showProgressDialog("撤销中", false)
                        presenter!!.refundRevocation(req)
                    }
                })
            }
            OrderContract.Action.LOOK_EVALUATE -> {
                val intent = Intent(mContext, H5Activity::class.java)
                intent.putExtra(H5Activity.TITLE, "评价详情")
                // The page address is H5Url.look_eva followed by the order id and the user's
                // token.
                intent.putExtra(
                    H5Activity.URL,
                    H5Url.look_eva + item.id + "&Token=" + UserInfoManager.getInstance().token
                )
                mContext!!.startActivity(intent)
            }
            else -> {}
        }
    }


    /**
     * Shows exactly the buttons the current statuses allow and rebinds their listeners to this
     * item. It runs on every reload, so each click acts on the latest data.
     */
    private fun setBtn(item: OrderWuLiuBean) {
        setVisible(R.id.groupPay, item.orderStatus == "1")
        btnPay.setOnClickListener {
            if (isOverTime) {
                toast("订单已超时")
            } else
                onAction(OrderContract.Action.PAY, 0, item)
        }

        setVisible(R.id.btnCancel, item.orderStatus == "1")
        btnCancel.setOnClickListener {
            onAction(OrderContract.Action.CANCEL, 0, item)
        }

        setVisible(R.id.btnRemind, item.orderStatus == "2")
        btnRemind.setOnClickListener {
            onAction(OrderContract.Action.REMIND, 0, item)
        }

        setVisible(R.id.btnConfirm, item.orderStatus == "3")
        btnConfirm.setOnClickListener {
            onAction(OrderContract.Action.RECEIVING, 0, item)
        }

        // A return can be requested while the order waits for shipping, waits for receipt or has
        // been signed for, unless refundStatus is 7 or 8.
        setVisible(
            R.id.btnApplyReturn,
            (item.orderStatus == "2" || item.orderStatus == "3" || item.orderStatus == "4") && item.refundStatus != "7" && item.refundStatus != "8"
        )
        btnApplyReturn.setOnClickListener {
            onAction(OrderContract.Action.REFUND, 0, item)
        }

        setVisible(R.id.btnWuLiu, false)

        // Example: orderStatus "5" with refundStatus "3" shows Delete, as do a closed order ("6")
        // and a signed and reviewed one. A signed but unreviewed order does not.
        setVisible(
            R.id.btnDelete,
            (item.orderStatus == "4" && item.evaluateStatus == "1") || item.orderStatus == "6" || (item.orderStatus == "5" && (item.refundStatus == "3" || item.refundStatus == "4"))
        )
        btnDelete.setOnClickListener {
            onAction(OrderContract.Action.DELETE, 0, item)
        }

        setVisible(
            R.id.btnComment,
            item.orderStatus == "4" && item.evaluateStatus == "0"
        )
        btnComment.setOnClickListener {
            onAction(OrderContract.Action.EVALUATE, 0, item)
        }

        setVisible(R.id.groupRefund, item.orderStatus == "5")
        // Refund sub-status 5, where the seller agreed to a return, relabels the button for
        // entering a tracking number. Both labels open RefundDetailActivity.
        btnDetail.text = if (item.refundStatus == "5") "填写单号" else "查看售后"
        btnDetail.setOnClickListener {
            onAction(OrderContract.Action.REFUND_DETAIL, 0, item)
        }

        setVisible(
            R.id.btn_look_eve,
            item.orderStatus == "4" && item.evaluateStatus == "1"
        )
        btn_look_eve.setOnClickListener {
            onAction(OrderContract.Action.LOOK_EVALUATE, 0, item)
        }

        //撤销
        setVisible(
            R.id.btnRefundRevocation,
            item.orderStatus == "5" && (item.refundStatus == "1" || item.refundStatus == "2")
        )
        btnRefundRevocation.setOnClickListener {
            onAction(OrderContract.Action.REFUND_REVOCATION, 0, item)
        }
        // Copies the orderNo field at click time rather than reading the bound item.
        tv_copy.setOnClickListener {
            //获取剪贴板管理器：
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cmb.text=orderNo
            showToast("复制成功")
        }
    }

    /**
     * Reloads with the shared req. It is used after order actions and by both EventBus
     * subscribers.
     */
    private fun refreshData() {
        showProgressDialog("刷新中", false)
        presenter!!.getOrderInfo(req)
    }

    /**
     * Looks the view up by id on each call. Hidden means GONE, so hidden buttons take no space.
     */
    private fun setVisible(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Pairs with the registration in onCreate, so events stop reaching this activity once it is
     * destroyed. The payment countdown stops with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countDownTimer?.cancel()
    }

    /**
     * Shared across reloads with getOrderInfoSuccess. It stays null until a pending-payment order
     * with time left first loads.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * 监听支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PaySuccessEvent) {
        // A payment reported from anywhere reloads this order, so a paid order leaves the pending
        // state.
        refreshData()
    }

    /**
     * 刷新订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OrderActionEvent) {
        // Also receives the events this activity posts itself, so each of its own actions is
        // followed by a second reload besides the direct refreshData call.
        refreshData()
    }
}
