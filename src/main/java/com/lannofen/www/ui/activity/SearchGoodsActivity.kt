/*
 * Drives a goods search screen: a typed keyword, three type buttons (all, new, hot) and a price
 * sort toggle are kept in activity fields, and every change refetches page one through the
 * presenter. request() copies those fields into one reused GoodsListReq, and the presenter calls
 * back onGetGoodsList, which either replaces the list or appends to it. Pull-to-refresh resets to
 * page one, while the adapter's load-more raises the page number. onCreate must build the
 * presenter and adapter before setRbFirst runs, because that call triggers the first request.
 */
package com.lannofen.www.ui.activity

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseActivity
import com.lannofen.common.Constant
import com.lannofen.util.KeyBoardUtil
import com.lannofen.util.StatusBarUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.GoodsListContract
import com.lannofen.www.bs.p.GoodsListPresenter
import com.lannofen.www.entity.req.GoodsListReq
import com.lannofen.www.entity.resp.GoodsPageResp
import com.lannofen.www.toast
import com.lannofen.www.ui.adapter.GoodsListAdapter
import kotlinx.android.synthetic.main.activity_search.*

class SearchGoodsActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, GoodsListContract.View {



    var mType = ""//"New"：新品；"Hot"：热销商品；""：综合；"none"：不限类型
    // Stays "0" until the price button is first tapped, then alternates between "1" and "2".
    var mSortType = "0"
    // One request object is reused for every call, so pageNo carries over between refresh and
    // load-more.
    val req = GoodsListReq()
    var mKeyWord = ""
    var presenter: GoodsListPresenter? = null
    var adapter: GoodsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        presenter = GoodsListPresenter(mContext, this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = this.window
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            StatusBarUtil.setStatusBarColor(this, R.color.white)
            StatusBarUtil.setStatusBar(view_state, mContext)
        }

        // Sets the starting price icon to match sort type "0"; setBounds is needed because
        // setCompoundDrawables draws using the drawable's own bounds.
        val drable = ContextCompat.getDrawable(mContext, R.drawable.ic_filter_price_0)
        drable.setBounds(0, 0, drable.minimumWidth, drable.minimumHeight)
        rbPrice.setCompoundDrawables(null, null, drable, null)

        setListeners()

        refreshLayout.setOnRefreshListener(this)

        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        initAdapter()

        // With mType still "", this checks the first button and loads page one as soon as the
        // screen opens.
        setRbFirst()
    }

    private fun setListeners() {

        rbZh.setOnClickListener {
            // Tapping the already selected button switches to "none", which unchecks every type
            // button; any other tap selects that type. Either way the list reloads from page one.
            if ("" == mType) {
                mType = "none"
            } else {
                mType = ""
            }
            setRbFirst()
        }
        rbNew.setOnClickListener {
            if ("New" == mType) {
                mType = "none"
            } else {
                mType = "New"
            }

            setRbFirst()
        }
        rbHot.setOnClickListener {
            if ("Hot" == mType) {
                mType = "none"
            } else {
                mType = "Hot"
            }
            setRbFirst()
        }
        rbPrice.setOnClickListener {
            sePricetSelected()
        }
        searchE.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The keyword is stored on every edit, so filter and sort taps also send the
                // current text without pressing search.
                mKeyWord = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        searchE.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The empty-keyword toast only blocks the keyboard search action; filter taps
                // still request with an empty keyword. Returning false lets the editor's default
                // handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtil.isEmpty(mKeyWord)) {
                        toast("请输入您要搜索的内容")
                    } else {
                        KeyBoardUtil.closeKeybord(this@SearchGoodsActivity)
                        refreshLayout.setRefreshing(true)
                        onRefresh()
                    }
                }
                return false
            }
        })

        viewBack.setOnClickListener {
            onBackPressed()
        }

    }

    private fun setRbFirst() {
        // Check states are derived from mType, so "none" leaves all three buttons unchecked.
        setSelected(rbZh, "" == mType)
        setSelected(rbNew, "New" == mType)
        setSelected(rbHot, "Hot" == mType)
        KeyBoardUtil.closeKeybord(this)
        refreshLayout.setRefreshing(true)
        onRefresh()
    }

    private fun setSelected(rb: RadioButton, checked: Boolean) {
        rb.isChecked = checked
    }

    private fun sePricetSelected() {
        // Toggle cycle: "0" goes to "1", "1" goes to "2", and "2" goes back to "1"; the icon is
        // swapped to match.
        if ("0" == mSortType || mSortType == "2") {
            mSortType = "1"
            val drable = ContextCompat.getDrawable(mContext, R.drawable.ic_filter_price_1)
            drable.setBounds(0, 0, drable.minimumWidth, drable.minimumHeight)
            rbPrice.setCompoundDrawables(null, null, drable, null)
        } else {
            mSortType = "2"
            val drable = ContextCompat.getDrawable(mContext, R.drawable.ic_filter_price_2)
            drable.setBounds(0, 0, drable.minimumWidth, drable.minimumHeight)
            rbPrice.setCompoundDrawables(null, null, drable, null)
        }

        KeyBoardUtil.closeKeybord(this)
        refreshLayout.setRefreshing(true)
        onRefresh()
    }

    override fun onRefresh() {
        // The response's pageNo of "1" is what makes onGetGoodsList replace the list instead of
        // appending.
        req.pageNo = 1
        request()
    }

    override fun onLoadMoreRequested() {
        // The page is raised before sending, so a reply for page 2 or higher is appended to the
        // current items.
        req.pageNo++
        request()
    }

    private fun request(){
        // "none" and "" both go to the server as an empty type; they differ only in which button
        // appears checked.
        req.type = if ("none" == mType) "" else mType
        req.sortType = mSortType
        req.keyWord = mKeyWord
        presenter!!.getGoods(req)
    }

    override fun onGetGoodsList(data: GoodsPageResp) {
        // Only a first-page reply stops the refresh spinner, which the refresh, search and filter
        // paths start.
        if (data.pageNo == "1") {
            refreshLayout.setRefreshing(false)
            adapter!!.setNewData(data.goods)
        } else {
            adapter!!.addData(data.goods)
        }
        // Load-more stays on while the server's total is larger than the adapter's count, e.g. a
        // count of 25 with 20 shown keeps it on, while 25 of 25 turns it off.
        adapter!!.openLoadMore(data.count > adapter!!.itemCount)
    }

    private fun initAdapter() {
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        // The parent is passed only so layout params resolve; with false the view is not attached
        // here and is handed to the adapter as its empty view.
        val empty = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_search_list, recyclerview.parent as ViewGroup, false)

        adapter = GoodsListAdapter(ArrayList())
        adapter!!.isFirstOnly(false)
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        adapter!!.setOnLoadMoreListener(this)
        adapter!!.emptyView = empty
        recyclerview.adapter = adapter
    }

}
