/*
 * Shows each InfoBean's face value, remaining amount and numbered title, with a checkbox icon
 * drawn from isCheck. Both branches set the icon, so a recycled row never keeps the previous
 * item's checked look; the selection itself lives on the item, not the view.
 */
package com.lannofen.www.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R
import com.lannofen.www.entity.req.InfoBean

class THMListAdaper2(list: List<InfoBean>) : BaseQuickAdapter<InfoBean>(R.layout.item_list_thm2, list) {
    override fun convert(helper: BaseViewHolder?, item: InfoBean?) {
            helper!!.setText(R.id.tv_much, item!!.goodsPrice)
                .setText(R.id.tv_much_yu_e, item.goodsPriceSurplus)
                    .setText(R.id.tv_no, "编号：" + item.title)
            if(item.isCheck){
                helper.getView<ImageView>(R.id.cb_thq).setImageResource(R.drawable.ic_cb_yellow_check)
            }else{
                helper.getView<ImageView>(R.id.cb_thq).setImageResource(R.drawable.ic_cb_yellow)
            }
    }
}
