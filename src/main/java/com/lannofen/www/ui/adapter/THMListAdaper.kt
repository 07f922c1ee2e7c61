/*
 * Renders a list of InfoBean entries in one of three looks chosen by type. Type 0 gives a yellow
 * background; type 1 gives a gray background with the three amount texts grayed; type 2 gives a
 * yellow background with the iv_wait_pay marker shown. Each of these types fills the remaining
 * amount from goodsPriceSurplus, and then a shared tail sets the face value and the numbered
 * title.
 */
package com.lannofen.www.ui.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R
import com.lannofen.www.entity.req.InfoBean

class THMListAdaper(list: List<InfoBean>, var type: Int) : BaseQuickAdapter<InfoBean>(R.layout.item_list_thm, list) {
    override fun convert(helper: BaseViewHolder?, item: InfoBean?) {
        if (type == 0) {
            helper!!.getView<LinearLayout>(R.id.ll_bg)
                    .setBackgroundResource(R.drawable.ic_yhq_yellow)
            helper.setText(R.id.tv_much_yu_e, item!!.goodsPriceSurplus)

        } else if (type == 1) {
            helper!!.getView<LinearLayout>(R.id.ll_bg)
                    .setBackgroundResource(R.drawable.ic_yhq_gray)
            helper.getView<TextView>(R.id.tv_much).setTextColor(ContextCompat.getColor(mContext, R.color.color_gary))
            helper.getView<TextView>(R.id.tv_yuan).setTextColor(ContextCompat.getColor(mContext, R.color.color_gary))
            helper.getView<TextView>(R.id.tv_much_yu_e).setTextColor(ContextCompat.getColor(mContext, R.color.color_gary))
            helper.setText(R.id.tv_much_yu_e, item!!.goodsPriceSurplus)
        }else if(type==2){
            helper!!.getView<LinearLayout>(R.id.ll_bg)
                    .setBackgroundResource(R.drawable.ic_yhq_yellow)
            helper.getView<ImageView>(R.id.iv_wait_pay).visibility=View.VISIBLE
            helper.setText(R.id.tv_much_yu_e, item!!.goodsPriceSurplus)
        }
        // Runs for every type. With a type other than 0, 1 or 2, only these two fields are set,
        // and tv_much_yu_e keeps whatever the view held.
        helper!!.setText(R.id.tv_much, item!!.goodsPrice)
                .setText(R.id.tv_no, "编号：" + item.title)
    }
    /**
     * Empties the backing list in place and redraws. A null data list is skipped.
     */
    fun clear(){
        if(data!=null){
            data.clear()
            notifyDataSetChanged()
        }
    }
}
