/*
 * Shows a paged list of RebateOutBean records in a RecyclerView, with pull-to-refresh and
 * load-more paging. onViewCreated builds the adapter, presenter and request before the first
 * getData call. Every load goes through getData to the presenter, and its reply arrives in
 * rebateOutSuccess. The inherited flags isOnRefresh and isLoadMore, together with mPageNo, keep a
 * refresh and a load-more from running at once and tell rebateOutSuccess whether to append or
 * replace the list.
 */
package com.lannofen.www.ui.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseFragment
import com.lannofen.common.Constant
import com.lannofen.view.MySwipeRefreshLayout
import com.lannofen.www.R
import com.lannofen.www.bs.c.WalletTiXianContract
import com.lannofen.www.bs.p.WalletTixianPresenter
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.RebateOutBean
import com.lannofen.www.ui.adapter.WalletTiXianJiLuAdapter
import kotlinx.android.synthetic.main.fragment_ti_xian_ji_lu.*

class TiXianJiLuFragment : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, WalletTiXianContract.View {

    var adapter: WalletTiXianJiLuAdapter? = null
    var pageRequest: PageRequest? = null
    var presenter: WalletTixianPresenter? = null

    companion object {
        fun newInstance(): TiXianJiLuFragment {
            return TiXianJiLuFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.fragment_ti_xian_ji_lu, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        initAdapter()
        presenter = WalletTixianPresenter(mContext, this)
        // The request must exist before getData runs, because getData dereferences it with !!.
        pageRequest = PageRequest()
        getData()
    }

    private fun getData() {
        // Copies the current page number into the single shared request on every call, so refresh
        // and load-more reuse the same object.
        pageRequest!!.pageNo = mPageNo
        presenter?.rebateOut(pageRequest!!)
    }

    private fun initAdapter() {
        val list = java.util.ArrayList<RebateOutBean>()
        val layoutInflater = LayoutInflater.from(mContext)
        val emptyView = layoutInflater.inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = WalletTiXianJiLuAdapter(list)
        adapter!!.setEmptyView(emptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // Paging is tied to Constant.PAGE_SIZE, and rebateOutSuccess compares reply sizes against
        // the same constant to decide whether more pages remain.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter
    }

    override fun rebateOutSuccess(data: ArrayList<RebateOutBean>?) {
        // A short page ends paging: with a PAGE_SIZE of 10, a load-more reply of 7 items appends
        // them and passes false so no further load is requested, while exactly 10 items passes
        // true.
        if (isLoadMore) {
            isLoadMore = false
            if (data == null) adapter?.notifyDataChangedAfterLoadMore(false)
            else if (data.size < Constant.PAGE_SIZE)  adapter?.notifyDataChangedAfterLoadMore(data, false)
            else adapter?.notifyDataChangedAfterLoadMore(data, true)
        } else {
            isOnRefresh = false
            // A null or empty refresh reply clears the rows so the empty view shows instead of
            // stale data.
            if (data == null || data.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            }
            else adapter?.setNewData(data)
        }
    }

    override fun onRefresh() {
        // A refresh while another load is pending is refused and only stops the spinner. Otherwise
        // load-more is reopened, since an earlier short page may have closed it, and paging
        // restarts at page 1.
        if (!isOnRefresh && !isLoadMore) {
            adapter?.openLoadMore(Constant.PAGE_SIZE, true)
            isOnRefresh = true
            mPageNo = 1
            getData()
        } else {
            refreshLayout.isRefreshing = false
        }
    }

    override fun onLoadMoreRequested() {
        // Posting runs the check after the current frame, and the flag check drops requests made
        // while another load is pending.
        recyclerview.post {
            if (!isOnRefresh && !isLoadMore) {
                isLoadMore = true
                mPageNo += 1
                getData()
            }

        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Stops the refresh spinner once a request finishes.
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        // The error path also stops the spinner so it does not keep turning after a failed
        // request.
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onViewCreated, which creates a new presenter each time the view is rebuilt.
        presenter?.clear()
    }


}
