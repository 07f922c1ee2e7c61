/*
 * Drives an order-confirmation screen. It reads what to buy from the launching Intent, asks
 * ConfirmOrderPresenter for the default address and the order configuration, then for a priced
 * preview, and finally submits the order and moves to a pay-success or pay-type screen based on
 * the result. When the CID extra is "32", a reduced layout is used with confirmOrderThq,
 * submitOrder2 and pushorder. Otherwise the address, delivery mode, receipt and install choices
 * feed confirmOrder and submitOrder. The payable amount lives in needPay, yue and tempNeedPay,
 * which both the balance switch and the coupon callback chooseThq rewrite, so the result depends
 * on the order in which the user uses them.
 */
package com.lannofen.www.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.Gravity
import android.view.View

import com.alibaba.android.arouter.utils.TextUtils
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.net.ConfirmDisableEvent
import com.lannofen.payview.OnPasswordInputFinish
import com.lannofen.payview.PopEnterPassword
import com.lannofen.user.UserInfoManager
import com.lannofen.util.DialogUtil
import com.lannofen.util.GlideUtil
import com.lannofen.util.KeyBoardUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.ConfirmOrderContract
import com.lannofen.www.bs.p.ConfirmOrderPresenter
import com.lannofen.www.common.HintDialog
import com.lannofen.common.XLog
import com.lannofen.www.entity.event.AddressDeleteEvent
import com.lannofen.www.entity.event.CartEvent
import com.lannofen.www.entity.event.SelectAddressevent
import com.lannofen.www.entity.req.ConfirmOrderReq
import com.lannofen.www.entity.req.ConfirmOrderTHQReq
import com.lannofen.www.entity.req.InfoBean
import com.lannofen.www.entity.req.OrderReq
import com.lannofen.www.entity.req.PushorderResq
import com.lannofen.www.entity.resp.AddressBean
import com.lannofen.www.entity.resp.ConfirmOrderResp
import com.lannofen.www.entity.resp.ConfirmOrderThqResp
import com.lannofen.www.entity.resp.OrderConfigResp
import com.lannofen.www.entity.resp.OrderResp
import com.lannofen.www.entity.resp.PushorderBean
import com.lannofen.www.interf.OnDialogClickListener
import com.lannofen.www.toast
import com.lannofen.www.ui.adapter.ConfirmOrderGoodsAdapter
import com.lannofen.www.ui.pop.PopChooseTHM

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the View of ConfirmOrderContract and as the listener that PopChooseTHM reports coupon
 * selections to.
 */
class ConfirmOrderAct : BaseToolBarActivity(), ConfirmOrderContract.View,PopChooseTHM.ChooseThqListener {
    /**
     * Total value of the coupons last picked in the popup. submitOrder collects checked coupon ids
     * only while this is above zero.
     */
    var muchthq=0.00
    /**
     * Amount still due as shown in tvGoodsAmount. It starts at the preview's goodsAmount and is
     * lowered by the balance switch.
     */
    var needPay=0.00
    /**
     * Account balance left after the balance switch is applied, shown in tvAccountBalance1.
     */
    var yue = 0.00
    var thqyue=0.00

    /**
     * Balances the register call in onCreate so the bus no longer delivers events to this activity
     * once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Intent extra keys read by getIntentData. SHOPCARTIDS is read as a Serializable
     * ArrayList<String>; the others are read as String extras.
     */
    companion object {
        val TYPE = "ConfirmOrderAct_Type"
        val GOODSID = "ConfirmOrderAct_GoodsId"
        val SHOPCARTIDS = "ConfirmOrderAct_ShopcartIds"
        val SINGLEGOODSID = "ConfirmOrderAct_SingleGoodsId"
        val QUANTITY = "ConfirmOrderAct_Quantity"
        val CID = "ConfirmOrderAct_Cid"
    }

