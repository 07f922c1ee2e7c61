/*
 * Binds tag strings into tvGoodsTag rows.
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R

class GoodsTagAdapter(data: MutableList<String>) : BaseQuickAdapter<String>(R.layout.item_goods_tag, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.setText(R.id.tvGoodsTag, item)
    }

    // Shows at most four tags
    override fun getItemCount(): Int {
        // Lists of four or more tags still report four, so data past index three is never bound.
        return if (data == null) 0 else if (data.size <= 4) data.size else 4
    }

}
