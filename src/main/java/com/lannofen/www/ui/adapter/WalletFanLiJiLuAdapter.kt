/*
 * Lists rebate income entries, each with a status badge in canTime. Only status "0" rows show the
 * checkbox: tapping clickView on one toggles it and clears every other entry, and getCheckedData
 * returns the chosen entry. Selection lives in each item's isChecked and is reapplied to the
 * checkbox on every bind.
 */
package com.lannofen.www.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.RebateIncomeBean

class WalletFanLiJiLuAdapter(data: List<RebateIncomeBean>) : BaseQuickAdapter<RebateIncomeBean>(R.layout.item_wallet_fan_li_ji_lu, data) {
    override fun convert(helper: BaseViewHolder, item: RebateIncomeBean) {
        helper.setText(R.id.title, item.content)
                .setText(R.id.count, "+${item.amount}")
                .setText(R.id.orderNo, "订单编号:${item.orderTitle}")
                .setText(R.id.time, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))
        val checkbox = helper.getView<CheckBox>(R.id.checkbox)
        // Status "0" shows the withdrawable date from expiretime on green. Statuses "1" and "2"
        // show gray badges and hide the checkbox while keeping its space.
        item.status?.let {
            when (it) {
                "0" -> {
                    helper.setText(R.id.canTime, "可提现日期 ${TimeUtil.formatTime(item.expiretime, "yyyy-MM-dd")}")
                            .setBackgroundColor(R.id.canTime, Color.parseColor("#2ABF4F"))
                    checkbox.visibility = View.VISIBLE
                }
                "1" -> {
                    helper.setText(R.id.canTime, "已转入余额")
                            .setBackgroundColor(R.id.canTime, Color.parseColor("#CECECE"))
                    checkbox.visibility = View.INVISIBLE
                }
                "2" -> {
                    helper.setText(R.id.canTime, "已转出")
                            .setBackgroundColor(R.id.canTime, Color.parseColor("#CECECE"))
                    checkbox.visibility = View.INVISIBLE
                }
            }
        }
        checkbox.isChecked = item.isChecked
        helper.setOnClickListener(R.id.clickView, {
            // Only status "0" entries are selectable; at most one stays checked
            if (item.status.equals("0")) {
                // Saving the old value first lets a second tap deselect. With B checked, tapping B
                // clears all entries and then sets B to !true, so none stays checked; tapping C
                // instead leaves only C checked.
                val checked = item.isChecked
                data.forEach { it.isChecked = false }
                item.isChecked = !checked
                notifyDataSetChanged()
            }
        })
    }

    /**
     * Returns the first checked entry, or null if none is checked.
     */
    fun getCheckedData(): RebateIncomeBean? {
        data.forEach {
            if (it.isChecked) {
                return it
            }
        }
        return null
    }
}
