/*
 * Fills one withdrawal-record row with the withdrawn and received amounts, the time, a
 * payment-channel label and a colored status label.
 */
package com.lannofen.www.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.RebateOutBean

class WalletTiXianJiLuAdapter(data: List<RebateOutBean>) : BaseQuickAdapter<RebateOutBean>(R.layout.item_wallet_ti_xian_ji_lu, data) {
    override fun convert(helper: BaseViewHolder, item: RebateOutBean) {
        // Shows amountOut with a minus sign and the received amount in brackets; for example,
        // amountOut "100" and amount "99" give "-100(实际到账99)".
        helper.setText(R.id.count, "-" + item.amountOut + "(实际到账" + item.amount + ")")
                .setText(R.id.time, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))

        // PayType "0", "1" and "2" map to Alipay, WeChat and bank card, each followed by cardName
        // in brackets; any other payType leaves the type text as it was.
        when (item.payType) {
            "0" -> {
                helper.setText(R.id.type, "支付宝(" + item.cardName + ")")
            }
            "1" -> {
                helper.setText(R.id.type, "微信(" + item.cardName + ")")
            }
            "2" -> {
                helper.setText(R.id.type, "银行卡(" + item.cardName + ")")
            }
        }

        // Each status sets color and text together: green for "0", red for "1", dark grey for "2"
        // and light grey for "-1"; any other status leaves the label untouched.
        when (item.status) {
            "0" -> {
                helper.setTextColor(R.id.state, Color.parseColor("#1BC148"))
                        .setText(R.id.state, "审核中")
            }
            "1" -> {
                helper.setTextColor(R.id.state, Color.parseColor("#C8161D"))
                        .setText(R.id.state, "处理中")
            }
            "2" -> {
                helper.setTextColor(R.id.state, Color.parseColor("#333333"))
                        .setText(R.id.state, "完成")
            }
            "-1" -> {
                helper.setTextColor(R.id.state, Color.parseColor("#aaaaaa"))
                        .setText(R.id.state, "提现失败")
            }
        }
    }
}
