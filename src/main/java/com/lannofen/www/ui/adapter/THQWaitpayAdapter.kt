/*
 * Lists unpaid orders, and each row holds its own nested RecyclerView of the order's InfoBean
 * entries, drawn by THMListAdaper in type 2 style. Each row's pay button opens SelectPayTypeAct
 * with the order id, balance-pay flag "1", type "32" and the payAmount.
 */
package com.lannofen.www.ui.adapter

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R
import com.lannofen.www.entity.req.InfoBean
import com.lannofen.www.entity.resp.OrderNoPayBean
import com.lannofen.www.ui.activity.SelectPayTypeAct

class THQWaitpayAdapter(list: List<OrderNoPayBean.ListBean>) : BaseQuickAdapter<OrderNoPayBean.ListBean>(R.layout.item_thq_wait_pay, list) {

    /**
     * Reassigned on every bind, so it refers only to the nested adapter of the row bound most
     * recently.
     */
    private lateinit var adaper: THMListAdaper;
    var isDecoration: Boolean=false
    override fun convert(helper: BaseViewHolder?, item: OrderNoPayBean.ListBean?) {
        helper!!.getView<TextView>(R.id.tv_no).text = "订单编号：" + item!!.title;
        val recyclerView: RecyclerView = helper.getView(R.id.rc_list);
        // Keeps the inner list out of nested scrolling, so scroll gestures move the outer list.
        recyclerView.isNestedScrollingEnabled=false
        adaper = THMListAdaper(arrayListOf<InfoBean>(), 2)
        recyclerView.layoutManager = LinearLayoutManager(mContext);
        recyclerView.adapter = adaper;
        adaper.setNewData(item.info)
        helper.getView<Button>(R.id.btn_pay).setOnClickListener {
            mContext.startActivity(Intent(mContext, SelectPayTypeAct::class.java).apply {
                putExtra(SelectPayTypeAct.ORDER_ID,item.id)
                putExtra(SelectPayTypeAct.BALANCE_PAY, "1")
                putExtra(SelectPayTypeAct.TYPE, "32")
                putExtra(SelectPayTypeAct.MUCH, item.payAmount)
            })
        }
    }
    /**
     * Empties the orders in place, sets isDecoration to true and redraws. A null data list is
     * skipped.
     */
    fun clear(){
        if(data!=null){
            data.clear()
            isDecoration=true
            notifyDataSetChanged()
        }
    }
}
