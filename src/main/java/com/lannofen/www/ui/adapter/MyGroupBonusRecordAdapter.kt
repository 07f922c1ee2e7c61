/*
 * Binds TeamIncomeBean records into rows with content, a formatted timeline and an amount whose
 * sign and extra date depend on status.
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.TeamIncomeBean

class MyGroupBonusRecordAdapter(data: List<TeamIncomeBean>) : BaseQuickAdapter<TeamIncomeBean>(R.layout.item_mygroup_bonus_record, data) {

    override fun convert(helper: BaseViewHolder, item: TeamIncomeBean) {
        helper.setText(R.id.title, item.content)
                .setText(R.id.time, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))
        // Status "0" adds the amount and shows canTime with expiretime after a label; "1" and "2"
        // both subtract and hide canTime; other values leave count and canTime as the recycled row
        // had them.
        when (item.status) {
            "0" -> {
                helper.setVisible(R.id.canTime, true)
                        .setText(R.id.canTime, "可提现日期 ${TimeUtil.formatTime(item.expiretime, "yyyy-MM-dd HH:mm:ss")}")
                        .setText(R.id.count, "+${item.amount}")
            }
            "1" -> {
                helper.setVisible(R.id.canTime, false).setText(R.id.count, "-${item.amount}")
            }
            "2" -> {
                helper.setVisible(R.id.canTime, false).setText(R.id.count, "-${item.amount}")
            }
        }

    }
}
