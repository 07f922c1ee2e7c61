/*
 * Shows a paged list of commission income, two commission totals that can be masked, and buttons
 * to open or read about safety insurance. onViewCreated registers with EventBus, wires the views,
 * creates the presenter and requests page one. The presenter answers through
 * commissionIncomeSuccess, onError and hideLoading. The shared flags isOnRefresh and isLoadMore,
 * with mPageNo, make sure only one request is in flight, and OpenSafeEvent switches the insurance
 * buttons once insurance has been opened.
 */
package com.lannofen.www.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseFragment
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.MoneyUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.CommissionIncomeContract
import com.lannofen.www.bs.p.CommissionIncomePresenter
import com.lannofen.www.entity.event.OpenSafeEvent
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.req.ShowMoneyReq
import com.lannofen.www.entity.resp.CommissionIncomeBean
import com.lannofen.www.ui.activity.OpenSafePayActivity
import com.lannofen.www.ui.activity.SimpleWebActivity
import com.lannofen.www.ui.adapter.WalletJiangJinAdapter
import com.lannofen.www.ui.pop.BuyBxPop

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_wallet_jiang_jin.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WalletJiangJinFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CommissionIncomeContract.View {

    companion object {
        fun newInstance(): WalletJiangJinFragment {
            return WalletJiangJinFragment()
        }
    }

    /**
     * The adapter is built in initAdapter, and the request and presenter in onViewCreated. getData
     * dereferences pageRequest with !!, so it must only run after onViewCreated has set these.
     */
    var adapter: WalletJiangJinAdapter? = null
    var pageRequest: PageRequest? = null
    var presenter: CommissionIncomePresenter? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_wallet_jiang_jin, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration is paired with the unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice without unregistering in between.
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        initInfo()
        initAdapter()
        initListener()
        // The presenter and pageRequest are created before getData on the next lines, because
        // getData needs both.
        presenter = CommissionIncomePresenter(mContext, this)
        pageRequest = PageRequest()
        getData()
    }

    private fun initInfo() {
        val userInfo = UserInfoManager.getInstance().userInfo
        // isSafe "0" shows the open button and "1" shows the insurance intro. Any other value
        // leaves the layout's default visibility.
        when (userInfo.isSafe) {
            "0" -> {
                safeT.visibility = View.GONE
                openSafeT.visibility = View.VISIBLE
            }
            "1" -> {
                safeT.visibility = View.VISIBLE
                openSafeT.visibility = View.GONE
            }
            else -> {
            }
        }
        // This sets isopen from the stored preference so that the first eye click toggles from the
        // real state. Any value other than GONE or VISIBLE leaves isopen at its default of true.
        when (userInfo.isShowCommission) {
            ShowMoneyReq.GONE -> {
                eye.setImageResource(R.drawable.ic_eye_close_mygroup)
                moneyDong.text = "****"
                moneyJu.text = "****"
                isopen = false
            }
            ShowMoneyReq.VISIBLE -> {
                eye.setImageResource(R.drawable.ic_eye_open_mygroup)
                val moneyDong = userInfo.commission
                val moneyJu = userInfo.commissionPoly
                this.moneyDong.text = MoneyUtil.formatMoney2(moneyDong)
                this.moneyJu.text = MoneyUtil.formatMoney2(moneyJu)
                isopen = true
            }
            else -> {
            }
        }
    }

    private fun getData() {
        // mPageNo is copied on every call, so a refresh (reset to 1) and load-more (incremented)
        // share this one request path.
        pageRequest!!.pageNo = mPageNo
        presenter?.commissionIncome(pageRequest!!)
    }

    /** 是否展开 **/
    var isopen = true
    private fun initListener() {
        eye.setOnClickListener {
            // The eye is disabled for 2 seconds to throttle repeated showMoney requests. The
            // delayed block uses a safe call because the view may be destroyed by then.
            eye.isEnabled = false
            eye.postDelayed({
                eye?.isEnabled = true
            }, 2000)
            val req = ShowMoneyReq()
            // When isopen is true the amounts are visible, so this click masks them and sends
            // GONE. The flag is flipped only after the request at the end of the listener.
            if (isopen) {
                eye.setImageResource(R.drawable.ic_eye_close_mygroup)
                moneyDong.text = "****"
                moneyJu.text = "****"
                req.showCommission = ShowMoneyReq.GONE
            } else {
                eye.setImageResource(R.drawable.ic_eye_open_mygroup)
                val userInfo = UserInfoManager.getInstance().userInfo
                val moneyDong = userInfo.commission
                val moneyJu = userInfo.commissionPoly
                this.moneyDong.text = MoneyUtil.formatMoney2(moneyDong)
                this.moneyJu.text = MoneyUtil.formatMoney2(moneyJu)
                req.showCommission = ShowMoneyReq.VISIBLE
            }
            presenter?.showMoney(req)
            isopen = !isopen
        }
        openSafeT.setOnClickListener {
            // Only onAgree starts the payment screen. Dismissing the pop does nothing.
            val buyBxPop = BuyBxPop(mContext, object : BuyBxPop.OnBuyBxListener {
                override fun onAgree() {
                    startActivity(Intent(mContext, OpenSafePayActivity::class.java))
                }
            })
            buyBxPop.show()
        }
        safeT.setOnClickListener {
            startActivity(
                    Intent(mContext, SimpleWebActivity::class.java)
                            .putExtra("url", H5Url.aqx)
                            .putExtra("title", "安全险简介")
            )
        }
        imgQuestion.setOnClickListener {
            startActivity(
                    Intent(mContext, SimpleWebActivity::class.java)
                            .putExtra("url", H5Url.aqx)
                            .putExtra("title", "安全险简介")
            )
        }
    }


    private fun initAdapter() {
        val list = ArrayList<CommissionIncomeBean>()
        val layoutInflater = LayoutInflater.from(mContext)
        // The empty view is inflated against the RecyclerView's parent with attach false, so it
        // gets layout params without being added there.
        val customView: View = layoutInflater.inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = WalletJiangJinAdapter(list)
        adapter!!.emptyView = customView
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // This enables load-more with the page size as threshold. onRefresh calls it again because
        // a short final page turns it off.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter
    }

    override fun commissionIncomeSuccess(data: ArrayList<CommissionIncomeBean>?) {
        // For a load-more reply, a page shorter than PAGE_SIZE (for example 7 items when PAGE_SIZE
        // is 10) is the last one and turns load-more off. A full page keeps it on, and a null
        // reply adds nothing and also turns it off.
        if (isLoadMore) {
            isLoadMore = false
            if (data == null) {
                adapter?.notifyDataChangedAfterLoadMore(false)
            } else {
                if (data.size < Constant.PAGE_SIZE) {
                    //最后一页
                    adapter?.notifyDataChangedAfterLoadMore(data, false)
                } else {
                    //判断是否还有下一页
                    adapter?.notifyDataChangedAfterLoadMore(data, true)
                }
            }
        } else {
            // For a refresh reply, the list is replaced. An empty or null reply clears the
            // existing rows instead of keeping stale ones.
            isOnRefresh = false
            if (data == null || data.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.setNewData(data)
            }
        }
    }


    /**
     * 刷新
     */
    override fun onRefresh() {
        //        需要加载更多
        if (!isOnRefresh && !isLoadMore) {
            adapter?.openLoadMore(Constant.PAGE_SIZE, true)
            isOnRefresh = true
            mPageNo = 1
            getData()
        } else {
            refreshLayout.isRefreshing = false
        }
    }


    /**
     * 加载更多
     */
    override fun onLoadMoreRequested() {
        // The flag check runs inside post, after the adapter's current callback. A request already
        // in flight therefore blocks the increment of mPageNo.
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
        refreshLayout.isRefreshing = false

    }

    override fun onError(code: String, msg: String?) {
        // msg is dereferenced with !!, so a null message throws. Errors whose text contains this
        // phrase skip the base error handling and are not shown.
        if (!msg!!.contains("成为消费商")) {
            super.onError(code, msg)
        }
        // The spinner is stopped on every error so a failed refresh does not leave it running.
        refreshLayout.isRefreshing = false

    }

    /**
     * This runs on the main thread because it changes view visibility. It shows the intro button
     * once insurance has been opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenSafeEvent) {
        safeT.visibility = View.VISIBLE
        openSafeT.visibility = View.GONE
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is cleared and EventBus unregistered here, so neither calls back into
        // views that have been destroyed.
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }
}
