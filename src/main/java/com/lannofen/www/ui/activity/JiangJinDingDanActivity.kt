/*
 * Shows a paged list of bonus log entries with pull-to-refresh and load-more, and lets the user
 * act on an entry through a popup. The presenter fetches each page and calls back into this
 * activity, which appends or replaces the adapter's rows. The inherited flags isOnRefresh and
 * isLoadMore let only one request run at a time. The success callback tells a load-more result
 * from a first load or refresh by isLoadMore alone. A successful choice on an entry reloads from
 * page 1.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseActivity
import com.lannofen.common.Constant
import com.lannofen.www.R
import com.lannofen.www.bs.c.PolyBonuslogContract
import com.lannofen.www.bs.p.PolyBonuslogPresenter
import com.lannofen.www.entity.req.ChoseBonusReq
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.PolyBonuslogBean
import com.lannofen.www.ui.adapter.JiangJinDingDanAdapter
import com.lannofen.www.ui.pop.JiangJinDingDanNoticePop
import kotlinx.android.synthetic.main.activity_jiang_jin_ding_dan.*

class JiangJinDingDanActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        PolyBonuslogContract.View {
    var adapter: JiangJinDingDanAdapter? = null
    var presenter: PolyBonuslogPresenter? = null
    // Created once in onCreate and reused, so getData must not run before onCreate has set it.
    var pageRequest: PageRequest? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jiang_jin_ding_dan)
        //下来刷新
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        //设置布局管理器
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        //设置adapter
        initAdapter()
        initListener()

        presenter = PolyBonuslogPresenter(this, this)
        pageRequest = PageRequest()
        getData()
    }

    private fun getData() {
        // The page number comes from mPageNo, so callers change mPageNo before calling this.
        pageRequest!!.pageNo = mPageNo
        presenter?.polyBonuslog(pageRequest!!)
    }

    private fun initListener() {
        back.setOnClickListener {
            finish()
        }
    }

    override fun onRefresh() {
        //判断是否现在在获取刷新数据
        if (isOnRefresh || isLoadMore) {
            // Another request is pending, so the pull gesture is dropped and the spinner stopped
            // rather than queued.
            refreshLayout.isRefreshing = false
            return
        }
        //还原状态
        adapter?.openLoadMore(Constant.PAGE_SIZE, true)
        isOnRefresh = true
        // A refresh always restarts at page 1, and load-more was re-enabled just above in case an
        // earlier short page turned it off.
        mPageNo = 1
        getData()
    }

    override fun onLoadMoreRequested() {
        //推迟到RecyclerView的消息队列中再判断
        recyclerview.post {
            //判断是否现在在获取刷新数据
            if (isOnRefresh || isLoadMore) {
                return@post
            }
            isLoadMore = true
            // For example, after page 2 has loaded, this asks for page 3.
            mPageNo++
            getData()
        }
    }


    private fun initAdapter() {
        val datas = ArrayList<PolyBonuslogBean>()
        val inflater = LayoutInflater.from(mContext)
        // Inflated against the list's parent with attachToRoot false, so it gets that parent's
        // layout params without being added to it.
        val mEmptyView = inflater.inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = JiangJinDingDanAdapter(datas)
        adapter!!.setEmptyView(mEmptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter
        adapter!!.setOnRecyclerViewItemChildClickListener { adapter, view, position ->
            val item = adapter!!.getItem(position) as PolyBonuslogBean
            // The popup passes its choice as type, which is sent as ctype together with the
            // entry's id.
            JiangJinDingDanNoticePop(mContext).setData(item).setClickListener ( object : JiangJinDingDanNoticePop.ClickListener{
                override fun onClick(type: Int) {
                    val req = ChoseBonusReq()
                    req.id = item.id
                    req.ctype = type
                    presenter?.choseBonus(req)
                }
            }).show()
        }
    }


    override fun polyBonuslogSuccess(data: ArrayList<PolyBonuslogBean>?) {
        // Only onLoadMoreRequested sets isLoadMore, so the else branch covers both the first load
        // from onCreate and every refresh.
        if (isLoadMore) {
            isLoadMore=false
            if (data == null) {
                adapter?.notifyDataChangedAfterLoadMore(false)
            } else if (data.size < Constant.PAGE_SIZE) {
                // A page shorter than PAGE_SIZE is treated as the last one, so its rows are
                // appended and load-more is turned off.
                adapter?.notifyDataChangedAfterLoadMore(data, false)
            } else {
                adapter?.notifyDataChangedAfterLoadMore(data, true)
            }
        } else {
            isOnRefresh = false
            // A null or empty first page clears the old rows, so the empty view is shown.
            if (data == null || data.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.setNewData(data)
            }

        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // The refresh spinner stops when a request finishes, whatever its result.
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }

    override fun choseBonusSuccess() {
        // This reloads from page 1 so the entry shows its new state, unless another request is
        // still pending, in which case onRefresh returns early.
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
    }



}
