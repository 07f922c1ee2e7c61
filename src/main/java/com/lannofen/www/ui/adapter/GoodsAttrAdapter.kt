/*
 * Shows a product's attribute options as buttons of which one can be chosen at a time; options
 * whose isHad is false are disabled and greyed. The chosen row position is kept in index, and each
 * bind derives the checked state and text colour from it. A click therefore only updates index,
 * tells listener and redraws the whole list.
 */
package com.lannofen.www.ui.adapter

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R
import com.lannofen.www.entity.resp.GoodsDetailResp

class GoodsAttrAdapter(data: MutableList<GoodsDetailResp.ArrtibutesBean.MoreBean>) : BaseQuickAdapter<GoodsDetailResp.ArrtibutesBean.MoreBean>(R.layout.item_goods_attr,data) {
    var listener : OnSelectedListener? = null
    /**
     * Position of the chosen option; -1 means nothing is chosen yet, so no button starts checked.
     */
    var index = -1
    override fun convert(helper: BaseViewHolder?, item: GoodsDetailResp.ArrtibutesBean.MoreBean?) {
        val rb=helper!!.getView<RadioButton>(R.id.rb)
        rb.isEnabled = item!!.isHad
        if (item.isHad){
            rb.setBackgroundResource(R.drawable.rb_bg_goods_attr)
            if (index==helper.adapterPosition){
                rb.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary))
            }else{
                rb.setTextColor(ContextCompat.getColor(mContext,R.color.colorHintText))
            }
        }else{
            rb.setBackgroundResource(R.drawable.bg_goods_attr_enable)
            rb.setTextColor(Color.parseColor("#dddddd"))
        }
        rb.text=item.name
        rb.isChecked=index==helper.adapterPosition
        rb.setOnClickListener {
            index=helper.adapterPosition
            // listener must be set before the first click, because it is dereferenced with !!.
            listener!!.onAttrSelected(item)
            notifyDataSetChanged()
        }
    }

    interface OnSelectedListener {
        fun onAttrSelected(bean:GoodsDetailResp.ArrtibutesBean.MoreBean)
    }

}
