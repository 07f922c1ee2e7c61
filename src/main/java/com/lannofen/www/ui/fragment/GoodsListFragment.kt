/*
 * Shows a paged list of goods for the category passed in through the fragment arguments, with
 * pull-to-refresh, load-more and filtering. All loads share one GoodsListReq. Pull-to-refresh,
 * refresh, loadMore and filter each change its page number or filters and then hand it to the
 * presenter. The presenter answers through onGetGoodsList, which replaces the list for page "1"
 * and appends for later pages. It then keeps load-more open while the server's total count is
 * larger than what the adapter holds. onViewCreated must create the presenter and adapter before
 * any of these methods run.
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
import com.lannofen.www.bs.c.GoodsListContract
import com.lannofen.www.bs.p.GoodsListPresenter
import com.lannofen.www.entity.req.GoodsListReq
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.GoodsPageResp
import com.lannofen.www.ui.adapter.GoodsListAdapter

import kotlinx.android.synthetic.main.fragment_goods_list.*

class GoodsListFragment : BaseFragment(), GoodsListContract.View {
    // Created in onViewCreated. refresh, loadMore and filter dereference it with !!, so calling
    // them before the view exists throws.
    var presenter: GoodsListPresenter? = null
    var adapter: GoodsListAdapter? = null
    var category: GoodsCategoryResp? = null
    // One request object reused for every load, so categoryId, filters and pageNo carry over
    // between calls; each entry point resets or bumps only the fields it needs.
    val req = GoodsListReq()

    companion object {
        // The category is stored as a Serializable under "category", the key onViewCreated reads
        // back, so it survives fragment recreation.
        fun newInstance(category: GoodsCategoryResp): GoodsListFragment {
            val farg = GoodsListFragment()
            val bundle = Bundle()
            bundle.putSerializable("category", category)
            farg.arguments = bundle
            return farg
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_goods_list, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast allows null, but the next lines use category!!, so the fragment has to be built
        // through newInstance.
        category = arguments.getSerializable("category") as GoodsCategoryResp?
        presenter = GoodsListPresenter(mContext,this)
        initView()
        // The category id must be on the request before the first getGoods; the page number is
        // left at whatever GoodsListReq starts with.
        req.categoryId = category!!.id
        presenter!!.getGoods(req)
    }

    fun initView(){
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        adapter = GoodsListAdapter(arrayListOf())
        // Inflated against the RecyclerView's parent with attachToRoot false, so it gets that
        // parent's layout params without being added to it.
        adapter!!.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty_list, recyclerview.parent as ViewGroup, false))
        recyclerview.adapter = adapter
        adapter!!.isFirstOnly(false)
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadMore()
            }
        })
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Pull-to-refresh keeps the current filters and only goes back to the first page.
                req.pageNo = 1
                presenter!!.getGoods(req)
            }

        })
    }

    fun refresh(){
        // Reloads only when at least one filter is set. With goodsTag "hot", all three are cleared
        // and page 1 is requested; with all three already empty, nothing is sent.
        if(req.goodsTag!=""||req.sortType!=""||req.type!=""){
            req.goodsTag = ""
            req.sortType = ""
            req.type = ""
            req.pageNo = 1
            presenter!!.getGoods(req)
        }
    }

    fun loadMore(){
        // The page number advances before the request; filter, refresh and pull-to-refresh set it
        // back to 1.
        req.pageNo++
        presenter!!.getGoods(req)
    }
    fun filter(mType:String,mSortType:String,mGoodsTag:String){
        req.goodsTag = mGoodsTag
        req.sortType = mSortType
        req.type = mType
        req.pageNo = 1
        // Starts the spinner here because only the page-1 branch of onGetGoodsList turns it off.
        refreshLayout.isRefreshing = true
        presenter!!.getGoods(req)
    }


    override fun onGetGoodsList(data: GoodsPageResp) {
        // pageNo arrives as a string. Page "1" replaces the data and stops the refresh spinner,
        // and any other page is appended.
        if(data.pageNo=="1"){
            refreshLayout.isRefreshing = false
            adapter!!.setNewData(data.goods)
        }else{
            adapter!!.addData(data.goods)
        }
        // Load-more stays open while the total exceeds the items in the adapter. For example, a
        // count of 25 with 20 shown stays open, and 25 shown closes it.
        adapter!!.openLoadMore(data.count > adapter!!.itemCount);

    }
}
