/*
 * Supplies ConvenientBanner pages as center-cropped ImageViews; createView must run first, since
 * UpdateUI loads each Banner's image path into that stored view through GlideUtil.
 */
package com.lannofen.www.ui.banners

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bigkoo.convenientbanner.holder.Holder
import com.lannofen.util.GlideUtil

class BannerHolderView : Holder<Banner> {
    var view: ImageView? = null

    override fun createView(context: Context?): View {
        view = ImageView(context)
        view!!.scaleType = ImageView.ScaleType.CENTER_CROP
        return view!!
    }

    override fun UpdateUI(context: Context?, position: Int, data: Banner) {
        val image = data.image
        GlideUtil.displayImage(context, image.relativePath, view)
    }
}
