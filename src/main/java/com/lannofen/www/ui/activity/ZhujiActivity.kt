/*
 * Shows the user's browsing-footprint list as a two-column grid, with pull-to-refresh, paging and
 * per-item deletion. Requests go through CollectWatchPresenter, which calls back into the View
 * methods here. The inherited flags isOnRefresh and isLoadMore are set when a request starts and
 * cleared when its result arrives, so only one list request runs at a time. mPageNo selects the
 * page, and any successful delete reloads the list from page 1.
 */
package com.lannofen.www.ui.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant.PAGE_SIZE
import com.lannofen.util.AppUtil
import com.lannofen.util.DensityUtil
import com.lannofen.util.DialogUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.CollectWatchContract
import com.lannofen.www.bs.p.CollectWatchPresenter
import com.lannofen.www.entity.req.CollectListReq
import com.lannofen.www.entity.req.DeleteCollectWatchReq
import com.lannofen.www.entity.resp.CollectWatchBean
import com.lannofen.www.ui.adapter.MyCollectAdapter
import kotlinx.android.synthetic.main.activity_my_collect.*

class ZhujiActivity : BaseToolBarActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, CollectWatchContract.View {

    // Created in onCreate after the adapter is set up, and released in onDestroy.
    var presenter: CollectWatchPresenter? = null
    // Reused for every page request; getData overwrites only pageNo. It must be set before getData
    // runs, or the !! calls throw.
    var req: CollectListReq? = null

    // Holds the grid's items; paging results are appended to it and refresh results replace them.
    var adapter: MyCollectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collect)
        setToolBarTitle("浏览足迹")
        addTextMenu(mToolbar)
        clearAll.text = "清空浏览记录"
        refreshLayout.setOnRefreshListener(this)

        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = GridLayoutManager(mContext, 2)
        initAdapter()
        initListener()
        presenter = CollectWatchPresenter(this, this)
        req = CollectListReq()
        req!!.type = CollectListReq.ZU_JI
        getData()
    }

    private fun initListener() {
        // Sends a clear-all request, unlike the toolbar entry, which calls clearCollect.
        clearAll.setOnClickListener {
            val req = DeleteCollectWatchReq()
            req.type = DeleteCollectWatchReq.ZU_JI
            presenter?.clearAllCollect(req)
        }
    }

    // Copies the current page number into the shared request before each fetch.
    private fun getData() {
        req!!.pageNo = mPageNo
        presenter?.collectList(req!!)
    }

    // Puts a text-only view on the right end of the toolbar; tapping it asks the presenter to
    // clear entries of the ZU_JI type.
    private fun addTextMenu(toolbar: Toolbar) {
        @SuppressLint("InflateParams") val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val text = menu.findViewById<TextView>(R.id.action_do)
        text.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        text.text = "清空失效产品"
        val params = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.RIGHT
        toolbar.addView(menu, params)
        menu.setOnClickListener {
            val req = DeleteCollectWatchReq()
            req.type = DeleteCollectWatchReq.ZU_JI
            presenter?.clearCollect(req)
        }
    }

    private fun initAdapter() {
        val datas = ArrayList<CollectWatchBean>()
        val mInflater = LayoutInflater.from(mContext)
        // The empty view is inflated against the grid's parent but not attached, so the adapter
        // can show it whenever the list is empty.
        val emptyView = mInflater.inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = MyCollectAdapter(datas)
        adapter!!.setEmptyView(emptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // Enables load-more; a page with fewer than PAGE_SIZE items turns it off in
        // collectListSuccess.
        adapter!!.openLoadMore(PAGE_SIZE, true)
        recyclerview.adapter = adapter

        recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, itemPosition: Int, parent: RecyclerView?) {
                val itemSpace = DensityUtil.dip2px(mContext, 3f)
                // In the two-column grid, odd positions are the right column. Position 3 gets 3dp
                // on the left and top, and position 2 gets 3dp on top only, which leaves one gap
                // between the columns.
                if (itemPosition % 2 == 1) {
                    outRect?.set(itemSpace, itemSpace, 0, 0)
                } else {
                    outRect?.set(0, itemSpace, 0, 0)
                }
            }
        })

        // The position captured here is used to read the item only once the user confirms the
        // dialog.
        adapter!!.setOnRecyclerViewItemChildClickListener { adapter, view, position ->
            showAlertDialog("删除足迹", "确定要删除足迹", object : DialogUtil.DialogButtonClickListener {
                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    val deleBean = adapter.data[position] as CollectWatchBean
                    val req = DeleteCollectWatchReq()
                    req.goodsId = deleBean.goodsId
                    req.type = DeleteCollectWatchReq.ZU_JI
                    presenter?.deleCollect(req)
                }

                override fun onNegativeButtonClick(dialog: DialogInterface?) {

                }
            })
        }

    }

    override fun deleCollectSuccess() {
        // Reloads from page 1 so the list matches the server; if a load is still running,
        // onRefresh skips this reload.
        onRefresh()
    }

    override fun collectListSuccess(data: List<CollectWatchBean>?) {
        // The flag tells whether this response answers a page append or a full reload.
        if (isLoadMore) {
            isLoadMore = false
            if (data == null) {
                adapter?.notifyDataChangedAfterLoadMore(false)
                return
            }
            // A short page means it is the last one, so load-more stays off until the next
            // refresh.
            if (data.size < PAGE_SIZE) {
                adapter?.notifyDataChangedAfterLoadMore(data, false)
            } else {
                adapter?.notifyDataChangedAfterLoadMore(data, true)
            }
        } else {
            isOnRefresh = false
            if (data != null && !data.isEmpty()) {
                adapter?.setNewData(data)
            } else {
                // Clearing and notifying lets the adapter show its empty view.
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            }
        }
    }


    override fun onRefresh() {
        // Ignores the gesture while a request is still running, and stops the spinner so it does
        // not stay visible.
        if (isOnRefresh || isLoadMore) {
            refreshLayout.isRefreshing = false
            return
        }
        // Load-more is switched back on, because an earlier last page may have turned it off.
        adapter?.openLoadMore(PAGE_SIZE, true)
        isOnRefresh = true
        mPageNo = 1
        getData()
    }

    override fun onLoadMoreRequested() {
        // Posting defers the check until the view's current work is done. The guard then drops
        // requests while another load runs.
        recyclerview.post(object : Runnable {
            override fun run() {
                if (isOnRefresh || isLoadMore) {
                    return
                }
                isLoadMore = true
                mPageNo++
                getData()
            }
        })
    }

    override fun hideLoading() {
        super.hideLoading()
        // The spinner is stopped here and in onError, so it ends whether the request succeeds or
        // fails.
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work so no callbacks reach this destroyed screen.
        presenter?.clear()
    }
}
