/*
 * Fills one invited-user row: the avatar is loaded through GlideUtil from the avatar's
 * relativePath, or null when there is no avatar, and nickname and total spending are shown.
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.InvitelRecordBean

class YaoQingYongHuAdapter(data: List<InvitelRecordBean>) : BaseQuickAdapter<InvitelRecordBean>(R.layout.item_yaoqing_yonghu, data) {
    override fun convert(helper: BaseViewHolder, item: InvitelRecordBean) {
        GlideUtil.displayImage(mContext, item.avatar?.relativePath, helper.getView(R.id.image))
        helper.setText(R.id.user, item.nickName)
                .setText(R.id.money, "消费总额: ${item.salesAmount}")
        // Unlike the other record rows, this shows only the date, without the time of day.
        helper.setText(R.id.time, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd"))

    }
}
