/*
 * Shows a message list in a RecyclerView, with pull-to-refresh and load-more callbacks wired to
 * this activity. The adapter is filled with five entries, each the Int 1. onRefresh and
 * onLoadMoreRequested have empty bodies, so neither a refresh nor a load-more request changes the
 * list.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.view.MySwipeRefreshLayout
import com.lannofen.www.R
import com.lannofen.www.ui.adapter.MessageAdapter
import java.util.ArrayList

class MessageActivity : BaseToolBarActivity(), SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    var adapter: MessageAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        setToolBarTitle("消息管理")
        (findViewById<View>(R.id.refreshLayout) as MySwipeRefreshLayout).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.recyclerview).setHasFixedSize(true)
        findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerview).layoutManager = android.support.v7.widget.LinearLayoutManager(mContext)
        initAdapter()
    }
    /**
     * The empty view is inflated against the RecyclerView's parent without being attached, and the
     * adapter shows it when the list is empty. Load-more is opened with Constant.PAGE_SIZE, and
     * its requests call onLoadMoreRequested.
     */
    private fun initAdapter() {
        val datas = ArrayList<Int>()
        datas.add(1)
        datas.add(1)
        datas.add(1)
        datas.add(1)
        datas.add(1)
        val inflater = LayoutInflater.from(mContext)
        val parent = findViewById<RecyclerView>(R.id.recyclerview).parent as ViewGroup
        val emptyView = inflater.inflate(R.layout.view_empty, parent, false)
        adapter = MessageAdapter(datas)
        adapter!!.setEmptyView(emptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    override fun onRefresh() {

    }

    override fun onLoadMoreRequested() {

    }
}
