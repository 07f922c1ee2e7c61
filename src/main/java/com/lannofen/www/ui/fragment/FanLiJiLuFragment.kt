/*
 * Shows a paged list of rebate income records with pull-to-refresh and load-more, lets the user
 * withdraw one checked record, and shows a tax-point ratio. WalletFanLiPresenter fetches the data
 * and answers through rebateIncomeSuccess, tdRatioSuccess, hideLoading or onError. The isOnRefresh
 * and isLoadMore flags, together with mPageNo, are shared by onRefresh, onLoadMoreRequested and
 * rebateIncomeSuccess. They make a new refresh or load-more wait until the pending one is done,
 * and they decide whether its result is appended or replaces the list. A WithdrawCashEvent from
 * the EventBus triggers a refresh.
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
import com.lannofen.common.Constant.PAGE_SIZE
import com.lannofen.util.BigDecimalUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.toast
import com.lannofen.www.R
import com.lannofen.www.bs.c.WalletFanLiContract
import com.lannofen.www.bs.p.WalletFanLiPresenter
import com.lannofen.www.entity.event.WithdrawCashEvent
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.req.WithdrawCashReq
import com.lannofen.www.entity.resp.RebateIncomeBean
import com.lannofen.www.ui.adapter.WalletFanLiJiLuAdapter
import com.lannofen.www.ui.pop.FanLiNoticePop

import kotlinx.android.synthetic.main.fragment_fan_li_ji_lu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FanLiJiLuFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, WalletFanLiContract.View {
    var presenter: WalletFanLiPresenter? = null
    var adapter: WalletFanLiJiLuAdapter? = null
    var pageRequest: PageRequest? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_fan_li_ji_lu, container, false)
    }

    companion object {
        fun newInstance(): FanLiJiLuFragment {
            return FanLiJiLuFragment()
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events arrive only while
        // refreshLayout and the list exist.
        EventBus.getDefault().register(this)
        refreshLayout.run { setOnRefreshListener(this@FanLiJiLuFragment) }
        recyclerview.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext)
        }
        initAdapter()
        initListener()
        presenter = WalletFanLiPresenter(mContext, this)
        // Must be created before getData, which dereferences pageRequest with !!.
        pageRequest = PageRequest()
        getData()
        presenter?.tdRatio()
    }

    private fun getData() {
        // The same request object is reused for every page; onRefresh resets mPageNo to 1 and
        // onLoadMoreRequested advances it.
        pageRequest!!.pageNo = mPageNo
        presenter?.rebateIncome(pageRequest!!)
    }

    private fun initListener() {
        getMoney.setOnClickListener {
            val checkedData = adapter!!.getCheckedData()
            // With nothing checked, the user gets a toast and no popup opens.
            if (checkedData == null) {
                toast("请选择要转出的折让")
                return@setOnClickListener
            }
            FanLiNoticePop(mContext).withData(checkedData).setOnClickListener(object : FanLiNoticePop.ClickListener {
                override fun onClick(data: RebateIncomeBean?) {
                    // A withdrawal is sent only if the popup hands back a record, and only its id
                    // goes into the request.
                    data?.let {
                        val withdrawCashReq = WithdrawCashReq()
                        withdrawCashReq.id = it.id
                        presenter?.withdrawCash(withdrawCashReq)
                    }
                }
            }).show()
        }
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        val emptyView = LayoutInflater.from(mContext).inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = WalletFanLiJiLuAdapter(ArrayList())
        adapter!!.run {
            setEmptyView(emptyView)
            openLoadAnimation()
            isFirstOnly(false)
            setOnLoadMoreListener(this@FanLiJiLuFragment)
            // rebateIncomeSuccess compares each page against the same PAGE_SIZE to decide whether
            // more pages remain.
            openLoadMore(PAGE_SIZE, true)
        }
        recyclerview.adapter = adapter
    }

    override fun rebateIncomeSuccess(data: ArrayList<RebateIncomeBean>?) {
        // A load-more result is appended; anything else, including the first load, replaces the
        // list.
        if (isLoadMore) {
            isLoadMore = false
            when {
                data == null -> adapter?.notifyDataChangedAfterLoadMore(false)
                // A page shorter than PAGE_SIZE is the last one, so it is appended and load-more
                // is switched off, while a full page keeps it on.
                data.size < PAGE_SIZE -> adapter?.notifyDataChangedAfterLoadMore(data, false)
                else -> adapter?.notifyDataChangedAfterLoadMore(data, true)
            }
        } else {
            isOnRefresh = false
            when {
                // A null or empty refresh clears the old rows, so the empty view shows instead of
                // stale data.
                data.isNullOrEmpty() -> {
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                }
                else -> adapter?.setNewData(data)
            }
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Drops this refresh while another request is pending and stops the spinner, so the
        // pending page number is not overwritten.
        if (isOnRefresh || isLoadMore) {
            refreshLayout.isRefreshing = false
            return
        }
        // Re-opened because an earlier short page may have switched load-more off.
        adapter?.openLoadMore(PAGE_SIZE, true)
        isOnRefresh = true
        mPageNo = 1
        getData()
    }

    /**
     * 上拉加载
     */
    override fun onLoadMoreRequested() {
        // Posted to the RecyclerView's queue, so the flag check and page change run after the
        // adapter's callback returns.
        recyclerview.post {
            if (isOnRefresh || isLoadMore) {
                return@post
            }
            isLoadMore = true
            mPageNo++
            getData()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Stops the pull-to-refresh spinner whenever the presenter ends loading.
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }

    override fun tdRatioSuccess(data: String?) {
        if (!StringUtil.isEmpty(data)) {
            // The ratio arrives as a decimal string and is scaled to a percentage, so "0.06"
            // becomes 6.0 before formatting.
            val mul = BigDecimalUtil.mul(data!!.toDouble(), 100.0)
            shuiDian.text = "(${MoneyUtil.formatIntger(mul)}%税点)"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: WithdrawCashEvent) {
        // A completed withdrawal reloads from page 1, unless a request is pending, in which case
        // onRefresh drops it.
        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }
}
