/*
 * Shows the user's collected items in a two-column grid with pull-to-refresh and paged loading,
 * and offers three removals: one item, everything via clearAll, and a separate clear action from a
 * toolbar text menu. onCreate builds the grid and adapter, creates the presenter and request, then
 * fetches page one. Every fetch goes through getData, which copies mPageNo into the shared
 * request, and results return through collectListSuccess, which appends or replaces depending on
 * isLoadMore. The isOnRefresh and isLoadMore flags keep refresh and load-more from overlapping,
 * and a successful single delete reloads from page one.
 */
package com.lannofen.www.ui.activity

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
import com.lannofen.common.Constant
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

class MyCollectActivity : BaseToolBarActivity(),
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, CollectWatchContract.View {

    var presenter: CollectWatchPresenter? = null
    var adapter: MyCollectAdapter? = null
    // One request object serves every page; only its pageNo is rewritten per fetch, so the type
    // set in onCreate persists.
    var req: CollectListReq? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collect)
        setToolBarTitle("我的收藏")
        addTextMenu(mToolbar!!)
        clearAll.text = "清空收藏记录"

        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = GridLayoutManager(mContext, 2)
        initAdapter()
        initListener()

        // Presenter and request must exist before getData runs, because getData dereferences req
        // with !! and would throw if it were still null.
        presenter = CollectWatchPresenter(this, this)
        req = CollectListReq()
        req!!.type = CollectListReq.COLLECT
        getData()
    }

    private fun initListener() {
        clearAll.setOnClickListener {
            val deleCollectWatchReq = DeleteCollectWatchReq()
            deleCollectWatchReq.type = DeleteCollectWatchReq.COLLECT
            presenter?.clearAllCollect(deleCollectWatchReq)
        }
    }

    private fun getData() {
        // Page number comes from mPageNo, which onRefresh resets to 1 and onLoadMoreRequested
        // increments.
        req!!.pageNo = mPageNo
        presenter?.collectList(req!!)
    }

    private fun addTextMenu(toolbar: Toolbar) {
        val textMenu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val tv_textMenu: TextView = textMenu.findViewById(R.id.action_do)
        tv_textMenu.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        tv_textMenu.text = "清空失效产品"
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.RIGHT
        toolbar.addView(textMenu, params)

        // This menu calls clearCollect, a different presenter call from the clearAllCollect sent
        // by the clearAll view.
        textMenu.setOnClickListener {
            val deleCollectWatchReq = DeleteCollectWatchReq()
            deleCollectWatchReq.type = DeleteCollectWatchReq.COLLECT
            presenter?.clearCollect(deleCollectWatchReq)
        }
    }

    private fun initAdapter() {

        val datas = ArrayList<CollectWatchBean>()
        val mLayoutInflater = LayoutInflater.from(mContext)
        val mEmptyView = mLayoutInflater.inflate(R.layout.view_empty, recyclerview.parent as ViewGroup, false)
        adapter = MyCollectAdapter(datas)

        adapter!!.setEmptyView(mEmptyView)
        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // Enables the load-more footer; a short page later closes it, which is why onRefresh
        // reopens it.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter = adapter

        recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, itemPosition: Int, parent: RecyclerView?) {
                // The spacing is 3dp converted to pixels. Position 3 gives 3 % 2 = 1, so it gets
                // 3dp on its left and top; position 2 gets only the top gap, leaving a 3dp gutter
                // between columns.
                val skuInterval = DensityUtil.dip2px(mContext, 3f)
                when (itemPosition % 2) {
                    1//counts index position &span for col, 1 is right, 0 is left.
                    -> {
                        outRect?.set(skuInterval, skuInterval, 0, 0)
                    }

                    else -> {
                        outRect?.set(0, skuInterval, 0, 0)
                    }
                }
            }
        })

        // The lambda's adapter parameter shadows the field; each confirmed dialog sends one delete
        // for the tapped item.
        adapter!!.setOnRecyclerViewItemChildClickListener { adapter, view, position ->

            showAlertDialog("取消收藏", "确定要取消收藏", object : DialogUtil.DialogButtonClickListener {
                override fun onNegativeButtonClick(dialog: DialogInterface?) {

                }

                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    val deleCollectWatchReq = DeleteCollectWatchReq()
                    // The position captured at tap time is read only when the dialog is confirmed.
                    val product = adapter.data[position] as CollectWatchBean
                    deleCollectWatchReq.goodsId = product.goodsId
                    deleCollectWatchReq.type = DeleteCollectWatchReq.COLLECT
                    presenter?.deleCollect(deleCollectWatchReq)
                }
            })
        }
    }



    override fun collectListSuccess(data: List<CollectWatchBean>?) {

        // A load-more response appends to the list; any other response is treated as a refresh and
        // replaces it.
        if (isLoadMore) {
            isLoadMore = false
            if (data == null) {
                adapter?.notifyDataChangedAfterLoadMore(false)
            } else {
                // A page shorter than PAGE_SIZE is taken as the last one, so load-more is switched
                // off; a full page keeps it on.
                if (data.size < Constant.PAGE_SIZE) {
                    adapter?.notifyDataChangedAfterLoadMore(data, false)
                } else {
                    adapter?.notifyDataChangedAfterLoadMore(data, true)
                }
            }
        } else {
            isOnRefresh = false
            // An empty or null refresh result empties the list so the empty view shows.
            if (data == null || data.isEmpty()) {
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.setNewData(data)
            }
        }
    }

    override fun onRefresh() {
        // While a fetch is running, the new pull is dropped and its spinner is stopped, so a
        // delete that succeeds mid-load does not refetch.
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
        // Posting defers the flag check and the fetch to the view's message queue instead of
        // running them inside the adapter callback.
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
        // Stops the pull spinner whether the fetch ended normally here or with an error below.
        refreshLayout.isRefreshing = false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        refreshLayout.isRefreshing = false
    }

    override fun deleCollectSuccess() {
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
    }

}
