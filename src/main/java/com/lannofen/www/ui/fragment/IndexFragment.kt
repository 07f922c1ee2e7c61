/*
 * Drives the home screen: onViewCreated creates an IndexPresenter bound to this view and calls
 * refresh, and the IndexContract.View callbacks (onGetBanner, onGetGoodsCategory, onGetThqPic,
 * onGetHotGoods, onGetPoly, onGetRankings) each fill one section of fragment_index. A refresh is
 * requested from onViewCreated, onResume, onHiddenChanged when shown again, and the
 * swipe-to-refresh gesture. onGetThqPic and onGetGoodsCategory share state so they can arrive in
 * either order, and rankData plus rankIndex together decide what setRank draws. The fragment is
 * registered on EventBus from onViewCreated to onDestroyView, so a MsgEvent can switch the message
 * icon.
 */
package com.lannofen.www.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lannofen.base.BaseFragment
import com.lannofen.user.UserInfoManager
import com.lannofen.util.GlideUtil
import com.lannofen.util.SPUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.IndexContract
import com.lannofen.www.bs.p.IndexPresenter
import com.lannofen.www.entity.event.MsgEvent
import com.lannofen.www.entity.resp.GoodsBean
import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.entity.resp.PolyResp
import com.lannofen.www.entity.resp.RankBean
import com.lannofen.www.entity.resp.RankResp
import com.lannofen.www.entity.resp.ThqOtherBean
import com.lannofen.www.log
import com.lannofen.www.toast
import com.lannofen.www.ui.activity.GoodsDetailActivity
import com.lannofen.www.ui.activity.H5Activity
import com.lannofen.www.ui.activity.ScanActivity
import com.lannofen.www.ui.activity.SearchGoodsActivity
import com.lannofen.www.ui.activity.SimpleWebActivity
import com.lannofen.www.ui.adapter.GoodsGridListAdapter
import com.lannofen.www.ui.banners.Banner
import com.lannofen.www.ui.banners.BannerHolderView
import com.lannofen.www.ui.banners.BannerUtil
import com.lannofen.www.ui.banners.HomeClassHolderView
import com.lannofen.www.ui.banners.ImageBean
import com.lannofen.www.ui.banners.SplitUtil

