/*
 * Shows the result screen after a payment. onCreate reads the order id, cid and amount from the
 * launching Intent. When cid is "32" it shows the passed amount at once and hides the address
 * block. Otherwise it asks OrderPresenter for the order, and getOrderInfoSuccess fills in the paid
 * fee and address. The two buttons leave either to a next screen chosen by the same cid test or to
 * MainActivity.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.util.StatusBarUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.OrderContract
import com.lannofen.www.bs.p.OrderPresenter
import com.lannofen.www.entity.req.OrderInfoReq
import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.entity.resp.OrderListResp
import com.lannofen.www.entity.resp.OrderWuLiuBean
import com.lannofen.www.entity.resp.ReceivingResp
import kotlinx.android.synthetic.main.activity_pay_success.*

class PaySuccessAct : BaseToolBarActivity(), OrderContract.View {

    var id: String? = null
    var cid: String? = null
    var much: String? = null
    var presenter: OrderPresenter? = null
    // One request object is reused; its id is set in onCreate before the presenter is ever called.
    val req = OrderInfoReq()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        setToolBarTitle("支付成功")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        StatusBarUtil.setColor(this, Color.parseColor("#FCFCFC"))
        id = intent.getStringExtra(ID)
        cid = intent.getStringExtra(CID)
        much = intent.getStringExtra(MUCH)
        // The !! throws if the ID extra is missing, so every caller must pass it, even on the cid
        // "32" path that never fetches.
        req.id = id!!
        presenter = OrderPresenter(this, this)
        if (cid == "32") {
            viewContent.visibility = View.VISIBLE
            ll_address.visibility = View.GONE
            tvMoney.text = "¥" + much
        } else {
            showProgressDialog("加载中", false)
            presenter!!.getOrderInfo(req)
        }
        // Both branches call finish(), so pressing back from the next screen does not return here.
        btnOrder.setOnClickListener {
            if (cid == "32") {
                var intent = Intent(mContext, MytihuoquanAct::class.java)
                intent.putExtra("from", "pay")
                intent.action = MytihuoquanAct.ACTION
                startActivity(intent)
                finish()
            } else {
                var intent = Intent(mContext, OrderDetailAct::class.java)
                intent.putExtra(OrderDetailAct.ID, id)
                startActivity(intent)
                finish()
            }
        }
        btnHome.setOnClickListener {
            val intent = Intent(mContext, MainActivity::class.java)
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // closed, this one included, even though finish() is not called here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    override fun getOrderInfoSuccess(data: OrderWuLiuBean) {
        viewContent.visibility = View.VISIBLE
        tvMoney.text = "¥" + data.payFee
        setAddress(data)
    }

    override fun getOrderListSuccess(data: OrderListResp) {

    }

    private fun onAction(action: OrderContract.Action, pos: Int, item: OrderBean) {

    }

    override fun cancelOrderSuccess() {

    }

    override fun deleteOrderSuccess() {

    }

    override fun remindOrderSuccess() {

    }

    override fun receivingOrderSuccess(data: ReceivingResp) {
        TODO("not implemented")
    }

    override fun refundRevocationSuccess() {

    }

    private fun setAddress(order: OrderWuLiuBean) {
        // A null or empty contact hides the address block; otherwise phone and address are shown
        // as returned.
        if (order.contact == null || order.contact == "") {
            ll_address.visibility = View.GONE
        } else {
            tv_address_name.text = order.contact
            tv_address_phone.text = order.phone
            tv_address_detail.text = order.address
        }
    }

    // These are the Intent extra keys, all read with getStringExtra, so callers must put String
    // values.
    companion object {
        val ID = "PaySuccessAct.id"
        val CID = "PaySuccessAct.cid"
        val MUCH = "PaySuccessAct.much"
    }

}
