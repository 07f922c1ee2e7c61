/*
 * Shows the paged list of unpaid orders, using the same presenter and view contract as
 * THQListFragment but acting only on getThqNoPayListSuc. refresh and loadMore send requests
 * through getThqNoPayList and share pageNo. A reply for page "1" replaces the rows, and later
 * pages are appended. onViewCreated makes no request itself; onResume calls refresh, so the list
 * reloads from page 1 each time the fragment resumes.
 */
package com.lannofen.www.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseFragment
import com.lannofen.www.R
import com.lannofen.www.bs.c.ThqListContract
import com.lannofen.www.bs.p.ThqPayListPersenter
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.OrderNoPayBean
import com.lannofen.www.entity.resp.OrderThqBean
import com.lannofen.www.entity.resp.ThqDetailBean
import com.lannofen.www.ui.adapter.THQWaitpayAdapter
import kotlinx.android.synthetic.main.frag_thq_wait_pay.*

class THQWaitPayFragment : BaseFragment(), ThqListContract.View {
    val req = PageRequest()
    // These lateinit fields are set in onViewCreated, and reading either one before then throws.
    private lateinit var adapter: THQWaitpayAdapter
    private lateinit var persenter: ThqPayListPersenter
    var pageNo = 1
    var limit = 12
    // Stops onReShow from touching the lateinit adapter before onViewCreated sets it.
    var isRefresh = false

    override fun getThqlistSuc(data: OrderThqBean) {
    }

    override fun getThqNoPayListSuc(data: OrderNoPayBean) {
        if (data.pageNo == "1") {
            refreshLayout.isRefreshing = false
            adapter.setNewData(data.list)
        } else {
            adapter.addData(data.list)
        }

        val total = data.count
        // Load more stays open while count is above the rows held. For example, count 20 keeps it
        // open at 12 rows and closes it at 20 rows.
        adapter.openLoadMore(total > adapter.getItemCount())
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.frag_thq_wait_pay, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
        persenter = ThqPayListPersenter(this.mContext, this)
        adapter = THQWaitpayAdapter(ArrayList())
        recyclerview.isFocusableInTouchMode = true
        recyclerview.isFocusable = true
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        recyclerview.adapter = adapter;
        // Rows are separated by the div_16 drawable rather than by computed insets.
        val decoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.div_16))
        recyclerview.addItemDecoration(decoration)
        val inflater = LayoutInflater.from(mContext)
        val emptyView = inflater.inflate(R.layout.layout_empty_list, recyclerview.parent as ViewGroup, false)
        adapter.setEmptyView(emptyView)
        // Load more starts enabled for pages of limit rows.
        adapter.openLoadMore(limit, true)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadMore()
            }
        })
        refreshLayout.setOnRefreshListener {
            refresh()
        }
        isRefresh = true

    }

    private fun initEvent() {
    }


    override fun getThqDetailSuc(data: List<ThqDetailBean>) {
        TODO("not implemented")
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun loadMore() {
        // The counter goes up before the request, so the reply's page number is not "1" and its
        // rows are appended.
        pageNo++

        persenter.getThqNoPayList(pageNo, limit)
    }

    fun refresh() {
        pageNo = 1
        persenter.getThqNoPayList(pageNo, limit)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A reply arriving after the view is gone must not reach it.
        persenter.clear()
    }

    fun onReShow() {
        if (isRefresh) {
            adapter.clear()
            showProgressDialog("刷新中", false)
            refresh()
        }
    }
}
