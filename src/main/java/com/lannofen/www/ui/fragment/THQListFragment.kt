/*
 * Shows a paged list of orders of one kind, chosen by the numeric "state" argument, and opens a
 * detail screen when a row is tapped. The fragment and ThqPayListPersenter work as a
 * view–presenter pair: list and detail requests go out through the presenter, and replies come
 * back to getThqlistSuc, getThqDetailSuc or onError. pageNo is shared by loadMore, refresh and
 * onReShow. A reply for page "1" replaces the rows, and any other page is appended. Build the
 * fragment with newInstance so the argument exists before onViewCreated reads it.
 */
package com.lannofen.www.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lannofen.base.BaseFragment
import com.lannofen.util.DensityUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.ThqListContract
import com.lannofen.www.bs.p.ThqPayListPersenter
import com.lannofen.www.entity.req.InfoBean
import com.lannofen.www.entity.resp.OrderNoPayBean
import com.lannofen.www.entity.resp.OrderThqBean
import com.lannofen.www.entity.resp.THQListResp2
import com.lannofen.www.entity.resp.ThqDetailBean
import com.lannofen.www.ui.activity.ThqDetailAct
import com.lannofen.www.ui.adapter.THMListAdaper
import com.lannofen.www.getTAG
import kotlinx.android.synthetic.main.frag_thq_list.*

class THQListFragment : BaseFragment(), ThqListContract.View {
    private var adaper: THMListAdaper? = null
    private var resp: THQListResp2? = null
    private var persenter: ThqPayListPersenter? = null
    // Holds the page last requested. loadMore raises it before sending, and refresh sets it back
    // to 1.
    var pageNo = 1
    var limit = 12
    // Becomes true only after onViewCreated has built the adapter and listeners, so onReShow does
    // nothing before then.
    var boolRefresh = false
    private var type: String? = null


    // Reply to a row tap: the whole detail list goes to ThqDetailAct as one JSON string under
    // "info".
    override fun getThqDetailSuc(data: List<ThqDetailBean>) {
        startActivity(Intent(mContext, ThqDetailAct::class.java).putExtra("info", Gson().toJson(data)))

    }

    override fun getThqlistSuc(data: OrderThqBean) {
        // The page number comes back as a string. Page "1" stops the pull-to-refresh spinner and
        // replaces the rows, and later pages are appended.
        if (data.pageNo == "1") {
            refreshLayout.isRefreshing = false
            adaper!!.setNewData(data.list)
        } else {
            adaper!!.addData(data.list)
        }

        // Load more stays open while the server count is above the rows held. With count 30 it
        // stays open after page 1 (12 rows) and closes after page 3 (30 rows).
        val total = data.count
        adaper!!.openLoadMore(total > adaper!!.getItemCount())

    }

    override fun getThqNoPayListSuc(data: OrderNoPayBean) {

    }


    override fun onError(code: String?, msg: String?) {
        // This specific server message still opens the detail screen, passing the JSON of null as
        // "info" so that screen gets an empty payload; any other error stops the pull and is shown.
        if (msg == "信息不存在") {
            startActivity(Intent(mContext, ThqDetailAct::class.java).putExtra("info", Gson().toJson(null)))

        } else {
            refreshLayout.isRefreshing = false
            super.onError(code, msg)
        }
    }

    companion object {
        fun newInstance(state: String): THQListFragment {
            val f = THQListFragment()
            val bundle = Bundle()
            bundle.putString("state", state)
            f.setArguments(bundle)
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e(getTAG(), "--")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A new presenter is made for each view, before onViewCreated uses it.
        persenter = ThqPayListPersenter(context, this)


        return inflater!!.inflate(R.layout.frag_thq_list, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // state must parse as an Int, because toInt throws on anything else. It goes to the
        // adapter and to every list request.
        type = arguments.getString("state")

        val resp = ArrayList<InfoBean>()
        adaper = THMListAdaper(resp, type!!.toInt())
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        recyclerview.isFocusableInTouchMode = true
        recyclerview.isFocusable = true
        recyclerview.adapter = adaper;

        // The first page is requested here, before the item decoration and listeners below are set
        // up.
        persenter!!.getThqlist(pageNo, limit, type!!.toInt())

        recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect?, itemView: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, itemView, parent, state)
                // Each row gets 26dp side insets. Only the first row gets a top inset, half of
                // 16dp, so 8dp.
                val topMargin = DensityUtil.dip2px(mContext, 16f)
                val leftAndRight = DensityUtil.dip2px(mContext, 26f)
                outRect!!.left = leftAndRight
                outRect.right = leftAndRight
                if (parent!!.getChildAdapterPosition(itemView) == 0) {
                    outRect.top = topMargin / 2
                }


            }

        })


        val inflater = LayoutInflater.from(mContext)
        val emptyView = inflater.inflate(R.layout.layout_empty_list, recyclerview.parent as ViewGroup, false)
        adaper!!.setEmptyView(emptyView)
        // Load more starts enabled for pages of limit rows. getThqlistSuc later opens or closes it
        // by the server count.
        adaper!!.openLoadMore(limit, true)
        adaper!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadMore()
            }
        })
        refreshLayout.setOnRefreshListener {
            refresh()
        }
        boolRefresh = true
        adaper!!.setOnRecyclerViewItemClickListener(object : BaseQuickAdapter.OnRecyclerViewItemClickListener {

            override fun onItemClick(view: View?, position: Int) {
                // The position indexes the adapter's data, and that row's id is sent for the
                // detail. The result returns through getThqDetailSuc or onError.
                var info = adaper!!.data[position]
                persenter!!.getThqDetail(info.id)


            }
        })
    }


    private fun loadMore() {
        // The counter goes up before the request, so the next reply is not page "1" and its rows
        // are appended.
        pageNo++
        persenter!!.getThqlist(pageNo, limit, type!!.toInt())
    }

    private fun refresh() {
        pageNo = 1
        persenter!!.getThqlist(pageNo, limit, type!!.toInt())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A reply arriving after the view is gone must not reach it; onCreateView makes a new
        // presenter for the next view.
        persenter?.clear()
    }

    // Reloads from page 1 when called from outside: the rows are cleared and a progress dialog
    // shows while the first page is fetched.
    fun onReShow() {
        if (boolRefresh) {
            adaper!!.clear()
            showProgressDialog("刷新中", false)
            refresh()
        }
    }
}