    var adapter: ConfirmOrderGoodsAdapter? = null
    var presenter: ConfirmOrderPresenter? = null
    var mOrderResp: OrderResp? = null
    var mOrderConfigResp: OrderConfigResp? = null
    var mAddressResp: AddressBean? = null
    var mConfirmOrderResp: ConfirmOrderResp? = null
    /**
     * Keeps "0" unless the intent has no SINGLEGOODSID extra and its CID extra equals "32".
     */
    var mCid: String = "0"
    /**
     * "1" for a cart checkout, "2" for a single-goods purchase; set in getIntentData and sent in
     * both preview and order requests.
     */
    var mType: String = "1"
    var mGoodsId: String = "0"
    var mSingleGoodsId: String = "0"
    var mQuantity: String = "0"
    /**
     * "1" matches the first LogisticsStatus entry. It becomes "0" when the second entry is picked
     * in showLogisticsStatusDialog.
     */
    var mLogisticsStatus: String = "1"
    var mShopcartIds = ArrayList<String>()
    /**
     * 1 while switchUseBalance is checked, 0 otherwise; also sent as balancePay "1"/"0".
     */
    var useBalance = 0
    /**
     * 1 while chooseThq has reported a positive coupon total, 0 otherwise.
     */
    var useTihuoqu=0
    /**
     * A non-empty msg makes submitOrder toast it and stop. It starts non-empty, so nothing is
     * submitted until confirmOrderSuccess clears it.
     */
    var msg = "预处理失败"
    /**
     * Ids of checked coupons gathered in submitOrder and serialized with Gson into req.coupons.
     */
    private var thqlist: ArrayList<Int> = ArrayList()

    /**
     * Order matters here: getIntentData must run before mCid is tested, and the presenter must
     * exist before any request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_order)
        EventBus.getDefault().register(this)
        getIntentData()
        presenter = ConfirmOrderPresenter(this, this)
        setToolBarTitle("确认订单")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        initListener()
        showLoading()
        // The "32" branch hides the goods list, totals and coupon sum, shows the coupon-only
        // section and asks for that preview. The other branch requests the address first, because
        // getDefaultAddressSuccess is what calls confirmOrder.
        if (mCid == "32") {
            scrollView.visibility = View.GONE
            ll_heji.visibility = View.GONE
            tv_tihuoquan_much.visibility=View.GONE
            ll_confirm_thq.visibility = View.VISIBLE
            ll_thq.visibility=View.VISIBLE
            confirmOrderThq()
        } else {
            presenter!!.getDefaultAddress()
            presenter!!.getOrderConfig()
        }
    }

    /**
     * Builds the preview request from the intent fields, the delivery mode and the current
     * address. It runs after the default address arrives, after address events and after a
     * delivery-mode change, so the preview follows each of them.
     */
    private fun confirmOrder() {
        var req = ConfirmOrderReq()
        req.type = mType
        req.goodsId = mGoodsId
        req.shopcartIds = mShopcartIds
        req.singleGoodsId = mSingleGoodsId
        req.quantity = mQuantity
        req.logisticsStatus = mLogisticsStatus
        // Falls back to "0" when no address is held, for example for pickup or before the user has
        // added one.
        req.addressId = if (mAddressResp == null) "0" else mAddressResp?.id!!
        presenter!!.confirmOrder(req)
    }
    /**
     * The preview for the "32" flow sends only goods id and quantity; its result arrives in
     * confirmOrderThqSuccess.
     */
    private fun confirmOrderThq() {
        val req = ConfirmOrderTHQReq()
        req.goodsId = mGoodsId
        req.quantity = mQuantity
        presenter!!.confirmOrderThq(req)

    }

