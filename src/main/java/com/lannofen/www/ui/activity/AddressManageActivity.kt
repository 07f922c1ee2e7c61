/*
 * Shows a paged list of the user's addresses and lets them add, edit, delete or set a default
 * address, or pick one when opened with the "isSelect" extra. Requests go from getData through
 * AddressManagePresenter, and the results come back to addressListSuccess. That method appends a
 * page or replaces the list, depending on whether a load-more or a refresh started the request.
 * The isOnRefresh and isLoadMore flags keep refresh and load-more from overlapping, and mPageNo
 * holds the page to fetch. An AddressManageEvent on the bus triggers a refresh, so the
 * registration in onCreate is undone in onDestroy.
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
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.util.DialogUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.AddressManageContract
import com.lannofen.www.bs.p.AddressManagePresenter
import com.lannofen.www.entity.event.AddressDeleteEvent
import com.lannofen.www.entity.event.AddressManageEvent
import com.lannofen.www.entity.event.SelectAddressevent
import com.lannofen.www.entity.req.AddAddressReq
import com.lannofen.www.entity.req.DeleAddressReq
import com.lannofen.www.entity.req.PageRequest
import com.lannofen.www.entity.resp.AddressBean
import com.lannofen.www.ui.adapter.AddressListAdapter

import kotlinx.android.synthetic.main.activity_address_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressManageActivity : BaseToolBarActivity(),SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener,AddressManageContract.View {

    var pageRequest:PageRequest?= null//地址列表请求参数
    var presenter:AddressManagePresenter?=null
    var adapter: AddressListAdapter? = null
    /**
     * True when the caller opened this screen to choose an address. Tapping an item then sends it
     * by event and closes the screen.
     */
    var isSelect=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_manage)

        // Registered before the first request, so an AddressManageEvent can arrive and trigger a
        // refresh at any time while the screen lives.
        EventBus.getDefault().register(this)

        setToolBarTitle("地址管理" )
        isSelect=intent.getBooleanExtra("isSelect",false)
        refreshLayout.setOnRefreshListener(this)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager= LinearLayoutManager(mContext)
        initAdapter()
        initListener()

        // Presenter and pageRequest must exist before getData, which dereferences pageRequest with
        // !!.
        presenter= AddressManagePresenter(this,this)
        pageRequest= PageRequest()
        getData()
    }

    private fun getData() {
        // Copies the current page number into the one shared request object, which every call
        // reuses.
        pageRequest!!.pageNo= mPageNo
        presenter?.addressList(pageRequest!!)
    }

    private fun initListener() {
        add.setOnClickListener {
            val intent= Intent(mContext,EditAddressActivity::class.java)
            startActivity(intent)
        }
    }


    private fun initAdapter() {
        val datas = ArrayList<AddressBean>()
        val inflater = LayoutInflater.from(mContext)
        val parent = recyclerview.parent as ViewGroup
        val mEmptyView = inflater.inflate(R.layout.view_empty, parent, false)
        adapter = AddressListAdapter(datas)
        adapter!!.setEmptyView(mEmptyView)

        adapter!!.openLoadAnimation()
        adapter!!.isFirstOnly(false)
        adapter!!.setOnLoadMoreListener(this)
        // Enables paging with Constant.PAGE_SIZE as the full page length. addressListSuccess
        // compares against the same size to decide whether more pages remain.
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        recyclerview.adapter=adapter
        adapter!!.setOnRecyclerViewItemChildClickListener(object :BaseQuickAdapter.OnRecyclerViewItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any>?, view: View, position: Int) {
                when(view.id){
                    R.id.clickView->{//选择地址
                        if(isSelect){
                            // The cast is needed because the listener's adapter is typed
                            // BaseQuickAdapter<Any>.
                            val data=adapter!!.data[position] as AddressBean
                            EventBus.getDefault().post(SelectAddressevent(data))
                            finish()
                        }
                    }
                    R.id.edit->{//编辑
                        val intent=Intent(mContext,EditAddressActivity::class.java)
                        val data=adapter!!.data[position] as AddressBean
                        intent.putExtra("address",data)
                        startActivity(intent)

                    }
                    R.id.defaulttClick->{//默认地址
                        val data=adapter!!.data[position] as AddressBean
                        // An address already marked "1" is left as it is. Any other value sends a
                        // modify request with every field copied and isDefault set to "1".
                        when(data.isDefault){
                            "1"->{
                                return
                            }
                            else->{
                                val req=AddAddressReq()
                                // The !! calls throw if the bean has no id, contact, phone or
                                // address. Province, city and district go through string
                                // templates, so a null there becomes the text "null".
                                req.id=data.id!!
                                req.province="${data.province}"
                                req.city="${data.city}"
                                req.district="${data.district}"
                                req.contact=data.contact!!
                                req.phone=data.phone!!
                                req.address=data.address!!
                                req.isDefault="1"
                                presenter?.modifyAddress(req)
                            }
                        }
                    }
                    R.id.tvDelete->{
                        // The address is deleted only after the user confirms. This handler does
                        // not remove the row from the adapter itself.
                        showAlertDialog("删除地址","确定要删除地址?",object : DialogUtil.DialogButtonClickListener {
                            override fun onPositiveButtonClick(dialog: DialogInterface?) {
                                val data=adapter!!.data[position] as AddressBean
                                val param=DeleAddressReq()
                                param.id=data.id!!
                                presenter?.deleAddress(param)
                                // In select mode the deleted id is posted, so whoever opened the
                                // screen for selection learns which address went away.
                                if(isSelect) {
                                    EventBus.getDefault().post(AddressDeleteEvent(data.id))
                                }
                            }

                            override fun onNegativeButtonClick(dialog: DialogInterface?) {

                            }
                        })
                    }
                }
            }
        })
    }


    /**
     * If PAGE_SIZE were 10, a load-more returning 10 items appends them and keeps paging open.
     * Returning 7 items appends them and closes paging, and null closes paging without appending.
     * A refresh replaces the whole list, or clears it on null or empty data so the empty view
     * shows.
     */
    override fun addressListSuccess(data: ArrayList<AddressBean>?) {
        if(isLoadMore){//上拉加载更多操作
            // The flag is cleared first, so the next load-more request passes the guard in
            // onLoadMoreRequested.
            isLoadMore=false
            if (data == null) {
                adapter?.notifyDataChangedAfterLoadMore(false)
            } else {
                if (data.size < Constant.PAGE_SIZE) {
                    adapter?.notifyDataChangedAfterLoadMore(data,false)
                } else {
                    adapter?.notifyDataChangedAfterLoadMore(data,true)
                }
            }

        }else{
            // Clearing this lets the next pull-to-refresh or load-more through the guards.
            isOnRefresh=false
            if(data==null||data.isEmpty()){
                adapter?.data?.clear()
                adapter?.notifyDataSetChanged()
            }else{
                adapter?.setNewData(data)
            }

        }
    }


    override fun onRefresh() {
        if(!isOnRefresh&&!isLoadMore){
            // Re-enables paging, which a short last page may have closed, then restarts from page
            // 1.
            adapter?.openLoadMore(Constant.PAGE_SIZE, true)
            isOnRefresh=true
            mPageNo=1
            getData()
        }else{
            // A refresh or load-more is already running, so the pull is ignored and the spinner
            // stopped.
            refreshLayout.isRefreshing=false
        }
    }


    override fun onLoadMoreRequested() {
        // Deferred with post. The guard drops the request while another load is in flight, so
        // mPageNo is not advanced twice for one page.
        recyclerview.post {
            if(isOnRefresh||isLoadMore){//已经在刷新中 或者加载跟多中
                return@post
            }

            isLoadMore=true
            mPageNo++
            getData()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        // Stops the pull-to-refresh spinner whenever the loading state ends.
        refreshLayout.isRefreshing=false
    }

    override fun onError(code: String, msg: String?) {
        super.onError(code, msg)
        // Stops the spinner on failure as well, so it does not keep spinning after an error.
        refreshLayout.isRefreshing=false
    }

    /**
     * Runs on the main thread when another screen posts AddressManageEvent. It goes through
     * onRefresh, so a load already in progress is not interrupted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AddressManageEvent) {
        onRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
        // Unregistering here ends the subscription taken in onCreate, so the bus no longer holds
        // this activity.
        EventBus.getDefault().unregister(this)
    }
}
