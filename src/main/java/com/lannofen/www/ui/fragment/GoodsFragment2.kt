/*
 * Shows a category list beside a two-column goods grid, with HomeGoodsPresenter fetching
 * categories, goods pages and filter tags and calling back into this fragment. The selected
 * category decides which request object is used: req for ordinary categories, or req2 through
 * thqList when the category equals the stored name1/id1 entry. isThqList records that choice, so
 * load-more pages the same request. onViewCreated must create the presenter before any refresh,
 * load-more or filter call, because each of them dereferences it with !!.
 */
package com.lannofen.www.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lannofen.base.BaseFragment
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.SPUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.HomeGoodsContract
import com.lannofen.www.bs.p.HomeGoodsPresenter
import com.lannofen.www.entity.event.MsgEvent
import com.lannofen.www.entity.req.GoodsListReq
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.GoodsPageResp
import com.lannofen.www.entity.resp.THQListResp
import com.lannofen.www.ui.activity.SearchGoodsActivity
import com.lannofen.www.ui.activity.SimpleWebActivity
import com.lannofen.www.ui.adapter.CategoryAdapter
import com.lannofen.www.ui.adapter.GoodsGridListAdapter
import com.lannofen.www.ui.adapter.GoodsListPagerAdapter
import com.lannofen.www.ui.pop.PopFilter

