/*
 * Turns one list of categories into a banner page: createView inflates view_home_class, and
 * UpdateUI, which needs that view, fills its RecyclerView with a ClassAdapter in a four-column
 * grid.
 */
package com.lannofen.www.ui.banners

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.bigkoo.convenientbanner.holder.Holder
import com.lannofen.www.R
import com.lannofen.www.entity.resp.GoodsCategoryResp

class HomeClassHolderView : Holder<List<GoodsCategoryResp>> {
    var view: View? = null

    override fun createView(context: Context?): View {
        view = LayoutInflater.from(context).inflate(R.layout.view_home_class, null)
        return view!!
    }

    override fun UpdateUI(context: Context?, position: Int, data: List<GoodsCategoryResp>) {
        // A fresh adapter and grid manager are built on each UpdateUI call, so a page shown again
        // is rebound from its own list.
        val adapter = ClassAdapter(data)
        val recycle = view!!.findViewById<RecyclerView>(R.id.recycle)
        recycle.run {
            layoutManager = GridLayoutManager(context, 4)
            hasFixedSize()
            this.adapter = adapter
        }
    }
}