import kotlinx.android.synthetic.main.fragment_index.*
import kotlinx.android.synthetic.main.fragment_index.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexFragment : BaseFragment(), IndexContract.View {
    /**
     * Whether this is set is tested with isInitialized in onGetGoodsCategory; the three fields
     * below are read only after that check passes.
     */
    private lateinit var thqdata: ThqOtherBean
    private lateinit var title1:String
    private lateinit var relativePath1: String
    private lateinit var id1:String

    /**
     * Saves the special category's content, relativePath and id for later category layouts, and
     * stores its title and id through SPUtil under the keys "name" and "id".
     */
    override fun onGetThqPic(data: ThqOtherBean) {
        this.thqdata = data
      this.title1=data.content
      this.relativePath1= data.relativePath
      this.id1 = data.id

      SPUtil.put(mContext,"name",title1)
        SPUtil.put(mContext,"id",id1)
        // Categories that arrived first are laid out again, now with the inserted category.
        shownCategories?.let { onGetGoodsCategory(it) }
    }

    /** The server's categories as this page received them (the goods tab adds to the shared list). */
    private var shownCategories: List<GoodsCategoryResp>? = null


    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_index, container, false)
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives the view; each
         * onGetGoodsCategory replaces it with the server list, without the inserted category.
         */
        var goodsCategoryResps:List<GoodsCategoryResp>? = null
        fun newInstance(): IndexFragment {
            return IndexFragment()
        }
    }

    /**
     * Stays null until onGetRankings runs; setRank then shows the empty state.
     */
    var rankData: RankResp? = null
    /**
     * Set by the segment control: 0 day, 1 week, 2 month, 3 season, any other value year.
     */
    var rankIndex = 0

    var presenter: IndexContract.Presenter? = null
    override fun onGetRankings(data: RankResp) {
        this.rankData = data
        setRank()
    }

    /**
     * Builds the category pager from scratch on each call, so the repeat call from onGetThqPic
     * replaces the earlier pages instead of adding to them.
     */
    override fun onGetGoodsCategory(data: List<GoodsCategoryResp>) {
        val list = mutableListOf<GoodsCategoryResp>()
        goodsCategoryResps = data
        // toList copies the list, so later changes to the caller's list do not alter what
        // onGetThqPic lays out again.
        shownCategories = data.toList()
        
        // The extra leading category exists only if onGetThqPic has already run. If the categories
        // arrive first, the page is built without it, and onGetThqPic builds it again.
        if(this::thqdata.isInitialized){
            // Only id, name and image are set on the inserted category; its other fields keep
            // GoodsCategoryResp's defaults.
            val insertAlbumCategory = GoodsCategoryResp()
            insertAlbumCategory.id = id1
            insertAlbumCategory.name = title1
            val THQImageBean = ImageBean()
            THQImageBean.relativePath = relativePath1
            insertAlbumCategory.image = THQImageBean
            list.add(0,insertAlbumCategory)
        }
        list.addAll(data.toList())
        // The list is handed to SplitUtil.splitList with 8 through getList, and each inner list
        // becomes one page of the category pager with its own indicator dot.
        BannerUtil.setPages(view.viewClass, MyHoler(), getList(list)).setPageIndicator(intArrayOf(R.drawable.ic_class_unselected, R.drawable.ic_class_selected)).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
    }

    /**
     * Ends the swipe spinner started by the pull gesture, then swaps the whole grid data; adapter
     * is created in initView, which runs before the first refresh.
     */
    override fun onGetHotGoods(data: List<GoodsBean>) {
        swipe.isRefreshing = false
        adapter!!.setNewData(data)

    }

    /**
     * A null result hides the whole section; otherwise the image is shown and tapping it opens the
     * goods detail for this poly id.
     */
    override fun onGetPoly(data: PolyResp?) {
        if (data == null) {
            viewJHS.visibility = View.GONE
        } else {
            viewJHS.visibility = View.VISIBLE
            GlideUtil.loadRoundConnerImg(mContext, data.image.relativePath, imgPoly)
            // The listener is set again on every call, so a tap always uses the id from the latest
            // response.
            imgPoly.setOnClickListener {
                val intent = Intent(mContext, GoodsDetailActivity::class.java)
                intent.putExtra(GoodsDetailActivity.ID, data.id)
                mContext.startActivity(intent)
            }
        }
    }


    /**
     * The click listener captures this banners list, so the clicked position is looked up in the
     * list from the most recent call.
     */
    override fun onGetBanner(banners: List<Banner>) {
        BannerUtil.setBannerPages(convenientBanner, BannerHolder(), banners).setPageIndicator(intArrayOf(R.drawable.ic_banner_unselected, R.drawable.ic_banner_selected)).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        convenientBanner.setOnItemClickListener {
            val data = banners[it]
            // Choice of target: a non-empty goodsId opens the goods detail; otherwise a non-empty
            // id opens H5Activity at H5Url.active plus that id; if both are empty the tap does
            // nothing.
            if (data.goodsId != null && data.goodsId != "") {
                val intent2 = Intent(context, GoodsDetailActivity::class.java)
                intent2.putExtra(GoodsDetailActivity.ID, data.goodsId)
                context!!.startActivity(intent2)
            } else {
                if (!StringUtil.isEmpty(data.id)) {
                    val intent2 = Intent(context, H5Activity::class.java)
                    intent2.putExtra(H5Activity.TITLE, data.name)
                    intent2.putExtra(H5Activity.URL, H5Url.active + data.id)
                    context!!.startActivity(intent2)
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-scrolls every 4000 ms; onStop stops it, so it runs only while the page is visible.
        convenientBanner.startTurning(4000)
        log("onResume")
        // On first display both onViewCreated and onResume run, so refresh is requested twice.
        presenter!!.refresh()

    }

    override fun onStop() {
        super.onStop()
        convenientBanner.stopTurning()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView, so a recreated view registers again only after
        // the old one has unregistered.
        EventBus.getDefault().register(this)
        // Must be created before setListener and refresh, because every listener and callback path
        // dereferences presenter with !!.
        presenter = IndexPresenter(context!!, this)
        initView()
        setListener()

        presenter!!.refresh()
    }

    /**
     * Called when a fragment transaction hides or shows this fragment; only becoming visible
     * triggers a reload.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        log("onHiddenChanged")
        if (!hidden) {
            refreshData()
        }
    }

    fun refreshData() {
        presenter!!.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    var adapter: GoodsGridListAdapter? = null

    fun initView() {
        // Changing the tab only redraws from the stored rankData; it does not fetch again.
        segmentControlView.setOnSegmentChangedListener { newSelectedIndex ->
            rankIndex = newSelectedIndex
            setRank()
        }
        recycler_view.hasFixedSize()
        recycler_view.layoutManager = GridLayoutManager(mContext, 2)
        listGoods = mutableListOf()
        for (i in 0..11) {
            listGoods!!.add("")
        }
        adapter = GoodsGridListAdapter(mutableListOf(), 0)
        recycler_view.adapter = adapter
        // Two-column spacing with space 8: column 0 gets left 0 and right 8 - 4 = 4, column 1 gets
        // left 4 and right 8 - 8 = 0, so columns are 8 apart with no outer margin, and each item
        // has 8 above it.
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                val space = 8
                val column = parent.getChildAdapterPosition(view) % 2
                outRect.left = column * space / 2
                outRect.right = space - (column + 1) * space / 2
                outRect.top = space
            }
        })
    }

    /**
     * Shows the first three ranks for the list chosen by rankIndex, or the empty state when there
     * is no data.
     */
    private fun setRank() {
        if (rankData == null) {
            //未获取到数据或没有排行数据，默认显示
            viewRank1.visibility = View.INVISIBLE
            viewRank2.visibility = View.INVISIBLE
            viewRank3.visibility = View.INVISIBLE
            viewRankEmpty.visibility = View.VISIBLE
        } else {
            val rankList = if (rankIndex == 0) {
                rankData!!.day
            } else if (rankIndex == 1) {
                rankData!!.week
            } else if (rankIndex == 2) {
                rankData!!.month
            } else if (rankIndex == 3) {
                rankData!!.season
            } else {
                rankData!!.year

            }
            // With one or two entries, setRankBean fills what it can and the blocks below put a
            // default avatar and the "not yet ranked" label into slot 2 and/or 3; with three or
            // more, no placeholders are used.
            if (rankList.isNotEmpty()) {
                iv_cover.visibility = View.GONE
                setRankBean(rankList)
                viewRankEmpty.visibility = View.INVISIBLE

                // Example: one entry with ranking "1" fills slot 1, then slots 2 and 3 get the
                // default avatar and empty sales and bonus text.
                if (rankList.size == 1) {
                    viewRank2.visibility = View.VISIBLE
                    GlideUtil.loadCircleImgDefault(mContext, imgRank2)
                    tvRankName2.text = "暂未上榜"
                    tvRankSales2.text = ""
                    tvRankBonus2.text = ""

                    viewRank3.visibility = View.VISIBLE
                    GlideUtil.loadCircleImgDefault(mContext, imgRank3)
                    tvRankName3.text = "暂未上榜"
                    tvRankSales3.text = ""
                    tvRankBonus3.text = ""

                }
                if(rankList.size == 2){
                    viewRank3.visibility= View.VISIBLE
                    GlideUtil.loadCircleImgDefault(mContext,imgRank3)
                    tvRankName3.text ="暂未上榜"
                    tvRankSales3.text = ""
                    tvRankBonus3.text = ""

                }


            } else {
                // An empty list for the chosen period shows the cover image and empty view and
                // hides all three slots.
                iv_cover.visibility = View.VISIBLE
                viewRank1.visibility = View.INVISIBLE
                viewRank2.visibility = View.INVISIBLE
                viewRank3.visibility = View.INVISIBLE
                viewRankEmpty.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Places each entry by its ranking string, not by its list position; rankings other than "1",
     * "2" or "3" are ignored, and if two entries share a ranking the later one wins.
     */
    private fun setRankBean(rankList: List<RankBean>) {
        rankList.forEach {
            when (it.ranking) {
                "1" -> {
                    viewRank1.visibility = View.VISIBLE
                    GlideUtil.loadCircleImg(mContext, it.avatar.relativePath, imgRank1)
                    tvRankName1.text = it.nickName
                    // Sales get a "销售" (sales) prefix and bonus a ¥ prefix; both are joined as
                    // given, without formatting.
                    tvRankSales1.text = "销售" + it.sales
                    tvRankBonus1.text = "¥" + it.bonus
                }
                "2" -> {

                    viewRank2.visibility = View.VISIBLE
                    GlideUtil.loadCircleImg(mContext, it.avatar.relativePath, imgRank2)
                    tvRankName2.text = it.nickName
                    tvRankSales2.text = "销售" + it.sales
                    tvRankBonus2.text = "¥" + it.bonus
                }
                "3" -> {
                    viewRank3.visibility = View.VISIBLE
                    GlideUtil.loadCircleImg(mContext, it.avatar.relativePath, imgRank3)
                    tvRankName3.text = it.nickName
                    tvRankSales3.text = "销售" + it.sales
                    tvRankBonus3.text = "¥" + it.bonus

                }
            }
        }
    }


    var listGoods: MutableList<String>? = null

    private fun getList(listClass: MutableList<GoodsCategoryResp>): List<List<GoodsCategoryResp>> {
        return SplitUtil.splitList(listClass, 8)
    }


    private fun setListener() {
        // Acts only for a logged-in user, appending the current token to H5Url.message; for a
        // guest the tap does nothing.
        message.setOnClickListener {
            if (UserInfoManager.getInstance().isLogin) {
                val intent = Intent(mContext, SimpleWebActivity::class.java)
                intent.putExtra("url", H5Url.message + UserInfoManager.getInstance().token)
                intent.putExtra("title", "消息管理")
                startActivity(intent)
            }

        }

        view_search.setOnClickListener {
            startActivity(Intent(mContext, SearchGoodsActivity::class.java))
        }
        imSC.setOnClickListener {


            // requestEach emits one result for the camera permission; the scanner opens only if it
            // is granted, otherwise a toast is shown.
            RxPermissions(activity!!)
                    .requestEach(Manifest.permission.CAMERA)//弹框提示
                    .subscribe { permission ->
                        if (permission.granted) {
                            startActivity(Intent(mContext, ScanActivity::class.java))
                        } else {
                            toast("已拒绝")
                        }
                    }
        }
        // The spinner this starts is cleared in onGetHotGoods.
        swipe.setOnRefreshListener {
            presenter!!.refresh()
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    fun checkPermissionAllGranted(context: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false
            }
        }
        return true
    }

    /**
     * Gives the category pager one HomeClassHolderView per page.
     */
    class MyHoler : CBViewHolderCreator<HomeClassHolderView> {
        override fun createHolder(): HomeClassHolderView {
            return HomeClassHolderView()
        }

    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the ImageView can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: MsgEvent) {
        if (e.hasNewMsg) {
            message.setImageResource(R.drawable.ic_home_message_has)
        } else {
            message.setImageResource(R.drawable.ic_home_message)
        }
    }


    /**
     * Gives the top banner one BannerHolderView per page.
     */
    class BannerHolder : CBViewHolderCreator<BannerHolderView> {
        override fun createHolder(): BannerHolderView {
            return BannerHolderView()
        }

    }
}
