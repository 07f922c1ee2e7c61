/*
 * Shows usage records passed in as a JSON string in the "info" extra, with the first record's
 * couponsTitle as a header line. Gson parses the JSON into ThqDetailBean items, which go to a
 * ThqDetailAdapter in a vertical RecyclerView; the adapter shows an empty-list layout when there
 * are no items.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.www.R
import com.lannofen.www.entity.resp.ThqDetailBean
import com.lannofen.www.ui.adapter.ThqDetailAdapter

import kotlinx.android.synthetic.main.act_thq_detail.*

class ThqDetailAct : BaseToolBarActivity() {

    private var info: ArrayList<ThqDetailBean>? = null
    private lateinit var adapter: ThqDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_thq_detail)
        setToolBarTitle("使用记录")

        // The cast to ArrayList relies on Gson building List types as ArrayList. A missing extra
        // makes fromJson return null.
        info = Gson().fromJson<List<ThqDetailBean>>(intent.getStringExtra("info"),
                object : TypeToken<List<ThqDetailBean>>(){}.type) as ArrayList<ThqDetailBean>?


        if (!info.isNullOrEmpty()) {
            // The header is shown only when at least one record was parsed; for an empty or null
            // list it is hidden.
            tv_bianhao.visibility = View.VISIBLE
            tv_bianhao.text = "编号：${info!![0].couponsTitle}"
        } else {
            tv_bianhao.visibility = View.GONE
        }

        adapter = ThqDetailAdapter(mContext, mutableListOf())
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(this)
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_list,
                recyclerview.parent as ViewGroup, false)
        adapter.setEmptyView(emptyView)

        // Null is replaced with an empty list, so setNewData always gets a list and the empty view
        // can appear.
        if (info == null) {
            info = arrayListOf()
        }
        adapter.setNewData(info)
    }
}
