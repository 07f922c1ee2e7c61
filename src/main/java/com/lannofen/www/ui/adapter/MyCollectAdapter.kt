/*
 * Binds collected goods into rows with an image, name, split price and sales count, and opens
 * GoodsDetailActivity with the item id when clickView is tapped.
 */
package com.lannofen.www.ui.adapter

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.CollectWatchBean
import com.lannofen.www.ui.activity.GoodsDetailActivity

class MyCollectAdapter(data: List<CollectWatchBean>) : BaseQuickAdapter<CollectWatchBean>(R.layout.item_my_collect, data) {

    override fun convert(helper: BaseViewHolder, item: CollectWatchBean) {
        GlideUtil.displayImage(mContext, item.image?.relativePath, helper.getView(R.id.goodsImg))
        // Splits the price at the decimal point, for example "12.50" gives "¥ 12." and "50"; a
        // price without a point, such as "12", gives "¥ 12." and "00".
        val split = item.shopPrice.split(".")
        helper.setText(R.id.title, item.name)
                .setText(R.id.big, "¥ ${split[0]}.")
                .setText(R.id.small, split.getOrElse(1) { "00" })
                .setText(R.id.xiaoCount, "销量 ${item.saleCount}")
        // Status "0" shows concern and "-1" shows loseEfficacy; other values keep whichever views
        // the recycled row had visible.
        when (item.status) {
            "0" -> {
                helper.setVisible(R.id.concern, true).setVisible(R.id.loseEfficacy, false)
            }
            "-1" -> {
                helper.setVisible(R.id.concern, false).setVisible(R.id.loseEfficacy, true)
            }
        }
        // Clicks on concern go to the library's item-child click listener, so the owning screen
        // handles them.
        helper.setOnClickListener(R.id.concern, BaseQuickAdapter.OnItemChildClickListener())
        helper.setOnClickListener(R.id.clickView) {
            val intent = Intent(mContext, GoodsDetailActivity::class.java)
            // Only the id travels in the intent, under the key GoodsDetailActivity.ID.
            intent.putExtra(GoodsDetailActivity.ID, item.id)
            mContext.startActivity(intent)
        }
    }

}
