/*
 * Lists an order's goods together with their shipping details, and nests an OrderInnerAdapter for
 * each entry's own goods. When logisticsnumber is empty, the row shows 暂无物流信息 and hides the
 * carrier line. Otherwise it shows the carrier code, the tracking number and the context of the
 * first express entry. Row taps forward parentIndexdata to the listener unless it is -1.
 */
package com.lannofen.www.ui.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.StringUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.OrderWuLiuBean

 class OrderWuLiuAdapter(val parentIndexdata:Int,data: List<OrderWuLiuBean.OrderGoodsBean>) :
        BaseQuickAdapter<OrderWuLiuBean.OrderGoodsBean>(R.layout.item_order_inner_goods, data) {

    var listener: OnInnerClickListener? = null


    fun setInnerListener(listener: OnInnerClickListener) {
        this.listener = listener
    }

    interface OnInnerClickListener {
        fun onInnerClicked(index: Int)
    }


    override fun convert(helper: BaseViewHolder, item: OrderWuLiuBean.OrderGoodsBean) {

        if(StringUtil.isEmpty(item.logisticsnumber)){
            helper.setVisible(R.id.viewWuliu,true)
            helper.setVisible(R.id.ll_my_store,false)
            helper.setText(R.id.tvWuliu,"暂无物流信息")
        }else{
            helper.setVisible(R.id.viewWuliu,true)
            helper.setVisible(R.id.ll_my_store,true)
            // When express.data is null or empty, the text falls back to 已发货. The carrier code
            // gets a trailing colon so it reads as a label before the tracking number.
            helper.setText(R.id.tvWuliu,if(item.express.data!=null&&item.express.data.size>0)item.express!!.data.get(0).context else "已发货")
            helper.setText(R.id.tvOrderNo,item.logisticscode+":")
            helper.setText(R.id.tvStatus,item.logisticsnumber)
        }
        helper.setText(R.id.tvPrice, item.price.toString())

        helper.itemView.setOnClickListener {
            // This uses the same guard as OrderInnerAdapter: there is no callback for -1 or when
            // the listener is missing.
            if(parentIndexdata!=-1){
                if (listener != null) {
                    listener!!.onInnerClicked(parentIndexdata)
                }
            }
        }


        val recyclerInner = helper.getView<RecyclerView>(R.id.recyclerInner)
        recyclerInner.setHasFixedSize(true)
        recyclerInner.isFocusableInTouchMode = false
        recyclerInner.requestFocus()
        recyclerInner.layoutManager = LinearLayoutManager(mContext)
        // Passing -1 stops the nested goods rows from forwarding taps, so only this row's own
        // handler reacts.
        val adapter = OrderInnerAdapter(-1,item.goods)

        recyclerInner.adapter = adapter

    }

}
