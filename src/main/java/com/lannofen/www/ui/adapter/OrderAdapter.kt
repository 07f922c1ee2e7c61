/*
 * Binds each order row: order number, fee, formatted creation time and a status label, a nested
 * list of the order's goods, and a set of action buttons. Which buttons show depends on
 * orderStatus, refundStatus and evaluateStatus. Tapping the row or any goods row inside it opens
 * OrderDetailAct with the order id and then calls the listener's gotoDetail. Each button calls the
 * listener's onAction with its own Action. The listener must be assigned before any tap, since
 * every handler dereferences it with !!.
 */
package com.lannofen.www.ui.adapter

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.OrderContract.Action
import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.ui.activity.OrderDetailAct

class OrderAdapter(data: List<OrderBean>) :
        BaseQuickAdapter<OrderBean>(R.layout.item_order, data) {

    /**
     * Receives detail navigation and button actions. The pos it gets is read from
     * helper.adapterPosition at tap time, so it reflects the row's current position.
     */
    var listener: OrderListener? = null

    override fun convert(helper: BaseViewHolder, item: OrderBean) {

        helper.setText(R.id.tvOrderNo, item.orderNo)
        helper.setText(R.id.tvPrice, item.payFee)
        // createTime is a string parsed with toLong, so a non-numeric value throws here.
        helper.setText(R.id.tvTime, TimeUtil.formatTime(item.createTime.toLong(), "yyyy-MM-dd HH:mm:ss"))
        helper.setText(R.id.tvStatus, getOrderStatus(item))

        val recyclerInner = helper.getView<RecyclerView>(R.id.recyclerInner)
        recyclerInner.hasFixedSize()
        recyclerInner.isFocusableInTouchMode = false
        recyclerInner.requestFocus()
        recyclerInner.layoutManager = LinearLayoutManager(mContext)
        // The outer row's position is passed as the parent index, and OrderInnerAdapter only
        // forwards clicks when that index is not -1.
        val adapter = OrderInnerAdapter(helper.adapterPosition, item.orderGoods)

        recyclerInner.adapter = adapter
        // Click handlers are reassigned on every bind, so in a recycled view they capture the
        // current item rather than a previous one.
        helper.itemView.setOnClickListener {
            val i = Intent(mContext, OrderDetailAct::class.java)
            i.putExtra(OrderDetailAct.ID, item.id)
            mContext.startActivity(i)
            listener!!.gotoDetail(helper.adapterPosition, item)
        }
        //点击内部的item同样处理，跳转到订单详情
        adapter.setInnerListener(object : OrderInnerAdapter.OnInnerClickListener {
            // The index passed in is ignored and the captured item and current position are used
            // instead, so a goods tap behaves exactly like a row tap.
            override fun onInnerClicked(index: Int) {
                val i = Intent(mContext, OrderDetailAct::class.java)
                i.putExtra(OrderDetailAct.ID, item.id)
                mContext.startActivity(i)
                listener!!.gotoDetail(helper.adapterPosition, item)
            }
        })


        //订单状态：1未付款 2待发货 3待收货 4已收货 5售后服务 6已关闭
        helper.setVisible(R.id.btnWuLiu, false)   //售后物流
        //去支付
        helper.setVisible(R.id.btnPay, item.orderStatus == "1")
        // Every button's visibility is set on each bind, shown or hidden, so a recycled row never
        // keeps buttons from a previous order. Pay and cancel appear only for status "1".
        helper.setOnClickListener(R.id.btnPay) { _ -> listener!!.onAction(Action.PAY, helper.adapterPosition, item) }
        //取消订单
        helper.setVisible(R.id.btnCancel, item.orderStatus == "1")
        helper.setOnClickListener(R.id.btnCancel) { _ -> listener!!.onAction(Action.CANCEL, helper.adapterPosition, item) }
        //催单
        helper.setVisible(R.id.btnCui, item.orderStatus == "2") //待发货
        helper.setOnClickListener(R.id.btnCui) { _ -> listener!!.onAction(Action.REMIND, helper.adapterPosition, item) }

        //确认收货
        helper.setVisible(R.id.btnReceiving, item.orderStatus == "3") //待收货
        helper.setOnClickListener(R.id.btnReceiving) { _ -> listener!!.onAction(Action.RECEIVING, helper.adapterPosition, item) }

        //申请退款
        helper.setVisible(R.id.btnTui, (item.orderStatus == "2" || item.orderStatus == "3" || item.orderStatus == "4")
                && item.refundStatus != "7" && item.refundStatus != "8") //待发货 待收货 已收货 退款状态
        // Refund shows for statuses "2", "3" or "4" unless refundStatus is "7" or "8". For
        // example, status "3" with refund "1" shows both the receive and refund buttons.
        helper.setOnClickListener(R.id.btnTui) { _ -> listener!!.onAction(Action.REFUND, helper.adapterPosition, item) }
        //删除订单
        helper.setVisible(R.id.btnDelete, ((item.orderStatus == "4" && item.evaluateStatus == "1")
                ||item.orderStatus == "6") || (item.orderStatus == "5" && (item.refundStatus == "3" || item.refundStatus == "4"))) //已收货并已评价、已关闭或者售后服务并退款/退货成功
        // Delete shows for a received and evaluated order, for a closed order, or for after-sale
        // status "5" with refund "3" or "4". For example, status "5" with refund "3" shows delete
        // plus the after-sale link.
        helper.setOnClickListener(R.id.btnDelete) { _ -> listener!!.onAction(Action.DELETE, helper.adapterPosition, item) }
        //去评价
        helper.setVisible(R.id.btnEvaluate, item.orderStatus == "4" && item.evaluateStatus == "0")
        helper.setOnClickListener(R.id.btnEvaluate) { _ -> listener!!.onAction(Action.EVALUATE, helper.adapterPosition, item) }
        //查看评价
        helper.setVisible(R.id.tvLookEvaluate, item.orderStatus == "4" && item.evaluateStatus == "1")
        helper.setOnClickListener(R.id.tvLookEvaluate) { _ -> listener!!.onAction(Action.LOOK_EVALUATE, helper.adapterPosition, item) }
        //填写单号
        helper.setVisible(R.id.tvInputPostNo, item.orderStatus == "5") //售后服务
        // The link reads 填写单号 only when refundStatus is "5" and 查看售后 otherwise; both texts lead to
        // REFUND_DETAIL.
        helper.setText(R.id.tvInputPostNo, if (item.refundStatus == "5") "填写单号" else "查看售后") // 填写快递单号
        helper.setOnClickListener(R.id.tvInputPostNo) { _ -> listener!!.onAction(Action.REFUND_DETAIL, helper.adapterPosition, item)
        }

    }

    /**
     * Status "4" splits on evaluateStatus, and status "5" on refundStatus "1" to "6". Any other
     * refundStatus under "5", including null, yields 售后中; for example, refund "9" gives 售后中. An
     * unknown orderStatus yields an empty string.
     */
    private fun getOrderStatus(item: OrderBean): String {

        when (item.orderStatus) {//在 when 中使用 else 相当于 default

            "1" -> return "待付款"
            "2" -> return "待发货"
            "3" -> return "待收货"
            "4" -> return if (item.evaluateStatus == "0") "待评价" else "已评价"
            "5" -> {
                when (item.refundStatus) {//在 when 中使用 else 相当于 default
                    "1" -> return "退款中"
                    "2" -> return "退货中"
                    "3" -> return "退款成功"
                    "4" -> return "退货成功"
                    "5" -> return "商家同意退货"
                    "6" -> return "货物已寄回"
                }

                return "售后中"
            }
            "6" -> return "已关闭"
            else -> return ""
        }
    }

    interface OrderListener {
        /**
         * Receives one Action per button: PAY, CANCEL, REMIND, RECEIVING, REFUND, DELETE,
         * EVALUATE, LOOK_EVALUATE or REFUND_DETAIL.
         */
        fun onAction(action: Action, pos: Int, item: OrderBean)
        /**
         * Called after OrderDetailAct has already been started.
         */
        fun gotoDetail(pos: Int, item: OrderBean)
    }

    /**
     * Empties the backing list in place and redraws; it does nothing when mData is null.
     */
    fun clear(){
        if (null != mData){
            mData.clear()
            notifyDataSetChanged();
        }
    }
}
