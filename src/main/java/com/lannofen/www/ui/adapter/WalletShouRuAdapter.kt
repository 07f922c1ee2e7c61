/*
 * Fills one balance-income row with content, time, net amount and deducted fee, then picks the
 * icon from typeId. A null amount shows "+0.00" and "已扣除手续费:-0.00".
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.BigDecimalUtil
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.BalanceInBean

import java.text.DecimalFormat

class WalletShouRuAdapter(data: List<BalanceInBean>) : BaseQuickAdapter<BalanceInBean>(R.layout.item_wallet_shouru_xiaofei, data) {
    override fun convert(helper: BaseViewHolder, item: BalanceInBean) {

        // Net amount is amount × (1 − tdRatio), formatted to two decimals, and the fee is amount ×
        // tdRatio from BigDecimalUtil.mul; for example, amount "10" and tdRatio "0.003" give "+
        // 9.97" and a fee of 10 × 0.003 = 0.03.
        helper.setText(R.id.title, item.content)
                .setText(R.id.timeV, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.count,
                        if (item.amount!=null) "+ " + DecimalFormat("0.00").format(item.amount.toDouble() * (1 - item.tdRatio.toDouble())) else "+0.00"
                )
                /**
                 * 已扣除手续费:-0.03
                 */

                .setText(R.id.count2, if (item.amount != null) "已扣除手续费:-${BigDecimalUtil.mul(item.amount.toDouble(), item.tdRatio.toDouble())}" else "已扣除手续费:-0.00")
        // TypeId "0" gets ic_wallet_fanli, and "1", "2" and "3" share ic_wallet_jiangjin; any
        // other typeId leaves the image unchanged.
        when(item.typeId){
            "0"->{
                helper.setImageResource(com.lannofen.applibs.R.id.image,R.drawable.ic_wallet_fanli)
            }
            "1"->{
                helper.setImageResource(com.lannofen.applibs.R.id.image,R.drawable.ic_wallet_jiangjin)
            }
            "2"->{
                helper.setImageResource(com.lannofen.applibs.R.id.image,R.drawable.ic_wallet_jiangjin)
            }
            "3"->{
                helper.setImageResource(com.lannofen.applibs.R.id.image,R.drawable.ic_wallet_jiangjin)
            }
        }
    }
}