import kotlinx.android.synthetic.main.fragment_goods2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsFragment2 : BaseFragment(), HomeGoodsContract.View,
    PopFilter.OnGoodsFilterListener, CategoryAdapter.OnSecondAdapterSelectedChangedListener {

    /**
     * pageNo is compared as the string "1". A first page replaces the grid and stops the refresh
     * spinner; any later page is appended. Load-more stays open while the server count exceeds the
     * adapter's item count: with a count of 45 and 40 items it stays on, and with 40 and 40 it
     * turns off.
     */
    override fun onGetGoodsList(data: GoodsPageResp) {
        if(data.pageNo == "1") {
            refreshLayout.isRefreshing = false
            goodsAdapter.setNewData(data.goods)
        } else {
            goodsAdapter.addData(data.goods)
        }

        val total  = data.count
        goodsAdapter.openLoadMore(total>goodsAdapter.itemCount)
    }

    /**
     * A null item leaves category null, so refresh requests the categories again instead of
     * listing goods.
     */
    override fun OnSecondAdapterSelectedChanged(
        index: Int,
        item: GoodsCategoryResp?
    ) {
        category = item
        refreshLayout.isRefreshing = true
        refresh()
    }
    override fun onGoodsFilter(
        mType: String,
        mSortType: String,
        mGoodsTag: String
    ) {
        // The categoryId from the last refresh is kept. Only the filter fields change, and paging
        // restarts at page 1.
        req.apply {
            goodsTag = mGoodsTag
            sortType = mSortType
            type = mType
            pageNo = 1
            refreshLayout.isRefreshing = true
        }
        // Filtered results always come from req, so load-more must not page req2.
        isThqList = false
        presenter!!.getGoods(req)
    }
    override fun onGetGoodsTag(data: List<String>) {
        // The popup is built once from the first tag list, and later clicks reuse it without
        // requesting tags again.
        if (mPop == null) {
            mPop = PopFilter(activity as Activity, data)
            mPop!!.setOnGoodsFilterListener(this)
        }

        mPop!!.show(tv_filter)
    }

    /**
     * Two entries are put in front of the server list: one with an empty id at index 0, and one
     * built from the stored "name" and "id" preferences at index 1. The server's list object
     * itself is modified.
     */
    override fun onGetGoodsCategory(data: List<GoodsCategoryResp>) {
        name1 = SPUtil.get(mContext,"name","") as String
        id1 = SPUtil.get(mContext,"id","") as String
        val goodsCategoryResp1 = GoodsCategoryResp().apply {
            name = "全部"
            id = ""
        }
        (data as MutableList<GoodsCategoryResp>).add(0,goodsCategoryResp1)
        val goodsCategoryResp = GoodsCategoryResp().apply {
            name = name1
            id = id1
        }
        data.add(1,goodsCategoryResp)
        // A copy is taken, so later changes to the presenter's list do not reach the adapter.
        listTitle = data.toList()

        categoryAdapter.setNewData(listTitle)
        // A preselected indexCategory wins. Otherwise the empty-id entry is chosen.
        category = indexCategory?: data[0]
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_goods2, container, false)
    }
    /**
     * These must be assigned by onGetGoodsCategory before refresh reads them after its
     * null-category check, or the lateinit access throws.
     */
    private lateinit var name1: String
    private lateinit var id1: String
    val req = GoodsListReq()
    val req2 = THQListResp()
    lateinit var categoryAdapter: CategoryAdapter
    var presenter: HomeGoodsPresenter? = null
    lateinit var goodsAdapter: GoodsGridListAdapter


    /**
     * setIndex returns the adapter position of the given category, and the category list scrolls
     * to that position.
     */
    fun changeIndex(category : GoodsCategoryResp){
        recycler_second.scrollToPosition(categoryAdapter.setIndex(category))
    }

    var category: GoodsCategoryResp? = null
    /** True while the list shown came from thqList (req2), so load-more pages req2. */
    private var isThqList = false
    fun refresh() {
        // Before the categories arrive (or after their request failed) there is nothing to list:
        // they are asked for again, and their arrival refreshes.
        if (category == null) {
            presenter!!.goodsCategory()
            return
        }
        // This matches only the entry built from the stored preferences. For example, with stored
        // id "7" and name "A", selecting {id "7", name "A"} pages req2, while {id "7", name "B"}
        // pages req.
        isThqList = category!!.id == id1 && category!!.name == name1
        if(isThqList){
            req2.apply {
                cid = "32"
                pageNo = 1
            }
            presenter!!.thqList(req2)
        } else {
            // Switching category clears any filter chosen in the popup.
            req.apply {
                categoryId = category!!.id
                goodsTag = ""
                sortType = ""
                type = ""
                pageNo = 1
            }
            presenter!!.getGoods(req)
        }
    }

    var mPop: PopFilter? = null
    var listTitle: List<GoodsCategoryResp>? = null
    var mGoodsListPagerAdapter: GoodsListPagerAdapter? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        presenter = HomeGoodsPresenter(mContext, this)
        initView()
        setListener()
        presenter!!.goodsCategory()
    }

    fun initView() {
        categoryAdapter = CategoryAdapter(ArrayList(), this);
        goodsAdapter = GoodsGridListAdapter(ArrayList(),1)
        mGoodsListPagerAdapter = GoodsListPagerAdapter(childFragmentManager)
        recycler_second.layoutManager = LinearLayoutManager(mContext)
        recycler_second.adapter = categoryAdapter

        // 列表
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = GridLayoutManager(mContext, 2)
        // 内容为空
        val emptyView = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_empty_list, recyclerview.parent as ViewGroup, false)
        goodsAdapter = GoodsGridListAdapter(ArrayList(),1)
        goodsAdapter.setEmptyView(emptyView)
        recyclerview.adapter = goodsAdapter
        goodsAdapter.isFirstOnly(false)
        // After the view is set up, load-more is enabled or disabled per page by onGetGoodsList.
        goodsAdapter.openLoadMore(Constant.PAGE_SIZE,true)
        goodsAdapter.setOnLoadMoreListener {
            loadMore()
        }

        refreshLayout.setOnRefreshListener {
            refresh()
        }
    }


    /**
     * Only the page number of the request behind the current list advances. Its other fields stay
     * as the last refresh or filter set them.
     */
    fun loadMore() {
            if (isThqList) {
                ++req2.pageNo
                presenter!!.thqList(req2)
                return
            }
            req.apply {
                ++pageNo
            }
            presenter!!.getGoods(req)

    }
    /**
     * Runs on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: MsgEvent) {
        if (e.hasNewMsg) {
            message.setImageResource(R.drawable.ic_home_message_has)
        } else {
            message.setImageResource(R.drawable.ic_home_message)
        }
    }

    private fun setListener() {
        // The click does nothing when the user is not logged in. Otherwise the session token is
        // appended directly to the message page URL.
        message.setOnClickListener {
            val isLogin = UserInfoManager.getInstance().isLogin
            if (isLogin) {
                var intent = Intent(mContext, SimpleWebActivity::class.java)
                intent.putExtra("url", H5Url.getMessage() + UserInfoManager.getInstance().token)
                intent.putExtra("title", "消息管理")
                startActivity(intent)
            }
        }
        view_search.setOnClickListener {
            var intent = Intent(mContext, SearchGoodsActivity::class.java)
            startActivity(intent)
        }

        // The first click only requests tags. The popup is shown later by onGetGoodsTag.
        tv_filter.setOnClickListener {
            if (mPop == null) {
                presenter!!.goodsTag()
            } else {
                mPop!!.show(tv_filter)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated, so each view lifetime registers
        // once.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance() = GoodsFragment2()
        /**
         * It is kept in the companion, so it outlives any single fragment. When it is non-null, it
         * replaces the default first entry as the selection once categories load.
         */
        var indexCategory: GoodsCategoryResp? = null
    }

}
