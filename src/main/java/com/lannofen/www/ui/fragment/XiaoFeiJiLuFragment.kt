/*
 * Shows the wallet spending records as a paged list with pull-to-refresh and load-more.
 * onViewCreated sets up the list and adapter, creates the presenter and asks for page mPageNo. The
 * presenter answers through balanceOutListSuccess, hideLoading or onError. The inherited flags
 * isOnRefresh and isLoadMore mark which kind of request is pending, so a refresh and a load-more
 * never start while another request is waiting, and the success callback uses them to decide
 * whether to replace or append rows.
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
import com.lannofen.www.bs.c.WalletYuEContract
import com.lannofen.www.bs.p.WalletYuEPresenter
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.BalanceInBean
import com.lannofen.www.entity.resp.BalanceOutBean
import com.lannofen.www.ui.adapter.WalletXiaoFeiAdapter
import kotlinx.android.synthetic.main.fragment_xiao_fei_ji_lu.*

import java.util.ArrayList

class XiaoFeiJiLuFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, WalletYuEContract.View {
    override fun incomeListSuccess(data: ArrayList<BalanceInBean>?) {

    }


    /**
     * Built in onViewCreated with this fragment as its view, so the presenter's results arrive at
     * the callbacks below.
     */
    var presenter: WalletYuEPresenter? = null

    var pageRequest: PageRequest? = null

    var adapter: WalletXiaoFeiAdapter? = null

    companion object {
        fun newInstance() = XiaoFeiJiLuFragment()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_xiao_fei_ji_lu, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        initAdapter()

        presenter = WalletYuEPresenter(mContext, this)

        // One request object is reused, and getData only rewrites its page number, so it must
        // exist before the first getData call.
        pageRequest = PageRequest()

        getData()
    }

    private fun getData() {
        pageRequest!!.pageNo = mPageNo
        presenter?.balanceOutList(pageRequest!!)
    }

    private fun initAdapter() {
        val data: ArrayList<BalanceOutBean> = ArrayList()
        // Inflated against the list's parent with attach set to false, so it gets layout params
        // without being added to the parent; the adapter shows it while its data is empty.
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = WalletXiaoFeiAdapter(data)
        adapter!!.setEmptyView(emptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // Turns on load-more paging by Constant.PAGE_SIZE; onRefresh calls this again so paging
        // resumes after a short page has ended it.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter
    }


    /***
     * 钱包余额，消费记录
     */
    override fun balanceOutListSuccess(data: ArrayList<BalanceOutBean>?) {
        if (isLoadMore) {//加载更多
            isLoadMore = false
            // Chosen by page size: if PAGE_SIZE were 10, a page of 10 is appended and load-more
            // stays on, a page of 7 is appended and load-more ends, and null ends load-more with
            // nothing added.
            when {
                data == null -> {
                    adapter?.notifyDataChangedAfterLoadMore(false)
                }
                data.size < Constant.PAGE_SIZE -> {
                    adapter?.notifyDataChangedAfterLoadMore(data, false)
                }
                else -> {
                    adapter?.notifyDataChangedAfterLoadMore(data, true)
                }
            }
        } else { //下拉刷新
            isOnRefresh = false
            if (data != null && !data.isEmpty()) {
                adapter?.setNewData(data)
            } else {
                // An empty or null first page clears the old rows, so the empty view appears
                // instead of stale records.
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onRefresh() {
        // A request is still pending, so the spinner is just stopped and no second request is
        // sent.
        if (isOnRefresh || isLoadMore) {
            refreshLayout.isRefreshing = false
            return
        }
        adapter?.openLoadMore(Constant.PAGE_SIZE, true)
        isOnRefresh = true
        mPageNo = 1
        getData()
    }


    override fun onLoadMoreRequested() {

        // Posted to the list so the flags are checked and changed on the UI thread after the
        // current pass, not inside the adapter's own callback.
        recyclerview.post {
            if (!isOnRefresh && !isLoadMore) {
                isLoadMore = true
                mPageNo++
                getData()
            }
        }
    }


    override fun hideLoading() {
        super.hideLoading()
        // Stops the pull-to-refresh spinner once the presenter reports that the request is done.
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.clear()
    }
}
