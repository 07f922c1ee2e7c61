/*
 * Keeps one highlighted category, tracked by index, and tells the listener whenever the selection
 * changes. A change comes from a click, from setIndex matching an id, or from changeData resetting
 * to the first entry. convert paints the selected row with the highlight colours and every other
 * row with the plain ones.
 */
package com.lannofen.www.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R
import com.lannofen.www.entity.resp.GoodsCategoryResp

class CategoryAdapter(list: List<GoodsCategoryResp>, val listener: OnSecondAdapterSelectedChangedListener) : BaseQuickAdapter<GoodsCategoryResp>(R.layout.item_category, list) {
    var indexSelected: Int = 0

    /**
     * Matches by id, not by object equality. If nothing matches, no callback fires, nothing is
     * redrawn and the previous index is returned.
     */
    fun setIndex(category: GoodsCategoryResp): Int {
        for (i in 0 until data.size) {
            if (data[i].id == category.id) {
                indexSelected = i
                listener.OnSecondAdapterSelectedChanged(indexSelected, data[indexSelected])
                notifyDataSetChanged()
                break
            }
        }
        return indexSelected
    }

    override fun convert(helper: BaseViewHolder?, item: GoodsCategoryResp?) {
        if (helper!!.adapterPosition == indexSelected) {
            helper.getView<LinearLayout>(R.id.viewRoot).setBackgroundColor(Color.WHITE)
            helper.setTextColor(R.id.tvName, Color.parseColor("#09AEB0"))
        } else {
            helper.getView<LinearLayout>(R.id.viewRoot).setBackgroundColor(Color.parseColor("#F6F6F6"))
            helper.setTextColor(R.id.tvName, Color.parseColor("#333333"))
        }
        helper.setText(R.id.tvName, item!!.name)
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                // The index is read at click time so it reflects the row's current position. The
                // full redraw repaints both the old and the new highlight.
                indexSelected = helper.adapterPosition
                notifyDataSetChanged()
                listener.OnSecondAdapterSelectedChanged(indexSelected, item)
            }
        })
    }

    fun changeData(list: List<GoodsCategoryResp>) {
        indexSelected = 0
        setNewData(list)
        // An empty list reports index 0 with a null item, so the listener has to accept null.
        listener.OnSecondAdapterSelectedChanged(indexSelected, if (list.isEmpty()) null else list[0])
    }

    interface OnSecondAdapterSelectedChangedListener {
        fun OnSecondAdapterSelectedChanged(index: Int, item: GoodsCategoryResp?)
    }

}
