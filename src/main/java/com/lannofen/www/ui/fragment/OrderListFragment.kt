/*
 * Shows one tab of the user's orders, whose type comes from the "state" argument, with paging and
 * pull-to-refresh. The row buttons in OrderAdapter call onAction, which either asks for
 * confirmation and sends a presenter request, or opens another activity. The tapped row is kept in
 * pos and item, so presenter success callbacks and OrderActionEvent can update that row through
 * onStatusChangeSuccess. On tab index 0 it edits the row in place; on any other index it removes
 * it. The fragment is registered with EventBus from onViewCreated until onDestroy; pay-success
 * events reload at once, and status-change events mark the list for reload on the next onReShow.
 */
package com.lannofen.www.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lannofen.base.BaseFragment
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.DialogUtil
import com.lannofen.view.MySwipeRefreshLayout
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.OrderContract
import com.lannofen.www.bs.p.OrderPresenter
import com.lannofen.www.entity.event.OrderActionEvent
import com.lannofen.www.entity.event.OrderStatuChangeEvent
import com.lannofen.www.entity.event.PaySuccessEvent
import com.lannofen.www.entity.req.OrderInfoReq
import com.lannofen.www.entity.req.OrderListReq
import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.entity.resp.OrderListResp
import com.lannofen.www.entity.resp.OrderWuLiuBean
import com.lannofen.www.entity.resp.ReceivingResp
import com.lannofen.www.toast
import com.lannofen.www.ui.activity.H5Activity
import com.lannofen.www.ui.activity.OrderListAct
import com.lannofen.www.ui.activity.PublishEveActivity
import com.lannofen.www.ui.activity.RefundDetailActivity
import com.lannofen.www.ui.activity.RefundTypeActivity
import com.lannofen.www.ui.activity.SelectPayTypeAct
import com.lannofen.www.ui.activity.SimpleWebActivity
import com.lannofen.www.ui.adapter.OrderAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListFragment : BaseFragment(), OrderContract.View, OrderAdapter.OrderListener {
    /**
     * Replaced by the "state" argument in onViewCreated. Comparing it to "1" decides whether the
     * host OrderListAct is told to show or hide its message.
     */
    var mOrderType: String = "0"
    var adapter: OrderAdapter? = null
    val reqOrderList: OrderListReq = OrderListReq()
    /**
     * Set by onReShow. A value of 0 makes onStatusChangeSuccess update rows in place, and any
     * other value makes it remove them.
     */
    var currentIndex = 0
    var presenter: OrderPresenter? = null
    /**
     * When true, the next onReShow clears and reloads the list. It is set on view creation and on
     * OrderStatuChangeEvent.
     */
    var boolRefresh: Boolean = false
    /**
     * pos and item hold the row of the most recent action. A success callback applies to whatever
     * row is stored when the response arrives.
     */
    var pos: Int = 0
    var item: OrderBean? = null

    companion object {
        fun newInstance(state: String): OrderListFragment {
            val frag = OrderListFragment()
            val b = Bundle()
            b.putString("state", state)
            frag.arguments = b
            return frag
        }
    }

    /**
     * Only records the row here and starts no navigation.
     */
    override fun gotoDetail(pos: Int, item: OrderBean) {
        this.pos = pos
        this.item = item
    }

    /**
     * The row is stored first so the later success callback or OrderActionEvent can find it.
     */
    override fun onAction(action: OrderContract.Action, pos: Int, item: OrderBean) {
        this.pos = pos
        this.item = item
        when (action) {
            OrderContract.Action.CANCEL -> {
                showAlertDialog("提示", "您确定要取消该订单吗？", object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = OrderInfoReq()
                        // The dialog callbacks use the item parameter captured at tap time, not
                        // the item field.
                        req.id = item.id
                        showProgressDialog("取消订单中", false)
                        presenter!!.cancelOrder(req)

                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                        dialog!!.dismiss()
                    }

                })
            }
            OrderContract.Action.DELETE -> {
                showAlertDialog("提示", "您确定要删除该订单吗？", object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = OrderInfoReq()
                        req.id = item.id
                        showProgressDialog("删除订单中", false)
                        presenter!!.deleteOrder(req)

                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                        dialog!!.dismiss()
                    }

                })
            }
            OrderContract.Action.RECEIVING -> {
                // Here the negative button confirms receipt, the positive one only closes the dialog
                showAlertDialog("确认收货后将不支持退货", "请谨慎选择是否立即确认收货？",
                    "取消", "确认", true,
                    object : DialogUtil.DialogButtonClickListener {
                        override fun onPositiveButtonClick(dialog: DialogInterface?) {
                            dialog!!.dismiss()
                        }

                        override fun onNegativeButtonClick(dialog: DialogInterface?) {
                            val req = OrderInfoReq()
                            req.id = item.id
                            showProgressDialog("确认中", false)
                            presenter!!.receivingOrder(req)

                        }

                    })
            }
            OrderContract.Action.PAY -> {
                val intent = Intent(mContext, SelectPayTypeAct::class.java)
                // The order number goes under the TYPE key, and the MUCH extra is fixed at "0.00".
                // Any PaySuccessEvent that arrives later reloads the list from page 1.
                intent.putExtra(SelectPayTypeAct.ORDER_ID, item.id)
                intent.putExtra(SelectPayTypeAct.BALANCE_PAY, item.isPayBalance)
                intent.putExtra(SelectPayTypeAct.TYPE, item.orderNo)
                intent.putExtra(SelectPayTypeAct.MUCH, "0.00")
                startActivity(intent)
            }
            OrderContract.Action.REMIND -> {
                // A reminder changes no row; remindOrderSuccess only shows a toast.
                val req = OrderInfoReq()
                req.id = item.id
                showProgressDialog("提醒发货中", false)
                presenter!!.remind(req)

            }
            OrderContract.Action.EVALUATE -> {
                val intent = Intent(mContext, PublishEveActivity::class.java)
                intent.putExtra("order", item)
                startActivity(intent)
            }
            OrderContract.Action.REFUND -> {
                val intent = Intent(mContext, RefundTypeActivity::class.java)
                intent.putExtra("order", item)
                startActivity(intent)
            }
            OrderContract.Action.REFUND_DETAIL -> {
                val intent = Intent(mContext, RefundDetailActivity::class.java)
                intent.putExtra("id", item.id)
                startActivity(intent)
            }
            OrderContract.Action.LOOK_EVALUATE -> {
                val intent = Intent(context, H5Activity::class.java)
                intent.putExtra(H5Activity.TITLE, "评价详情")
                // The order id is appended right after H5Url.look_eva, then the token as a Token
                // query parameter, so look_eva must end where an id can follow.
                intent.putExtra(H5Activity.URL, H5Url.look_eva + item.id + "&Token=" + UserInfoManager.getInstance().token)
                context!!.startActivity(intent)
            }
            else -> {}
        }
    }

    override fun refundRevocationSuccess() {
    }

    /**
     * Example: a cancel on tab 0 sets row pos's orderStatus to "6" and redraws; the same cancel on
     * another tab removes the row and re-checks the host's message.
     */
    private fun onStatusChangeSuccess(action: OrderContract.Action) {
        if (currentIndex == 0) {
            when (action) {
                OrderContract.Action.PAY -> adapter!!.changeStatus(pos, "3")
                OrderContract.Action.CANCEL -> adapter!!.changeStatus(pos, "6")
                OrderContract.Action.DELETE -> {
                    // Removing a row shifts the rows after it, so the stored pos no longer points
                    // at the same order.
                    adapter!!.remove(pos)
                    checkIsHadPay()
                }
                // Refund and refund revocation reload the whole list from page 1 instead of
                // patching the row.
                OrderContract.Action.REFUND -> onRefesh()
                OrderContract.Action.REFUND_REVOCATION -> onRefesh()
                OrderContract.Action.RECEIVING -> adapter!!.changeStatus(pos, "4")
                OrderContract.Action.EVALUATE -> {
                    // The stored item is changed and written back at pos, so pos must still index
                    // that order.
                    item!!.evaluateStatus = "1"
                    adapter!!.changeStatus(pos, item!!)
                }
                else -> {}
            }
        } else {
            when (action) {
                OrderContract.Action.PAY -> {
                    adapter!!.remove(pos)
                    checkIsHadPay()
                }
                OrderContract.Action.CANCEL -> {
                    adapter!!.remove(pos)
                    checkIsHadPay()
                }
                OrderContract.Action.REFUND_REVOCATION -> adapter!!.remove(pos)
                OrderContract.Action.RECEIVING -> adapter!!.remove(pos)
                OrderContract.Action.DELETE -> adapter!!.remove(pos)
                OrderContract.Action.REFUND -> adapter!!.remove(pos)
                OrderContract.Action.EVALUATE -> adapter!!.remove(pos)
                else -> {}
            }
        }
    }

    override fun receivingOrderSuccess(data: ReceivingResp) {
        toast("确认收货成功")
        onStatusChangeSuccess(OrderContract.Action.RECEIVING)
        // The seller dialog appears only when memberType equals "1"; the list update above has
        // already happened.
        if (data.memberType == "1") {
            showAlertDialog("提示", "您已成为卖家，快去邀请好友吧！", object : DialogUtil.DialogButtonClickListener {
                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    val intent = Intent(mContext, SimpleWebActivity::class.java)
                    // The token is concatenated directly onto H5Url.toSeller.
                    intent.putExtra("url", H5Url.toSeller + UserInfoManager.getInstance().token)
                    intent.putExtra("title", "卖家中心")
                    startActivity(intent)
                }

                override fun onNegativeButtonClick(dialog: DialogInterface?) {
                    dialog!!.dismiss()
                }

            })
        }

    }

    override fun cancelOrderSuccess() {
        toast("取消订单成功")
        onStatusChangeSuccess(OrderContract.Action.CANCEL)
    }

    override fun deleteOrderSuccess() {
        toast("删除订单成功")
        onStatusChangeSuccess(OrderContract.Action.DELETE)
    }

    override fun getOrderListSuccess(data: OrderListResp) {
        // The spinner is stopped for every page. Views are found by id because this fragment
        // inflates a shared layout.
        view!!.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        // pageNo is an Int here. Page 1 replaces the data, and later pages are appended.
        if (data.pageNo == 1) {

            adapter!!.setNewData(data.orders)

            // For order type "1", an empty first page tells the host to hide its message. The cast
            // requires the host activity to be OrderListAct.
            if (mOrderType == "1") {
                if (adapter!!.itemCount == 0)
                    (activity as OrderListAct).hindMsg()

            }
        } else {
            adapter!!.addData(data.orders)
        }
        // Same rule as the goods list: load-more stays open while the total count exceeds the
        // items held.
        adapter!!.openLoadMore(data.count > adapter!!.itemCount)
    }

    override fun remindOrderSuccess() {
        showToast("提醒发货成功")
    }

    override fun getOrderInfoSuccess(data: OrderWuLiuBean) {

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.layout_recyclerview_with_refresh, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The @Subscribe handlers below run on the main thread until onDestroy unregisters them.
        EventBus.getDefault().register(this)
        // newInstance always supplies "state"; without it the !! throws.
        mOrderType = arguments!!.getString("state")!!
        reqOrderList.orderType = mOrderType
        presenter = OrderPresenter(mContext, this)
        adapter = OrderAdapter(arrayListOf())
        adapter!!.listener = this
        adapter!!.isFirstOnly(false)
        adapter!!.openLoadMore(Constant.PAGE_SIZE, true)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(mContext)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerview).hasFixedSize()
        val inflater = LayoutInflater.from(mContext)
        // Inflated against the RecyclerView's parent with attachToRoot false, so it takes that
        // parent's layout params.
        val viewNoData = inflater.inflate(R.layout.layout_empty_list, this.view!!.findViewById<RecyclerView>(R.id.recyclerview).parent as ViewGroup, false)
        adapter!!.setEmptyView(viewNoData)
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page number is increased before the request and goes back to 1 in onRefesh.
                reqOrderList.pageNo = reqOrderList.pageNo + 1
                presenter!!.getOrderList(reqOrderList)
            }
        })

        this.view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        presenter!!.getOrderList(reqOrderList)
        this.view!!.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(mContext!!.resources.getColor(R.color.colorPrimary))
        this.view!!.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onRefesh()
            }

        })
        // Marks the list so the first onReShow after view creation clears and reloads it.
        boolRefresh = true
    }


    /**
     * Keeps the order type and goes back to the first page; getOrderListSuccess then replaces the
     * data.
     */
    private fun onRefesh() {
        reqOrderList.pageNo = 1
        presenter!!.getOrderList(reqOrderList)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OrderStatuChangeEvent) {
        // A status change elsewhere does not reload now; it waits for the next onReShow.
        boolRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PaySuccessEvent) {
        // A successful payment reloads at once, with a non-cancelable progress dialog.
        showProgressDialog("刷新中", false)
        onRefesh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OrderActionEvent) {
        // Applies the action to the stored pos and item as if the matching presenter call had
        // succeeded here.
        onStatusChangeSuccess(e.action)
    }

    fun onReShow(currentIndex: Int) {
        // Stored before anything else so later status updates pick the in-place or removal path
        // for this tab.
        this.currentIndex = currentIndex
        if (boolRefresh) {
            // Clears the old rows before the page-1 reload so stale orders are not shown during
            // the request.
            adapter!!.clear()
            showProgressDialog("刷新中", false)
            onRefesh()
        }
    }

    /**
     * Only for order type "1": hides the host's message when the list is empty and shows it
     * otherwise.
     */
    private fun checkIsHadPay() {
        if (mOrderType == "1") {
            if (adapter!!.data.isEmpty()) {
                (activity as OrderListAct).hindMsg()
            } else {
                (activity as OrderListAct).showMsg()
            }
        }
    }
}

/**
 * Changes only the status string of the row at pos; pos outside data throws.
 */
private fun OrderAdapter.changeStatus(pos: Int, status: String) {
    data[pos].orderStatus = status
    notifyDataSetChanged()
}

/**
 * Replaces the whole row object at pos and redraws the list.
 */
private fun OrderAdapter.changeStatus(pos: Int, item: OrderBean) {
    data[pos] = item
    notifyDataSetChanged()
}
