/*
 * Shows a paged list of InvitelRecordBean records in a RecyclerView, with pull-to-refresh and
 * load-more paging. onViewCreated wires the refresh listener, builds the adapter, creates the
 * presenter and asks for the first page. getData copies the base class page counter mPageNo into
 * one shared PageRequest and hands it to the presenter. Results come back through
 * inviteListSuccess, which appends rows after a load-more and replaces them after a refresh. The
 * isOnRefresh and isLoadMore flags stop a refresh or load-more from starting while either is still
 * marked pending, and hideLoading and onError stop the refresh spinner.
 */
package com.lannofen.www.ui.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseFragment
import com.lannofen.common.Constant
import com.lannofen.www.R
import com.lannofen.www.bs.c.InvitelContract
import com.lannofen.www.bs.p.InvitelPresenter
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.InvitelRecordBean
import com.lannofen.www.ui.adapter.YaoQingYongHuAdapter
import kotlinx.android.synthetic.main.fragment_yaoqing_yonghu.*

class YaoQingYongHuFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,InvitelContract.View{
    var presenter : InvitelPresenter ?=null

    companion object {
        fun newInstance(): YaoQingYongHuFragment {
            return YaoQingYongHuFragment()
        }
    }
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_yaoqing_yonghu, container, false)
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)


        initAdapter()
        // The order of these three steps matters: getData dereferences pageRequest with !!, so the
        // request must be assigned before the first call, and the presenter must exist or the call
        // is silently skipped by the safe call.
        presenter = InvitelPresenter(mContext,this)
        pageRequest = PageRequest()
        getData()
    }
    var pageRequest: PageRequest? = null
    var adapter: YaoQingYongHuAdapter? = null
    private fun getData() {
        // The same PageRequest object is reused for every request; only its pageNo changes, taken
        // from mPageNo, which onRefresh resets and onLoadMoreRequested increments.
        pageRequest!!.pageNo = mPageNo
        presenter?.inviteList(pageRequest!!)
    }
    private fun initAdapter() {
        val datas = ArrayList<InvitelRecordBean>()
        val inflater = LayoutInflater.from(mContext)
        val emptyView = inflater.inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = YaoQingYongHuAdapter(datas)
        adapter!!.setEmptyView(emptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this@YaoQingYongHuFragment)
        // Load-more is enabled with Constant.PAGE_SIZE, the same size inviteListSuccess compares
        // against to decide whether more pages remain.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)

        recyclerview.adapter = adapter
    }

    override fun inviteListSuccess(data: ArrayList<InvitelRecordBean>?) {
        // In the load-more branch, a null reply stops paging, and a short page is appended and
        // ends paging. For example, with a page size of 10, 7 items are appended with false, while
        // 10 items are appended with true so paging continues.
        if (isLoadMore) {//------------------------------------------加载更多
            isLoadMore = false
            if (data == null) {
                adapter?.notifyDataChangedAfterLoadMore(false)
            } else if (data.size < Constant.PAGE_SIZE) {
                //完全加载完毕
                adapter?.notifyDataChangedAfterLoadMore(data, false)

            } else {
                adapter?.notifyDataChangedAfterLoadMore(data, true)
            }
        } else {//-------------------------------------------下拉刷新
            isOnRefresh = false
            // A refresh that returns nothing clears the old rows instead of leaving stale data on
            // screen.
            if (data == null || data.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.setNewData(data)
            }
        }
    }

    override fun onRefresh() {
        // If a request is already pending, only the spinner is stopped. Otherwise load-more is
        // reopened, because it may have been closed by an earlier short page, and paging restarts
        // at page 1.
        if (isOnRefresh || isLoadMore) {
            refreshLayout.isRefreshing = false
        } else {
            adapter?.openLoadMore(Constant.PAGE_SIZE, true)
            mPageNo = 1
            isOnRefresh = true
            getData()
        }
    }

    override fun onLoadMoreRequested() {
        // The check and page increment run in a posted runnable, so they happen after the current
        // callback returns.
        recyclerview.post {
            // While another request is pending, this request is dropped and mPageNo is left
            // unchanged.
            if (isOnRefresh || isLoadMore) {
            } else {
                ++mPageNo
                isLoadMore = true
                getData()
            }
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        refreshLayout.isRefreshing=false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing=false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs each time the view is torn down; onViewCreated builds a new presenter if the
        // view is created again.
        presenter?.clear()
    }
}
