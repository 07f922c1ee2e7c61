/*
 * Lists the user's invitation bonus records, with pull-to-refresh at the top and paged loading at
 * the bottom. The presenter fetches pages through bonuslogList and reports back to
 * bonuslogListSuccess, which replaces the rows after a refresh or appends them after a load-more.
 * mPageNo, isOnRefresh and isLoadMore come from BaseFragment and are shared by every path here.
 * onRefresh and onLoadMoreRequested set a flag before they request and the success callback clears
 * it, so only one request runs at a time.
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
import com.lannofen.www.bs.c.BonuslogContract
import com.lannofen.www.bs.p.BonuslogPresenter
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.BonuslogBean
import com.lannofen.www.ui.adapter.YaoQingJiluAdapter
import kotlinx.android.synthetic.main.fragment_yaoqing_jilu.*

import java.util.ArrayList

class YaoQingJiLuFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BonuslogContract.View {


    var presenter: BonuslogPresenter? = null

    var pageRequest: PageRequest? = null

    var adapter: YaoQingJiluAdapter? = null

    companion object {
        fun newInstance() = YaoQingJiLuFragment()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_yaoqing_jilu, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        initAdapter()

        presenter = BonuslogPresenter(mContext, this)

        pageRequest = PageRequest()

        // The first load runs with isOnRefresh false, so its result goes through the replace
        // branch of bonuslogListSuccess.
        getData()
    }

    private fun getData() {
        // Needs the pageRequest built in onViewCreated; if called before that, the !! throws.
        pageRequest!!.pageNo = mPageNo
        presenter?.bonuslogList(pageRequest!!)
    }

    private fun initAdapter() {
        val data: ArrayList<BonuslogBean> = ArrayList()
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = YaoQingJiluAdapter(data)
        adapter!!.setEmptyView(emptyView)
        adapter!!.openLoadAnimation()
        // With isFirstOnly false, the load animation plays each time a row appears, not only the
        // first time.
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter
    }


    /***
     * 我的邀请记录
     */
    override fun bonuslogListSuccess(data: ArrayList<BonuslogBean>?) {
        if (isLoadMore) {//加载更多
            // Cleared before the adapter is updated, so a new load-more can start as soon as the
            // list shows the new rows.
            isLoadMore = false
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
                // setNewData swaps in the whole first page and drops any rows loaded before the
                // refresh.
                adapter?.setNewData(data)
            } else {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onRefresh() {
        if (isOnRefresh || isLoadMore) {
            refreshLayout.isRefreshing = false
            return
        }
        adapter?.openLoadMore(Constant.PAGE_SIZE, true)
        isOnRefresh = true
        // Restarts paging from page 1, and onLoadMoreRequested counts up from here.
        mPageNo = 1
        getData()
    }


    override fun onLoadMoreRequested() {

        recyclerview.post {
            if (!isOnRefresh && !isLoadMore) {
                isLoadMore = true
                // Incremented before the request, so after a refresh to page 1 the next load asks
                // for page 2.
                mPageNo++
                getData()
            }
        }
    }


    override fun hideLoading() {
        super.hideLoading()
        // Both this and onError stop the spinner, so it does not stay visible after the request
        // ends either way.
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onViewCreated makes a new presenter each time the view is rebuilt, so the old one is
        // cleared here.
        presenter?.clear()
    }
}
