/*
 * Shows image URLs as square thumbnails; tapping one opens ShowImgActivity with the whole list.
 */
package com.lannofen.www.ui.adapter

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.www.R
import com.lannofen.www.ui.activity.ShowImgActivity

import java.util.ArrayList

class ListImageStringAdapter(data: MutableList<String>?) : BaseQuickAdapter<String>(R.layout.item_show_img, data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        GlideUtil.displaySquareImage(mContext, item, helper!!.getView(R.id.iv_pic))
        helper.itemView.setOnClickListener {
            val intent = Intent(mContext, ShowImgActivity::class.java)
            // The adapter data is copied into an ArrayList because putStringArrayListExtra takes
            // that type.
            val listString = ArrayList<String>()
            data.forEach {
                listString.add(it)
            }
            intent.putStringArrayListExtra("imgs", listString)
            // adapterPosition is read at click time, so the index matches the row's current place,
            // e.g. tapping the third image sends 2.
            intent.putExtra("index", helper.adapterPosition)
            mContext.startActivity(intent)
        }
    }
}
