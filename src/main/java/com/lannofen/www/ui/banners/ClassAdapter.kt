/*
 * Binds each GoodsCategoryResp to an item_home_class row showing its square image and name, and
 * posts a CategoryEvent on the EventBus when the row is tapped.
 */
package com.lannofen.www.ui.banners

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.www.R
import com.lannofen.www.entity.event.CategoryEvent
import com.lannofen.www.entity.resp.GoodsCategoryResp

import org.greenrobot.eventbus.EventBus

class ClassAdapter(data: List<GoodsCategoryResp>) : BaseQuickAdapter<GoodsCategoryResp>(R.layout.item_home_class, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsCategoryResp?) {
        GlideUtil.displaySquareImage(mContext, item!!.image.relativePath, helper!!.getView<ImageView>(R.id.image))
        helper.setText(R.id.className, item.name)
        // Set on every bind, so a recycled row posts the item it now shows.
        helper.itemView.setOnClickListener {
            EventBus.getDefault().post(CategoryEvent(item))
        }
    }
}
