/*
 * Fills one balance-spending row from a BalanceOutBean, using the same layout as income rows. It
 * first sets the order number, the time and a default dark count color. It then picks icon, sign,
 * title and colors from ctype. For withdrawal entries (ctype "1") it appends a status suffix to
 * the title.
 */
package com.lannofen.www.ui.adapter

import android.graphics.Color
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.BalanceOutBean

class WalletXiaoFeiAdapter(data: List<BalanceOutBean>) : BaseQuickAdapter<BalanceOutBean>(R.layout.item_wallet_shouru_xiaofei, data) {
    override fun convert(helper: BaseViewHolder, item: BalanceOutBean) {

        // An empty or null title leaves the number view blank, and otherwise it gets the "订单编号"
        // prefix. The count color is reset here on every bind, so the green set for ctype "3" does
        // not carry over to a reused row.
        helper.setText(R.id.number, if (TextUtils.isEmpty(item.title)) "" else "订单编号" + item.title)
                .setText(R.id.timeV, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))
                .setTextColor(R.id.count, Color.parseColor("#333333"))
        // Only ctypes "0", "1" and "3" have their own icon, other ctypes get the rebate icon; only
        // ctype "1" colors the title.
        when (item.ctype) {
            "0" -> {
                helper.setImageResource(com.lannofen.applibs.R.id.image, R.drawable.ic_wallet_buy)
                        .setText(R.id.title, item.content)
                        .setText(R.id.count, "-" + item.amountOut)
            }
            "1" -> {
                helper.setImageResource(com.lannofen.applibs.R.id.image, R.drawable.ic_wallet_get_money)
                        .setText(R.id.count, "-" + item.amountOut)
                // Stays empty for any status not matched below, so the title then shows content
                // alone.
                var statusS = ""
                when (item.status) {
                    "0" -> {
                        // For example, content "提现", status "0" and amount "99" give the title
                        // "提现(已申请,实际到账99)". The received amount appears only for the three
                        // non-failed statuses.
                        statusS = "(已申请,实际到账" + item.amount + ")"
                        helper.setTextColor(R.id.title, Color.parseColor("#1BC148"))
                    }
                    "1" -> {
                        statusS = "(处理中,实际到账" + item.amount + ")"                    //1 //处理中
                        helper.setTextColor(R.id.title, Color.parseColor("#1BC148"))
                    }
                    "2" -> {
                        statusS = "(成功,实际到账" + item.amount + ")"                  //成功
                        helper.setTextColor(R.id.title, Color.parseColor("#1BC148"))
                    }
                    "-1" -> {
                        // A failed withdrawal shows no received amount and is the only case with a
                        // grey title; the other matched statuses color it green.
                        statusS = "(失败)"
                        helper.setTextColor(R.id.title, Color.parseColor("#FF333333"))
                    }
                }
                // The title is set after the status when, so it always carries the suffix picked
                // above.
                helper.setText(R.id.title, item.content + statusS)
            }
            "3" -> {
                // Ctype "3" is the only one shown with "+" and a green count; the others keep the
                // color set above.
                helper.setImageResource(com.lannofen.applibs.R.id.image, R.drawable.ic_wallet_get_money)
                        .setText(R.id.count, "+" + item.amountOut)
                        .setText(R.id.title, item.content)
                        .setTextColor(R.id.count, Color.parseColor("#1BC148"))
            }
            else -> {
                // Any ctype other than "0", "1" or "3" is still shown as an outgoing "-" amount.
                helper.setImageResource(com.lannofen.applibs.R.id.image, R.drawable.ic_wallet_fanli)
                        .setText(R.id.count, "-" + item.amountOut)
                        .setText(R.id.title, item.content)
            }
        }
    }
}