    /**
     * A non-null SHOPCARTIDS extra means a cart checkout. Otherwise it is a single-goods buy, and
     * GOODSID and QUANTITY are assigned to non-null Strings, so a missing one throws at runtime.
     */
    private fun getIntentData() {
        if (intent.getSerializableExtra(SHOPCARTIDS) != null) {
            mType = "1"
            mShopcartIds = intent.getSerializableExtra(SHOPCARTIDS) as ArrayList<String>
        } else {
            mType = "2"
            mGoodsId = intent.getStringExtra(GOODSID)
            mQuantity = intent.getStringExtra(QUANTITY)
            // SINGLEGOODSID wins. mCid is taken from CID only when SINGLEGOODSID is absent and CID
            // is exactly "32".
            if (intent.getStringExtra(SINGLEGOODSID) != null) {
                mSingleGoodsId = intent.getStringExtra(SINGLEGOODSID)
            }else if (intent.getStringExtra(CID)!=null&&intent.getStringExtra(CID)=="32"){
                mCid=intent.getStringExtra(CID)
            }
        }
    }

    /**
     * Wires the list and all click and switch listeners. The synthetic view references need
     * setContentView to have run first.
     */
    @SuppressLint("SetTextI18n")
    private fun initListener() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = ConfirmOrderGoodsAdapter(mutableListOf())
        recyclerView.adapter = adapter

        viewLogisticsStatus.isEnabled = false

        viewLogisticsStatus.setOnClickListener {
            showLogisticsStatusDialog()
        }

        ll_address.setOnClickListener {
            selectAddress()
        }

        ll_no_address.setOnClickListener {
            selectAddress()
        }

