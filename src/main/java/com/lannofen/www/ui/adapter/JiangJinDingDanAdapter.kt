/*
 * Binds PolyBonuslogBean records into rows showing nickName with content, a formatted timeline
 * and, by status, either an amount or the backWay control.
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.PolyBonuslogBean

class JiangJinDingDanAdapter(data: List<PolyBonuslogBean>) : BaseQuickAdapter<PolyBonuslogBean>(R.layout.item_jiang_jin_ding_dan, data) {

    override fun convert(helper: BaseViewHolder, item: PolyBonuslogBean) {
        // Status "1" shows "+amount"; "0" hides count and shows backWay; any other value leaves
        // the recycled row's visibility unchanged.
        when (item.status) {
            "1" -> {
                helper.setVisible(R.id.count, true).setVisible(R.id.backWay, false).setText(R.id.count, "+${item.amount}")
            }
            "0" -> {
                helper.setVisible(R.id.count, false).setVisible(R.id.backWay, true).setText(R.id.count, "")
            }
        }
        helper.setText(R.id.title, "${item.nickName} ${item.content}")
                .setText(R.id.time, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))
        // Clicks on backWay go to the library's item-child click listener, so they are handled
        // outside this row.
        helper.setOnClickListener(R.id.backWay, BaseQuickAdapter.OnItemChildClickListener())
    }

}
