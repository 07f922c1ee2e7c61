/*
 * Shows usage records with the time formatted to seconds, the order title after an order-number
 * label, and usePrice signed by ctype. A ctype of "0" shows a minus in colorAccent; any other
 * value, null included, shows a plus in status_green. Colors are read through the context passed
 * to the constructor.
 */
package com.lannofen.www.ui.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.ThqDetailBean

class ThqDetailAdapter(var context: Context, list: List<ThqDetailBean>) : BaseQuickAdapter<ThqDetailBean>(R.layout.item_thq_detail, list) {
    override fun convert(helper: BaseViewHolder?, item: ThqDetailBean?) {
        helper!!.setText(R.id.tv_time, TimeUtil.formatTime(item!!.useTimeline,"yyyy-MM-dd HH:mm:ss"))
        helper.setText(R.id.tv_no, "订单号" + item.orderTitle)
        if (item.ctype == "0") {
            helper.setText(R.id.tv_much, "-" + item.usePrice)
            helper.setTextColor(R.id.tv_much, context.resources.getColor(R.color.colorAccent))
        } else {
            helper.setText(R.id.tv_much, "+" + item.usePrice)
            helper.setTextColor(R.id.tv_much, context.resources.getColor(R.color.status_green))
        }
    }
}
