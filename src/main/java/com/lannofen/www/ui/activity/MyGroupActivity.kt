/*
 * Shows the user's team income screen: two totals, a paged list of bonus records, an eye toggle
 * that masks the totals, and an entry point for buying account safety. onCreate wires the views,
 * creates the presenters and asks for the first page. teamIncomeSuccess stores the totals, redraws
 * the header through initInfo, and then either appends to the list or replaces it. Pull-to-refresh
 * and load-more share the isOnRefresh and isLoadMore flags (not declared here), so only one list
 * request runs at a time. An OpenSafeEvent from EventBus switches the safety badge on, and
 * onDestroy clears the presenters and unregisters.
 */
package com.lannofen.www.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.DialogUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.MoneyShowContract
import com.lannofen.www.bs.c.MyGroupContract
import com.lannofen.www.bs.p.MoneyShowPresenter
import com.lannofen.www.bs.p.MyGroupPresenter
import com.lannofen.www.entity.event.OpenSafeEvent
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.req.ShowMoneyReq
import com.lannofen.www.entity.resp.TeamIncomeBean
import com.lannofen.www.entity.resp.TeamIncomeResp
import com.lannofen.www.ui.adapter.MyGroupBonusRecordAdapter

import kotlinx.android.synthetic.main.activity_my_group.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyGroupActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, MoneyShowContract.View, MyGroupContract.View {
    var adapter: MyGroupBonusRecordAdapter? = null

    /**
     * Raw totals from the last teamIncome response. They stay null until the first success, and an
     * empty value is shown as "0.00".
     */
    var amount: String? = null
    var orderAmount: String? = null

    var moneyShowPresenter: MoneyShowPresenter? = null
    var presenter: MyGroupPresenter? = null
    /**
     * The user info callback is ignored; the header reads UserInfoManager directly instead.
     */
    override fun personInfoSuccess(data: UserInfo) {}

    /**
     * True while the totals are visible. initInfo sets it from the stored preference, and each eye
     * click flips it.
     */
    var isopen = true
    var pageRequest: PageRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_group)
        // Registered before any OpenSafeEvent can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager= LinearLayoutManager(mContext)
        // Runs before any data exists, so the header first shows either "0.00" or the masked text.
        initInfo()
        initAdapter()
        initListener()
        // The presenters and pageRequest must exist before getData, which uses pageRequest with
        // !!.
        moneyShowPresenter = MoneyShowPresenter(this, this)
        presenter = MyGroupPresenter(this, this)
        pageRequest = PageRequest()
        getData()
    }

    private fun getData() {
        // A single PageRequest is reused, and only its page number changes between calls.
        pageRequest!!.pageNo = mPageNo
        presenter?.teamIncome(pageRequest!!)
    }

    private fun initInfo() {
        val userInfoManager = UserInfoManager.getInstance()
        val userInfo = userInfoManager.userInfo
        val isSafe = userInfo.isSafe
        // "0" offers the open-safety button and "1" shows the badge. Any other value leaves the
        // layout's own visibility.
        when (isSafe) {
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
        val showBalance = userInfo.isShowBalance
        // If isShowBalance matches neither constant, nothing here changes and isopen keeps its
        // previous value.
        if (showBalance == ShowMoneyReq.GONE) {
            eye.setImageResource(R.drawable.ic_eye_close_mygroup)
            moneyDong.text = "****"
            moneyXiao.text = "****"
            // Must match the masked state; the eye click reads isopen to decide which way to flip.
            isopen = false
        } else if (showBalance == ShowMoneyReq.VISIBLE) {
            eye.setImageResource(R.drawable.ic_eye_open_mygroup)
            if (StringUtil.isEmpty(amount)) {
                moneyDong.text = "0.00"

            } else {
                moneyDong.text = MoneyUtil.formatMoney2(amount)

            }
            if (StringUtil.isEmpty(orderAmount)) {
                moneyXiao.text = "0.00"
            } else {
                moneyXiao.text = MoneyUtil.formatMoney2(orderAmount)
            }
            isopen = true
        }
    }

    private fun initListener() {
        back.setOnClickListener { finish() }
        rule.setOnClickListener {
            val intent = Intent(mContext,
                    SimpleWebActivity::class.java)
            intent.putExtra("url", H5Url.rule)
            intent.putExtra("title", "规则说明")
            startActivity(intent)
        }
        // The toggle stays disabled for two seconds to avoid repeated requests
        eye.setOnClickListener { eye.setEnabled(false)
            // After two seconds the toggle is enabled again.
            eye.postDelayed(Runnable {
                eye?.isEnabled = true
            }, 2000)
            val req = ShowMoneyReq()
            // The view changes at once and the preference is sent afterwards. For example, when
            // isopen is true the text is masked, GONE is sent, and isopen then becomes false.
            if (isopen) {
                eye.setImageResource(R.drawable.ic_eye_close_mygroup)
                moneyDong.text = "****"
                moneyXiao.text = "****"
                req.showBalance = ShowMoneyReq.GONE
            } else {
                eye.setImageResource(R.drawable.ic_eye_open_mygroup)
                if (StringUtil.isEmpty(amount)) {
                    moneyDong.text = "0.00"

                } else {
                    moneyDong.text = MoneyUtil.formatMoney2(amount)

                }
                if (StringUtil.isEmpty(orderAmount)) {
                    moneyXiao.text = "0.00"
                } else {
                    moneyXiao.text = MoneyUtil.formatMoney2(orderAmount)
                }
                req.showBalance = ShowMoneyReq.VISIBLE
            }
            moneyShowPresenter?.showMoney(req)
            isopen = !isopen
        }
        openSafeT.setOnClickListener {
           // The positive button opens the payment screen. A finished purchase is seen here only
           // through OpenSafeEvent.
           showAlertDialog("账户安全险","开通账户安全，需支付1元", object:DialogUtil.DialogButtonClickListener{
                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    startActivity(Intent(mContext,OpenSafePayActivity::class.java))
                }

                override fun onNegativeButtonClick(dialog: DialogInterface?) {

                }

            })
        }
    }

    private fun initAdapter() {
        // Starts empty, so the inflated empty view shows until the first page arrives.
        val datas: ArrayList<TeamIncomeBean> = ArrayList()
        val inflater = LayoutInflater.from(mContext)
        val emptyView = inflater.inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = MyGroupBonusRecordAdapter(datas)
        adapter!!.setEmptyView(emptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // Load-more is opened with the page size; onRefresh reopens it after a short last page has
        // closed it.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter
    }

    /**
     * Handles both the first page and later pages. The isLoadMore flag decides between appending
     * and replacing.
     */
    override fun teamIncomeSuccess(data: TeamIncomeResp?) {
        amount = data?.amount
        orderAmount = data?.orderAmount
        initInfo()
        val list: ArrayList<TeamIncomeBean>? = data?.list
        if (isLoadMore) {
            isLoadMore = false
            // A null page on load-more ends paging without adding rows.
            if (null == list) {
                adapter?.notifyDataChangedAfterLoadMore(false)
            } else {
                // A page with fewer than PAGE_SIZE items is treated as the last one, so it is
                // appended and load-more is closed. A full page keeps load-more open.
                if (list.size < Constant.PAGE_SIZE) {
                    adapter?.notifyDataChangedAfterLoadMore(list, false)
                } else {
                    adapter?.notifyDataChangedAfterLoadMore(list, true)
                }
            }
        } else {
            isOnRefresh = false
            // A refresh that returns nothing clears the old rows, so the empty view shows again.
            if (list == null || list.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.setNewData(list)
            }
        }
    }

    override fun onRefresh() {
        // A refresh while another request is pending is dropped, and only the spinner is stopped.
        if (isOnRefresh || isLoadMore) {
            refreshLayout.setRefreshing(false)
            return
        } else {
            adapter?.openLoadMore(Constant.PAGE_SIZE, true)
            isOnRefresh = true
            // A refresh always restarts from page 1.
            mPageNo = 1
        }
        getData()
    }

    override fun onLoadMoreRequested() {
        // Posted to the list's message queue, so the guard is checked when the runnable runs
        // rather than during the adapter's own callback.
        recyclerview.post {
            if (isOnRefresh || isLoadMore) {
                return@post
            }
            isLoadMore = true
            // The page counter is raised before the request is sent.
            mPageNo = mPageNo + 1
            getData()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Both the normal finish and an error stop the refresh spinner.
        refreshLayout.setRefreshing(false)
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.setRefreshing(false)
    }

    /**
     * Delivered on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OpenSafeEvent){
        safeT.visibility = View.VISIBLE
        openSafeT.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears both presenters, then stops receiving events.
        moneyShowPresenter?.clear()
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }
}
