/*
 * Shows the user's after-sales request records as a paged list with pull-to-refresh and load-more,
 * and adds a toolbar text button that opens a customer-service chat. onCreate builds the list,
 * creates the presenter with this activity as its view and requests page 1. Refresh and load-more
 * both go through getData, and the presenter answers through refundListSuccess, hideLoading or
 * onError. The inherited isOnRefresh and isLoadMore flags and mPageNo are the shared state that
 * keeps one request in flight and tells refundListSuccess whether to replace rows or append them.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.RefundContract
import com.lannofen.www.bs.p.RefundPresenter
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.ShoporderReturnBean
import com.lannofen.www.ui.adapter.ShouHouListAdapter
import kotlinx.android.synthetic.main.activity_shou_hou.*

/**
 * 售后处理记录
 */

class ShouHouActivity: BaseToolBarActivity(),SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener,
        RefundContract.View {


    // Gets this activity as both context and view, so its results come back through the
    // RefundContract.View overrides below.
    var presenter: RefundPresenter? = null
    var adapter: ShouHouListAdapter? = null
    // The same request object is reused for every call; only pageNo changes before each one, so it
    // must exist before getData runs.
    var pageRequest: PageRequest? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shou_hou)
        setToolBarTitle("售后申请记录")
        addTextMenu(mToolbar)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        initAdapter()
        presenter = RefundPresenter(this,this)
        pageRequest = PageRequest()
        getData()
    }

    // Copies the current page number into the shared request and passes it to the presenter; the
    // !! relies on onCreate having created pageRequest first.
    private fun getData(){
        pageRequest!!.pageNo = mPageNo
        presenter?.refundList(pageRequest!!)
    }
    // Inflates a text-only view and adds it as a plain child at the right end of the toolbar, full
    // height.
    private fun addTextMenu(toolbar: Toolbar) {
        val menuView = layoutInflater.inflate(R.layout.menu_only_text, null)
        var toobar_text_tv = menuView.findViewById(R.id.action_do) as TextView
        toobar_text_tv.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        toobar_text_tv.text = "在线客服"
        val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.RIGHT
        toolbar.addView(menuView, layoutParams)
        // Builds the chat identity from the device's unique id and the signed-in user's profile,
        // then opens the chat screen.
        menuView.setOnClickListener {
            val info = Information()
            info.appkey = Constant.SOBOT_KEY//*替换你们自己的Key*/
            info.uid = AppUtil.getunqueId(mContext)
            // Uses the nickname for both the display name and the real name; when the nickname is
            // empty, the phone number fills both.
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.nickName)) {
                info.uname = UserInfoManager.getInstance().userInfo.nickName
                info.realname = UserInfoManager.getInstance().userInfo.nickName

            } else {
                info.uname = UserInfoManager.getInstance().userInfo.phone
                info.realname = UserInfoManager.getInstance().userInfo.phone
            }
            info.tel = UserInfoManager.getInstance().userInfo.phone
            // A missing avatar becomes an empty string, so relativePath is read only when an
            // avatar exists.
            info.face=if(UserInfoManager.getInstance().userInfo.avatar==null) "" else UserInfoManager.getInstance().userInfo.avatar.relativePath

            SobotApi.startSobotChat(mContext,info);
        }
    }

    /**
     * 设置数据
     */
    private fun initAdapter() {
        val lst = ArrayList<ShoporderReturnBean>()
        // Inflated against the list's parent with attach set to false, so it gets matching layout
        // params without being added twice; the adapter shows it while the list is empty.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = ShouHouListAdapter(lst)
        adapter!!.setEmptyView(view)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // onRefresh calls this again because a short last page switches load-more off.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)

        recyclerview.adapter = adapter
    }
    // Chooses between the two kinds of result: a load-more result is appended and a refresh result
    // replaces the list. isLoadMore is cleared first so that the next scroll can request again.
    override fun refundListSuccess(data: ArrayList<ShoporderReturnBean>?) {
        if (isLoadMore) {//加载更多的请求结果
            isLoadMore = false
            if (data == null) {
                adapter?.notifyDataChangedAfterLoadMore(false)
            } else {
                // A page shorter than PAGE_SIZE is treated as the last page. The false flag stops
                // further loading; for example, with PAGE_SIZE 10, a page of 7 rows ends paging.
                if (data.size < Constant.PAGE_SIZE) {
                    adapter?.notifyDataChangedAfterLoadMore(data, false)

                } else {
                    adapter?.notifyDataChangedAfterLoadMore(data, true)
                }
            }
        } else {//刷新的请求结果
            isOnRefresh = false
            // A null or empty refresh result clears the rows in place, so the empty view appears.
            if (data == null || data.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.setNewData(data)
            }
        }
    }
    override fun onRefresh() {
        // When a request is already in flight, the pull gesture is cancelled instead of starting a
        // second request, which keeps mPageNo consistent.
        if (isOnRefresh || isLoadMore) {
            refreshLayout.isRefreshing = false
            return
        }
        adapter?.openLoadMore(Constant.PAGE_SIZE, true)//必须重新设置下PAGE_SIZE,否则有可能上次最后一页不足PAGE_SIZE时关闭了LoadMore
        isOnRefresh = true
        mPageNo = 1
        getData()
    }
    // The work is posted to the list's queue. The flag check inside it keeps refresh and load-more
    // from overlapping, and mPageNo is advanced before the request is sent.
    override fun onLoadMoreRequested() {
        recyclerview.post {
            if (!isOnRefresh && !isLoadMore) {
                isLoadMore = true
                mPageNo++
                getData()
            }
        }
    }
    // The success path and the error path both stop the pull-to-refresh spinner, because
    // refundListSuccess does not touch it.
    override fun hideLoading() {
        super.hideLoading()
        refreshLayout.isRefreshing = false
    }
    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
    }

}
