/*
 * Shows a paged list of income records, with the fragment itself acting as the refresh and
 * load-more listener. Both paths set the mPageNo counter and call getData, which copies it into
 * one PageRequest for the presenter. The isOnRefresh and isLoadMore flags keep the two paths from
 * overlapping. incomeListSuccess reads the same flags to decide whether to append the response or
 * replace the list. A WithdrawCashEvent triggers the same refresh path.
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
import com.lannofen.www.entity.event.WithdrawCashEvent
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.BalanceInBean
import com.lannofen.www.entity.resp.BalanceOutBean
import com.lannofen.www.ui.adapter.WalletShouRuAdapter

import kotlinx.android.synthetic.main.fragment_shou_ru_ji_lu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShouRuJiLuFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        WalletYuEContract.View {
    var adapter: WalletShouRuAdapter? = null
    var presenter: WalletYuEPresenter? = null
    /**
     * Created in onViewCreated before the first getData; getData dereferences it with !!.
     */
    var pageRequest: PageRequest? = null

    companion object {
        fun newInstance(): ShouRuJiLuFragment {
            return ShouRuJiLuFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater!!.inflate(R.layout.fragment_shou_ru_ji_lu, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        // The adapter must exist before getData, because the response is written into it.
        initAdapter()
        presenter = WalletYuEPresenter(mContext, this)
        pageRequest = PageRequest()
        getData()
    }

    private fun getData() {
        // Each call copies the shared counter into the request, so callers only need to change
        // mPageNo.
        pageRequest!!.pageNo = mPageNo
        presenter?.incomeList(pageRequest!!)
    }

    private fun initAdapter() {
        val datas = arrayListOf<BalanceInBean>()
        adapter = WalletShouRuAdapter(datas)
        adapter!!.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false))
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter
    }

    override fun incomeListSuccess(data: ArrayList<BalanceInBean>?) {
        // isLoadMore tells which path sent the request. It is cleared first so a later scroll can
        // load again.
        if (isLoadMore) {
            isLoadMore = false
            // A null result ends load-more without adding rows. A short page is appended and
            // closes load-more; a full page keeps it open. With PAGE_SIZE 10, 7 rows are appended
            // and load-more closes.
            if (data == null)
                adapter?.notifyDataChangedAfterLoadMore(false)
            else
                if (data.size < Constant.PAGE_SIZE)
                    adapter?.notifyDataChangedAfterLoadMore(data, false)
                else
                    adapter?.notifyDataChangedAfterLoadMore(data, true)
        } else {
            // On the refresh path, a null or empty result clears the rows so the empty view shows;
            // otherwise the list is replaced.
            isOnRefresh = false
            if (data == null || data.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            } else
                adapter?.setNewData(data)
        }
    }

    override fun balanceOutListSuccess(data: ArrayList<BalanceOutBean>?) {
    }

    override fun onRefresh() {
        // A pull while a request is in flight is ignored and the spinner is stopped.
        if (!isOnRefresh && !isLoadMore) {
            // Reopens load-more in case an earlier short page closed it.
            adapter?.openLoadMore(Constant.PAGE_SIZE, true)
            isOnRefresh = true
            mPageNo = 1
            getData()
        } else {
            refreshLayout.isRefreshing = false
        }
    }

    override fun onLoadMoreRequested() {
        // Deferred to the RecyclerView's message queue; the flags are checked inside so no second
        // request starts.
        recyclerview.post {
            if (!isOnRefresh && !isLoadMore) {
                isLoadMore = true
                mPageNo++
                getData()
            }
        }
    }

    /**
     * hideLoading and onError both stop the spinner, so it ends whichever way the request
     * finishes.
     */
    override fun hideLoading() {
        super.hideLoading()
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is cleared with the view so it stops calling back into views that no
        // longer exist.
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: WithdrawCashEvent) {
        // Goes through the same guard, so a withdrawal during a request only stops the spinner.
        onRefresh()
    }
}
