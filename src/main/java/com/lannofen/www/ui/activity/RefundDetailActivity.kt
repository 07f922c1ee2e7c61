/*
 * Shows one after-sales (refund, return or exchange) request and, when a return has been approved,
 * lets the user submit the return shipment's courier and tracking number. onCreate builds the
 * presenter, adds a customer-service text button to the toolbar and asks the presenter for the
 * detail using the "id" intent extra. The presenter answers through getRefundDetailSuccess, which
 * fills the views and wires the submit button. A successful shipping submit comes back through
 * shippingSuccess, which posts an order event and closes the screen.
 */
package com.lannofen.www.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.www.R
import com.lannofen.www.toast
import com.lannofen.www.bs.c.OrderContract
import com.lannofen.www.bs.c.RefundDetailContract
import com.lannofen.www.bs.p.RefundDetailPresenter
import com.lannofen.www.entity.event.OrderActionEvent
import com.lannofen.www.entity.req.RefundReq
import com.lannofen.www.entity.req.RefundShippingReq
import com.lannofen.www.entity.resp.RefundDetail
import com.lannofen.www.ui.adapter.ListImageStringAdapter

import kotlinx.android.synthetic.main.act_refund_detail.*

import org.greenrobot.eventbus.EventBus

class RefundDetailActivity : BaseToolBarActivity(), RefundDetailContract.View {
    /**
     * Created in onCreate before any request is made, so the callbacks can always use it.
     */
    private lateinit var presenter: RefundDetailPresenter
    /**
     * Holds the most recently loaded detail; it is replaced on every successful load.
     */
    var data: RefundDetail? = null
    private lateinit var id: String
    override fun shippingSuccess() {

        // Any EventBus subscriber for OrderActionEvent receives the REFUND action before this
        // screen closes.
        EventBus.getDefault().post(OrderActionEvent(OrderContract.Action.REFUND))

        finish()
    }

    override fun getRefundDetailSuccess(data: RefundDetail) {
        this.data = data
        // A type value other than "0", "1" or "2" leaves the type label unchanged.
        when(data.type){
            "0"->{
                //仅退款
                tv_refund_type.text="仅退款"
            }
            "1"->{
                //退货退款
                tv_refund_type.text="退货退款"
            }
            "2" -> {
                //换货
                tv_refund_type.text="售后换货"
            }
        }
        ed_refund_money.text= "¥" + data.amount
        ed_refund_reason.text=data.reason
        // The return address is shown only for audit "5" or "6". For audit "5" the input block and
        // submit button are both shown, while for "6" the saved logistics values are filled in and
        // the button stays hidden.
        viewAddress.visibility= if (data.audit=="5"||data.audit=="6") View.VISIBLE else View.GONE
        if (data.audit=="5"){
            viewInputTrans.visibility= View.VISIBLE
            tv_commit_refund.visibility= View.VISIBLE
        }else if (data.audit=="6"){
            viewInputTrans.visibility= View.VISIBLE
            etComp.setText(data.logisticsName)
            etNum.setText(data.logisticsCode)
            etComp.isEnabled=false
            etNum.isEnabled=false
            tv_commit_refund.visibility= View.GONE

        }else {
            viewInputTrans.visibility= View.GONE
            tv_commit_refund.visibility= View.GONE
        }
        // An audit value outside "1" to "9" leaves the status label unchanged.
        when(data.audit){
            "1" ->tvAudit.text="退款中"
            "2" ->tvAudit.text="退货中"
            "3" ->tvAudit.text="退款成功"
            "4" ->tvAudit.text="退货成功"
            "5" ->tvAudit.text="同意退货"
            "6" ->tvAudit.text="退货已寄回"
            "7" ->tvAudit.text="申请拒绝"
            "8" ->tvAudit.text="换货申请"
            "9" ->tvAudit.text="换货申请成功"
        }
        // A null or empty remark hides the remark view, so no bare "备注：" prefix is ever shown.
        if (data.remark!=null&&data.remark.isNotEmpty()) {
            refundReason.visibility= View.VISIBLE
            refundReason.text= "备注：" + data.remark
        }else{
            refundReason.visibility= View.GONE
        }
        // Only receiptName is tested, and phone and address are copied whenever a name is present.
        if (data.receiptName!=null) {
            tvName.text = data.receiptName
            tvPhone.text = data.receiptPhone
            tvAddress.text = data.receiptAddress
        }
        // Photos are laid out in a grid three columns wide, and with a null or empty list the
        // image block is hidden.
        if (data.photo != null && data.photo.size > 0) {
            viewImg.visibility = View.VISIBLE
            recycleview_pic.layoutManager = GridLayoutManager(mContext,3)
            recycleview_pic.hasFixedSize()
            recycleview_pic.adapter = ListImageStringAdapter(data.photo)
        } else {
            viewImg.visibility = View.GONE
        }
        // The listener is set again on each load and reads the fields at click time. Each field is
        // tested only for an empty string.
        tv_commit_refund.setOnClickListener {
            val mShippingName = etComp.text.toString()
            if (mShippingName.isEmpty()) {
                toast("请输入物流公司")
                return@setOnClickListener
            }
            val mShippingNo = etNum.text.toString()
            if (mShippingNo.isEmpty()) {
                toast("请输入物流单号")
                return@setOnClickListener
            }
            val req = RefundShippingReq()
            req.shippingName = mShippingName
            req.shippingNo = mShippingNo
            // The request carries the id from the loaded detail, not the intent extra sent as
            // orderId.
            req.id = data.id
            // The progress dialog opens before the request is sent.
            showProgressDialog("提交中")
            presenter.shipping(req)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RefundDetailPresenter(this, this)
        setContentView(R.layout.act_refund_detail)
        setToolBarTitle("售后详情")
        addTextMenu(toolbar)
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        // This value is sent as RefundReq.orderId to load the detail.
        id = intent.getStringExtra("id")
        val req = RefundReq()
        req.orderId = id
        presenter.getRefundDetail(req)

    }




    /**
     * 添加负责文字的menu去实现在线客服
     */
    private fun addTextMenu(toolbar: Toolbar) {
        // With a null parent, the XML root's layout params are not applied, so the explicit
        // Toolbar.LayoutParams below supply the width, full height and right gravity.
        val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val actionText: TextView = menu.findViewById(R.id.action_do)
        actionText.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText)) //设置在线客服的字体颜色
        actionText.text = "在线客服"
        val menuParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        menuParams.gravity = Gravity.RIGHT
        toolbar.addView(menu, menuParams)
        menu.setOnClickListener {
            val information = Information()
            information.appkey = Constant.SOBOT_KEY
            //设置访客端用户唯一标识
            information.uid = AppUtil.getunqueId(mContext)
            val userInfo = UserInfoManager.getInstance().userInfo
            // When the nickname is null or empty, the phone number is used as both the display
            // name and the real name.
            if (TextUtils.isEmpty(userInfo.nickName))
            {
                //设置访客昵称
                information.uname = userInfo.phone
                //设置访客真实姓名
                information.realname = userInfo.phone
            }else{
                //设置访客昵称
                information.uname = userInfo.nickName
                //设置访客真实姓名
                information.realname = userInfo.nickName
            }

            //        设置访客手机号
            information.tel = userInfo.phone

            //设置访客头像
            information.face = if (userInfo.avatar == null) "" else userInfo.avatar.relativePath

            // The Information built above is passed to the Sobot SDK to open the chat.
            SobotApi.startSobotChat(mContext, information)
        }
    }

}
