/*
 * Lists the goods of one order, showing each item's name, price, quantity and image. A tap on any
 * goods row is forwarded to the listener as the parent order's index. A parent index of -1 turns
 * that forwarding off.
 */
package com.lannofen.www.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.OrderBean

 class OrderInnerAdapter(val parentIndexdata:Int,data: List<OrderBean.OrderGoodsBean>) :
        BaseQuickAdapter<OrderBean.OrderGoodsBean>(R.layout.item_order_goods, data) {

    var listener: OnInnerClickListener? = null


    fun setInnerListener(listener: OnInnerClickListener) {
        this.listener = listener
    }

    interface OnInnerClickListener {
        fun onInnerClicked(index: Int)
    }


    /**
     * The divider is hidden on the last row: with three goods, positions 0 and 1 show it and
     * position 2 does not. A quantity of 2 is shown as ×2, and the freight label is always hidden.
     */
    override fun convert(helper: BaseViewHolder, item: OrderBean.OrderGoodsBean) {
        //如果是最后一个item不显示分割线
        helper.setVisible(R.id.viewDiv, helper.adapterPosition != data.size - 1)

        helper.itemView.setOnClickListener {
            // Nothing happens when the parent index is -1 or no listener is set.
            if(parentIndexdata!=-1){
            if (listener != null) {
                listener!!.onInnerClicked(parentIndexdata)
            }
            }
        }



        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvPrice, item.price)
        helper.setText(R.id.tvNum, "×" + item.quantity)
        helper.setVisible(R.id.tvFright, false)
        GlideUtil.displaySquareImage(mContext, item.image.relativePath, helper.getView<ImageView>(R.id.ivIcon))
    }

}
