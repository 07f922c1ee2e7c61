/*
 * Fills one bonus-log row: nickname and content joined by two spaces as the title, timeline
 * formatted to the second, and amount shown as given.
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.BonuslogBean

class YaoQingJiluAdapter(data: List<BonuslogBean>) : BaseQuickAdapter<BonuslogBean>(R.layout.item_yaoqing_jilu, data) {
    override fun convert(helper: BaseViewHolder, item: BonuslogBean) {
        var time = TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss")
        helper.setText(R.id.title, "${item.nickName}  ${item.content}")
                .setText(R.id.time, time)
                .setText(R.id.count, item.amount)
    }
}