        // Needs mConfirmOrderResp from confirmOrderSuccess, and the !! throws if the switch is
        // toggled earlier. Checked without coupons, the balance covers needPay when large enough:
        // balance 50 and needPay 30 give yue 20 and needPay 0. Unchecked, yue goes back to the
        // full balance and needPay to goodsAmount, less muchthq while coupons are in use.
        switchUseBalance.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                useBalance = 1
                if (useTihuoqu != 1) {
                    if (mConfirmOrderResp!!.accountBalance.toDouble() >= needPay) {
                        yue = mConfirmOrderResp!!.accountBalance.toDouble() - needPay
                        needPay = 0.00
                    } else {
                        needPay = mConfirmOrderResp!!.goodsAmount - yue
                        yue = 0.00
                    }
                }else{
                    // With coupons applied, the base is tempNeedPay from chooseThq instead of
                    // needPay. For example, tempNeedPay 20 and balance 15 give needPay 5 and yue
                    // 0.
                    if (mConfirmOrderResp!!.accountBalance.toDouble() >= tempNeedPay) {
                        yue = mConfirmOrderResp!!.accountBalance.toDouble() - tempNeedPay
                        needPay = 0.00
                    } else {
                        needPay = tempNeedPay - mConfirmOrderResp!!.accountBalance.toDouble()
                        yue = 0.00
                    }
                }
            } else {
                useBalance = 0
                if (useTihuoqu!=1) {
                    yue = mConfirmOrderResp!!.accountBalance.toDouble()
                    needPay = mConfirmOrderResp!!.goodsAmount
                } else {
                    yue = mConfirmOrderResp!!.accountBalance.toDouble()
                    needPay = mConfirmOrderResp!!.goodsAmount-muchthq
                }
            }
            // Both labels are rewritten on every toggle, so they always show the last computed yue
            // and needPay.
            tvAccountBalance1.text = "余额剩余：${MoneyUtil.formatMoney(yue)} 元"
            tvGoodsAmount.text = "${MoneyUtil.formatMoney(needPay)}"
        }
        // Routes each accepted tap. The "32" flow submits through submitOrder2. Otherwise, mail
        // delivery requires an address. Paying with balance or coupons requires a pay password and
        // goes through sumbit, or prompts to set one when isFirstResetPaypassword is "0". Paying
        // with neither goes straight to submitOrder.
        RxView.clicks(btn_commit)
            .throttleFirst(2, TimeUnit.SECONDS)//2秒内多次点击，只接受第一次点击
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    XLog.e(TAG, System.currentTimeMillis())
                    if (mCid == "32") {
                        submitOrder2()
                    } else {
                        // Compares the label with LogisticsStatus[0], so the address requirement
                        // applies only to the first delivery option.
                        if (tvLogisticsStatus.text == LogisticsStatus[0] && mAddressResp == null) {
                            showToast("请选择收货地址")
                        } else {
                            if (useBalance == 1||useTihuoqu==1) {
                                val mUserInfo = UserInfoManager.getInstance().userInfo
                                if (mUserInfo.isFirstResetPaypassword == "0") {
                                    showAlertDialog("提示", "您还未设置支付密码？", "去设置", "取消",
                                        false, object : DialogUtil.DialogButtonClickListener {
                                            override fun onPositiveButtonClick(dialog: DialogInterface?) {
                                                val intent = Intent(mContext, FindPswFirstActivity::class.java)
                                                intent.putExtra("type", "pay_psw")
                                                startActivity(intent)
                                                dialog!!.dismiss()
                                            }

                                            override fun onNegativeButtonClick(dialog: DialogInterface?) {
                                                dialog!!.dismiss()
                                            }
                                        })
                                } else {
                                    KeyBoardUtil.closeKeybord(this@ConfirmOrderAct)
                                    sumbit()
                                }
                            } else {
                                // isOwnFreight is set in confirmOrderSuccess when freightAmount is
                                // -1.00. The order then goes through only if the user confirms the
                                // freight notice; cancel does nothing.
                                if (isOwnFreight) {
                                    HintDialog.showHintDialog(this@ConfirmOrderAct, "温馨提示", "您填写的收货地址属于不包邮地区（新疆、西藏、甘肃、宁夏、青海、内蒙古、辽宁、吉林、黑龙江），运费采取到付形式，所产生的运费可能较高，实际以到付运费金额为准。", "确定", "取消", true, false,
                                        object : OnDialogClickListener {
                                            override fun onSureClick() {
                                               submitOrder("")
                                            }

                                            override fun onCancleClick() {

                                            }

                                        })
                                }else {
                                    // An empty password is sent because neither balance nor
                                    // coupons are used in this branch.
                                    submitOrder("")
                                }
                            }
                        }
                    }
                }

            })
    // Does nothing until the preview has arrived. Refuses to open when the preview lists no
    // coupons, or when the balance is on and needPay is already 0. Reopening hands the popup the
    // previous selection.
    tv_tihuoma.setOnClickListener {
        if (mConfirmOrderResp == null) return@setOnClickListener
        if (mConfirmOrderResp!!.accountCoupons.size<=0){
            showToast("没有可用提货券")
        }else if (useBalance==1&&needPay==0.00){
            showToast("超出金额")
        }else {
            val chooseTHqPop=
                if(selects.size>0)PopChooseTHM(this, selects)
                else PopChooseTHM(this, mConfirmOrderResp!!.accountCoupons)
            chooseTHqPop.listener = this
            // With the balance off, needPay is reset to goodsAmount, so the popup's cap from
            // setMuchAll is the full goods amount.
            if (useBalance==0){
                needPay = mConfirmOrderResp!!.goodsAmount
            }
            chooseTHqPop.setMuchAll(needPay)
            chooseTHqPop.show()

        }
    }
    }
     /**
      * Shows the password pad at the bottom of the screen. A finished entry goes to submitOrder,
      * and the find-password link opens FindPswFirstActivity with type pay_psw.
      */
     internal fun  sumbit(){
        val pop =
            PopEnterPassword(this, object : OnPasswordInputFinish {
                override fun inputFinish(password: String?) {
                    submitOrder(password!!)
                }

                override fun findPwd() {
                    val intent = Intent(mContext, FindPswFirstActivity::class.java)
                    intent.putExtra("type", "pay_psw")
                    startActivity(intent)

                }

            })
        pop.showAtLocation(btn_commit, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Submission for the "32" flow. Only goods id, quantity and the etMemo2 text are sent, and the
     * result arrives in pushorderSuccess.
     */
    internal fun submitOrder2() {
        var req = PushorderResq()
        req.goodsId = mGoodsId
        req.memo = etMemo2.text.toString()
        req.quantity = mQuantity
        showProgressDialog("订单提交中", false)
        presenter!!.pushorder(req)
    }

    /**
     * Silently returns until both the order configuration and a preview have arrived.
     */
    internal fun submitOrder(pass: String) {
        if (mOrderConfigResp == null || mConfirmOrderResp == null) return

        if (msg.isNotEmpty()) {
            msg.toast()
            return
        }
        // The goods are re-sent as a Gson JSON array of goodsId, singleGoodsId and quantity taken
        // from the preview, not from the intent.
        var req = OrderReq()
        req.type = mType
        val goodsList = mutableListOf<OrderReq.GoodsJson>()
        mConfirmOrderResp!!.goods.forEach {
            goodsList.add(OrderReq.GoodsJson(it.goodsId, it.singleGoodsId, it.quantity))
        }
        var json = Gson().toJson(goodsList)
        req.goods = json
        req.memo = etMemo.text.toString()
        req.addressId = if (mAddressResp == null) "0" else mAddressResp!!.id
        req.logisticsStatus = mLogisticsStatus //在选择配送方式时已经赋值
        req.balancePay = if (useBalance == 1) "1" else "0"
        req.payPassword = pass
        // Sends the id of the option at the dialog-picked index, or "" when the configuration has
        // none. For example, indexInst 1 sends bookInstallType[1].id.
        req.bookInstallType =
                if (mOrderConfigResp!!.bookInstallType != null && mOrderConfigResp!!.bookInstallType.isNotEmpty()) mOrderConfigResp!!.bookInstallType[indexInst].id.toString() else ""
        req.bookReceiptType =
                if (mOrderConfigResp!!.bookReceiptType != null && mOrderConfigResp!!.bookReceiptType.isNotEmpty()) mOrderConfigResp!!.bookReceiptType[indexRec].id.toString() else ""
        // Coupon ids come from the isCheck flags on the preview's accountCoupons, collected anew on
        // each submit. While muchthq is 0, thqlist is serialized without adding any ids.
        thqlist.clear()
        if (muchthq>0){
        for (item in mConfirmOrderResp!!.accountCoupons) {
            if (item.isCheck) {
                thqlist.add(item.id.toInt())
            }
        }
    }
        req.coupons = Gson().toJson(thqlist)

        showProgressDialog("订单提交中", false)
        presenter!!.order(req)
    }

    /**
     * The selection last reported by the popup, handed back to it on reopen so earlier choices
     * stay visible.
     */
    var selects=ArrayList<InfoBean>()
     /**
      * Amount due after coupons, computed in chooseThq. Once coupons are in use, the balance
      * switch takes this as its base.
      */
     var tempNeedPay=0.00
     /**
      * PopChooseTHM calls this with the total value picked. A positive total marks coupons in use
      * and shows a discount capped at needPay. With the balance off, coupons of 30 on needPay 100
      * give tempNeedPay 70 and leave the switch enabled. Coupons of 120 give tempNeedPay 0 and the
      * label -100, and disable the switch. A zero total clears coupon use and resets the label. In
      * every case the result is written to tvGoodsAmount.
      */
     override fun chooseThq(view: View, pos: Int, muchSelect: Double, selectDatas: List<InfoBean>) {
        selects.clear()
        selects.addAll(selectDatas)
         XLog.e(TAG,selectDatas.size)
         if (muchSelect>0){
             useTihuoqu=1
             muchthq=muchSelect
             if (useBalance!=1) {
                 if (muchSelect >= needPay) {
                     switchUseBalance.isEnabled = false
                     tempNeedPay = 0.00
                     tv_tihuoma.setText("-" + MoneyUtil.formatMoney(needPay))
                     tv_tihuoma.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                 } else {
                     // The difference goes through MoneyUtil.formatMoney and back to Double, so
                     // the stored value matches its text form.
                     tempNeedPay = MoneyUtil.formatMoney(needPay - muchSelect).toDouble()
                     switchUseBalance.isEnabled = true
                     tv_tihuoma.setText("-" + MoneyUtil.formatMoney(muchSelect))
                     tv_tihuoma.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                 }
             }else{
                 if (muchSelect>needPay){
                     tempNeedPay = 0.0
                     tv_tihuoma.setText("-" + MoneyUtil.formatMoney(needPay))
                     tv_tihuoma.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                 }else{
                     tempNeedPay=needPay-muchSelect
                     tv_tihuoma.setText("-" + MoneyUtil.formatMoney(muchSelect))
                     tv_tihuoma.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent))
                 }
             }
         }else {
             // The zero-total branch recomputes tempNeedPay from needPay, less yue when the
             // balance is on, and re-enables the switch only if something remains due.
             useTihuoqu=0
             tv_tihuoma.setText("请选择")
             tv_tihuoma.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_light))
             if (useBalance!=1){
                 tempNeedPay=needPay
             }else{
                 tempNeedPay=needPay-yue
             }
             if (tempNeedPay>0) {
                 switchUseBalance.isEnabled = true
             }
         }
         tvGoodsAmount.text = "${MoneyUtil.formatMoney(tempNeedPay)}"
         Log.e("TAG", "chooseTHq"+thqyue)
    }


    /**
     * Address step of the startup chain. The default address may be null; it is shown, and then
     * the preview request is sent with it.
     */
    override fun getDefaultAddressSuccess(data: AddressBean?) {
        mAddressResp = data
        setAddress()
        //地址返回后获取确认订单信息
        confirmOrder()
    }

    /**
     * Stores the server message so submitOrder refuses to submit. A null message becomes "", which
     * submitOrder treats as no error.
     */
    override fun confirmOrderError(code: String?, msg: String?) {
        this.msg = msg ?: ""
    }

    /**
     * A freightAmount of -1.00 means freight is paid on delivery. It drives both the warning
     * before submission and the freight label.
     */
    override fun confirmOrderSuccess(data: ConfirmOrderResp) {
        isOwnFreight = data.freightAmount == -1.00

        msg = ""
        mConfirmOrderResp = data
        // needPay is reset to goodsAmount only when neither balance nor coupons are applied, so a
        // re-preview after an address change keeps an applied discount.
        if (useBalance != 1&&useTihuoqu!=1) {
            needPay = data.goodsAmount
        }
        if (useBalance != -1) {
            yue = data.accountBalance.toDouble()
        }
        tvGoodsNumber.text = data.goodsNumber.toString()
        tvGoodsAmount.text = "${needPay}"
        tv_tihuoquan_much.text="合计："+data.goodsAmount
        if (data.freightAmount==-1.00)
            {tv_yunfei.text = "运费到付"}
        else {

            tv_yunfei.text = "¥${data.freightAmount}"
        }
        tvAccountBalance1.text = "余额剩余：${yue} 元"
        // Enabled only when the balance string is non-empty and not a zero form such as "0.00",
        // and something is still due.
        switchUseBalance.isEnabled =
                data.accountBalance != "0"
                        && data.accountBalance != "0.0"
                        && data.accountBalance != "0.00"
                        && !TextUtils.isEmpty(data.accountBalance)
                        && !(needPay <= 0)
        adapter!!.setNewData(data.goods)
        // The install row is shown only when the preview reports isProvideInstall 1.
        viewInstall.visibility = if (data.isProvideInstall == 1) View.VISIBLE else View.GONE
    }

    /**
     * Fills the reduced layout from the "32" preview. The count label uses the intent quantity,
     * while the item row uses the server's quantity.
     */
    override fun confirmOrderThqSuccess(data: ConfirmOrderThqResp) {
        tvGoodsNumber.text=mQuantity
        tvGoodsAmount2.text = "${data.goodsAmount}"
        GlideUtil.displaySquareImage(mContext, data.goods.image.relativePath, iv_goods)
        tvName.text=data.goods.goodsName
        tvPrice.text="${data.goods.price}"
        tv_goods_actual_num.text="X${data.goods.quantity}"
    }

    /**
     * thirdPay 0 means the order is fully paid, so the screen just closes. Otherwise
     * SelectPayTypeAct receives the order id, BALANCE_PAY "1", mCid and the total shown in
     * tvGoodsAmount2.
     */
    override fun pushorderSuccess(data: PushorderBean) {
        "下单成功".toast()
        if (data.thirdPay == 0) { //不需要第三方支付，已付全款
            finish()
        } else {
            val intent = Intent(mContext, SelectPayTypeAct::class.java)
            intent.putExtra(SelectPayTypeAct.ORDER_ID, data.orderId.toString())
            intent.putExtra(SelectPayTypeAct.BALANCE_PAY, "1")
            intent.putExtra(SelectPayTypeAct.TYPE, mCid)
            intent.putExtra(SelectPayTypeAct.MUCH,tvGoodsAmount2.text.toString())
            startActivity(intent)
            finish()
        }
    }

    /**
     * Posts CartEvent on the bus before navigating. It opens PaySuccessAct when thirdPay is 0;
     * otherwise it opens SelectPayTypeAct with the server's balancePay flag and MUCH "0.00".
     */
    override fun orderSuccess(data: OrderResp) {
        EventBus.getDefault().post(CartEvent())
        if (data.thirdPay == 0) { //不需要第三方支付，已付全款

            val intent = Intent(mContext, PaySuccessAct::class.java)
            intent.putExtra(PaySuccessAct.ID, data.orderId.toString())
            startActivity(intent)
            finish()
        } else {
            "下单成功".toast()

            val intent = Intent(mContext, SelectPayTypeAct::class.java)
            intent.putExtra(SelectPayTypeAct.ORDER_ID, data.orderId.toString())
            intent.putExtra(SelectPayTypeAct.BALANCE_PAY, data.balancePay.toString())
            intent.putExtra(SelectPayTypeAct.TYPE, mCid)
            intent.putExtra(SelectPayTypeAct.MUCH,"0.00")
            startActivity(intent)
            finish()

        }
    }

    /**
     * Opens address management in selection mode. No result is awaited here;
     * onEvent(SelectAddressevent) is what updates mAddressResp.
     */
    private fun selectAddress() {
        val intent = Intent(mContext, AddressManageActivity::class.java)
        intent.putExtra("isSelect", true)
        startActivity(intent)
    }

    /**
     * Delivery index 1 hides the address card, the add-address prompt and the receipt row.
     * Otherwise the receipt row is shown along with either the address card or the prompt,
     * depending on mAddressResp.
     */
    private fun setAddress() {
        if (indexLogisticsStatusDialog == 1) {
            ll_address.visibility = View.GONE
            ll_no_address.visibility = View.GONE
            viewReceipt.visibility = View.GONE
        } else {
            viewReceipt.visibility = View.VISIBLE
            if (mAddressResp == null) {
                ll_address.visibility = View.GONE
                ll_no_address.visibility = View.VISIBLE
            } else {
                ll_address.visibility = View.VISIBLE
                ll_no_address.visibility = View.GONE
                tv_address_name.text = mAddressResp!!.contact
                tv_address_phone.text = mAddressResp!!.phone
                tv_address_detail.text = mAddressResp!!.regionName + mAddressResp!!.address
            }
        }

    }

    /**
     * Titles kept in the same order as bookReceiptType and bookInstallType, so a dialog index maps
     * back to the config entry whose id submitOrder sends.
     */
    val receipts = ArrayList<String>()
    val installs = ArrayList<String>()
    /**
     * Dialog selections; they default to the first option.
     */
    var indexRec = 0
    var indexInst = 0
    /**
     * Selected index into LogisticsStatus. Value 1 is treated by setAddress as needing no shipping
     * address.
     */
    var indexLogisticsStatusDialog = 0
    /**
     * True when the last preview had freightAmount -1.00; checked before submitting without
     * balance or coupons.
     */
    internal var isOwnFreight = false
    /**
     * Copies option titles and shows the first of each. The receipt and install rows get a click
     * listener only when there are options to pick.
     */
    override fun orderConfigSuccess(data: OrderConfigResp) {
        mOrderConfigResp = data
        if (mOrderConfigResp!!.bookReceiptType != null) {
            if (mOrderConfigResp!!.bookReceiptType.isNotEmpty()) {
                mOrderConfigResp!!.bookReceiptType.forEach {
                    receipts.add(it.title)
                }

            }
        }
        if (mOrderConfigResp!!.bookInstallType != null) {
            if (mOrderConfigResp!!.bookInstallType.isNotEmpty()) {
                mOrderConfigResp!!.bookInstallType.forEach {
                    installs.add(it.title)
                }
            }
        }

        if (receipts.isNotEmpty()) {
            tvReceipt.text = receipts[indexRec]
            viewReceipt.setOnClickListener {
                showReceiptDialog()
            }
        }


        if (installs.isNotEmpty()) {
            tvInstall.text = installs[indexInst]
            viewInstall.setOnClickListener {
                showInstallDialog()
            }
        }
    }

    /**
     * The single-choice dialog preselects indexRec. A pick stores the index that submitOrder later
     * uses to choose the receipt type id.
     */
    private fun showReceiptDialog() {
        val arr: Array<CharSequence>? = receipts.toTypedArray()
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("预约送货上门")
        builder.setSingleChoiceItems(arr, indexRec) { dialog, which ->
            dialog.dismiss()
            indexRec = which
            tvReceipt.text = receipts[which]
        }
        builder.show()
    }

    /**
     * Same pattern as the receipt dialog, for indexInst and the install type id.
     */
    private fun showInstallDialog() {
        val arr: Array<CharSequence>? = installs.toTypedArray()
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("选择上门安装服务")
        builder.setSingleChoiceItems(arr, indexInst) { dialog, which ->
            dialog.dismiss()
            indexInst = which
            tvInstall.text = installs[which]
        }
        builder.show()
    }

    /**
     * The chosen index updates the label, the logistics code, the address rows and the preview, in
     * that order.
     */
    private fun showLogisticsStatusDialog() {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("配送方式")
        builder.setSingleChoiceItems(LogisticsStatus, indexLogisticsStatusDialog) { dialog, which ->
            dialog.dismiss()
            indexLogisticsStatusDialog = which
            tvLogisticsStatus.text = LogisticsStatus[which]
            // The mapping compares label text, so "0" is sent only for the second LogisticsStatus
            // entry.
            mLogisticsStatus = if (tvLogisticsStatus.text == "自提") "0" else "1"
            setAddress()
            //数据更新后再次调用确认订单接口
            confirmOrder()
        }
        builder.show()
    }

    val TAG: String = "ConfirmOrderAct"
    /**
     * The order of these labels defines the indexes used by the delivery dialog, setAddress and
     * the address check at commit.
     */
    val LogisticsStatus = arrayOf("邮寄", "自提")

    /**
     * Runs on the main thread because it updates views. It replaces the held address and
     * re-previews, whatever delivery mode is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: SelectAddressevent) {
        mAddressResp = e.address
        setAddress()
        //数据更新后再次调用确认订单接口
        confirmOrder()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AddressDeleteEvent) {
        //如果删除的地址正好是当前选中的，则清空
        if (mAddressResp != null && e.id == mAddressResp!!.id) {
            mAddressResp = null
            setAddress()
            //数据更新后再次调用确认订单接口
            confirmOrder()
        }
    }

    /**
     * Toasts the event's message and closes the screen, whatever step the order is at.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ConfirmDisableEvent) {
        e.msg.toast()
        finish()
    }

    /**
     * Requests user info on every resume, including returns from the pay-password screen opened at
     * commit.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.getUserInfo()
    }
}
