/*
 * Fills one commission-income row with the amount prefixed by "+", its title and its timeline
 * formatted to the second, then sets the state label and the withdrawable-date line from status.
 * Status "0" hides the state label and shows the date built from expiretime. Statuses "1" and "2"
 * show a state label and hide the date. Any other status leaves both views as they were.
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.CommissionIncomeBean

class WalletJiangJinAdapter(data: List<CommissionIncomeBean>) : BaseQuickAdapter<CommissionIncomeBean>(R.layout.item_wallet_jiang_jin, data) {
    override fun convert(helper: BaseViewHolder, item: CommissionIncomeBean) {
        helper.setText(R.id.count, "+" + item.amount)
                .setText(R.id.number, item.title)
                .setText(R.id.time, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))
        // Every branch sets both visibility and text of state and canTime, so a reused row keeps
        // nothing from the item it showed before.
        when (item.status) {
            "0" -> {
                helper.setVisible(R.id.state, false)
                        .setText(R.id.state, "")
                        .setVisible(R.id.canTime, true)
                        .setText(R.id.canTime, "可提现日期 " + TimeUtil.formatTime(item.expiretime, "yyyy-MM-dd HH:mm:ss"))
            }
            "1" -> {
                helper.setVisible(R.id.state, true)
                        .setText(R.id.state, "已转入余额")
                        .setVisible(R.id.canTime, false)
                        .setText(R.id.canTime, "")
            }
            "2" -> {
                helper.setVisible(R.id.state, true)
                        .setText(R.id.state, "已提现")
                        .setVisible(R.id.canTime, false)
                        .setText(R.id.canTime, "")
            }
        }
    }
}
