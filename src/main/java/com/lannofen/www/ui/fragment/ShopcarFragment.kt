/*
 * Shows the shopping cart, and lets the user change quantities, select rows, delete the selected
 * rows, or go to order confirmation with them. onViewCreated builds the presenter and adapter,
 * then calls getCarts, whose reply in getCartsSuccess fills the adapter and switches between the
 * empty and the cart layouts. Adapter callbacks lead to editCart or deleteCart requests through
 * the presenter, and their success callbacks either update the adapter locally or reload the list.
 * The isEdit flag allows only one such request at a time. setTotal recomputes the price, count and
 * select-all state from the adapter rows after every change.
 */
package com.lannofen.www.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lannofen.base.BaseFragment
import com.lannofen.net.ConfirmDisableEvent
import com.lannofen.util.DialogUtil
import com.lannofen.view.MySwipeRefreshLayout
import com.lannofen.www.R
import com.lannofen.www.toast
import com.lannofen.www.bs.c.CartContract
import com.lannofen.www.bs.p.CartPresenter
import com.lannofen.www.entity.event.CartEvent
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.event.SeeGoodsEvent
import com.lannofen.www.entity.req.DeleteCartReq
import com.lannofen.www.entity.req.EditCartReq
import com.lannofen.www.entity.resp.CartListResp
import com.lannofen.www.ui.activity.ConfirmOrderAct
import com.lannofen.www.ui.adapter.CartListAdapter

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 购物车
 */
class ShopcarFragment : BaseFragment(), CartContract.View, CartListAdapter.OnCartListener {

    /**
     * Created in onViewCreated; every use dereferences it with !!, so no method that uses it may
     * run before that.
     */
    var presenter: CartPresenter? = null
    var adapter: CartListAdapter? = null
    /**
     * True while an edit or delete request is pending; onDelete and onChangeCartNum return early
     * while it is set, so taps during a pending request are dropped.
     */
    var isEdit: Boolean = false
    /**
     * Toggled by tvEdit; when true the commit button deletes the selected rows instead of checking
     * out, and the total-price bar is hidden.
     */
    var isAllEdit: Boolean = false
    var isAllChecked: Boolean = false

    /**
     * pos, num and bean hold the pending quantity change so onEditSuccess can apply it once the
     * server accepts it.
     */
    var pos: Int? = null
    var bean: CartListResp? = null
    var num: Int? = null
    var list: List<String>? = null

    /**
     * ids is the comma-joined id string built by getDeleteIds.
     */
    override fun onDelete(pos: Int, ids: String) {
        if (isEdit) {
            return
        }
        val req = DeleteCartReq()
        req.cartId = ids
        showLoading()
        // Set only after the early-return check, and cleared by the success callbacks or by
        // onError when the request fails.
        isEdit = true
        presenter!!.deleteCart(req)
    }

    /**
     * Applies the stored pos and num to the adapter instead of reloading the whole list.
     */
    override fun onEditSuccess() {
        hideLoading()
        isEdit = false
        adapter!!.changeNum(pos, num)
    }

    /**
     * Deleted rows change the list's shape, so the cart is fetched again rather than patched.
     */
    override fun onDeleteSuccess() {
        hideLoading()
        isEdit = false
        presenter!!.getCarts()
    }

    /**
     * Clearing isEdit here keeps a failed request from blocking every later edit or delete.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        isEdit = false
    }

    /**
     * The row only changes in onEditSuccess, so the requested quantity is kept in fields until the
     * reply arrives.
     */
    override fun onChangeCartNum(pos: Int, bean: CartListResp, num: Int) {
        if (isEdit) {
            return
        }

        this.pos = pos
        this.num = num
        this.bean = bean

        val req = EditCartReq()
        req.cartId = bean.id
        req.quantity = num.toString()
        isEdit = true
        presenter!!.editCart(req)
    }

    override fun onCheckChange() {
        setTotal()
    }

    /**
     * Stops the pull-to-refresh spinner, then shows either the empty view or the list; for example
     * 3 rows set the title to 购物车(3).
     */
    override fun getCartsSuccess(data: List<CartListResp>) {
        val swipe = getView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.isRefreshing = false

        adapter!!.setNewData(data)

        if (data.isEmpty()) {
            getView().findViewById<LinearLayout>(R.id.viewEmpty).visibility = View.VISIBLE
            getView().findViewById<LinearLayout>(R.id.viewCart).visibility = View.INVISIBLE
            getView().findViewById<TextView>(R.id.tvEdit).visibility = View.INVISIBLE
            getView().findViewById<TextView>(R.id.tvCartTitle).text = "购物车"
        } else {
            // Each non-empty reload leaves delete mode, so the button label goes back to 编辑.
            isAllEdit = false
            getView().findViewById<TextView>(R.id.tvEdit).text = (if (isAllEdit) "完成" else "编辑")
            getView().findViewById<LinearLayout>(R.id.viewTotalPrice).visibility = View.VISIBLE
            getView().findViewById<LinearLayout>(R.id.viewEmpty).visibility = View.INVISIBLE
            getView().findViewById<TextView>(R.id.tvEdit).visibility = View.VISIBLE
            getView().findViewById<LinearLayout>(R.id.viewCart).visibility = View.VISIBLE
            getView().findViewById<TextView>(R.id.tvCartTitle).text = "购物车(" + data.size + ")"
        }
        // Runs after every reload so the total, count and select-all box match the new rows.
        setTotal()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_shopcar, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists; handlers call getCarts, whose reply touches views.
        EventBus.getDefault().register(this)
        // The back arrow shows only when newInstance was called with isAct true; its click
        // finishes the host activity.
        getView().findViewById<ImageView>(R.id.img_back).visibility = if (arguments.getBoolean("isAct")) View.VISIBLE else View.INVISIBLE
        presenter = CartPresenter(mContext, this)
        initView()
        setListener()
        // Called last because getCartsSuccess needs the adapter that initView creates.
        presenter!!.getCarts()
    }

    private fun setListener() {
        getView().findViewById<TextView>(R.id.tvEdit).setOnClickListener { view ->
            isAllEdit = !isAllEdit
            adapter!!.setAllEdit(isAllEdit)
            getView().findViewById<TextView>(R.id.tvEdit).text = (if (isAllEdit) "完成" else "编辑")
            setTotal()
            getView().findViewById<LinearLayout>(R.id.viewTotalPrice).visibility = (if (isAllEdit) View.INVISIBLE else View.VISIBLE)
        }

        getView().findViewById<CheckBox>(R.id.cbAll).setOnClickListener { view ->

            isAllChecked = !isAllChecked
            adapter!!.setAllChecked(isAllChecked)
            setTotal()
        }

        getView().findViewById<Button>(R.id.btn_commit).setOnClickListener { view ->
            if (isAllEdit) {
                val ids = getDeleteIds()

                if (ids.isNotEmpty()) {
                    val dialog = DialogUtil.createAlertDialog(mContext, "删除", "确认要删除?", "确认", "取消", true, object : DialogUtil.DialogButtonClickListener {
                        override fun onPositiveButtonClick(dialog: DialogInterface?) {
                            // Routing through onDelete means the isEdit check and the loading
                            // indicator apply to the confirmed delete.
                            this@ShopcarFragment.onDelete(0, ids)
                        }

                        override fun onNegativeButtonClick(dialog: DialogInterface?) {

                        }

                    })
                    dialog.show()
                }

            } else {

                // getIds already shows a toast when nothing is selected, so only a non-empty list
                // starts ConfirmOrderAct.
                val ids = getIds()

                if (!ids.isEmpty()) {
                    val intent = Intent(mContext, ConfirmOrderAct::class.java)
                    // The cast holds because getIds builds an ArrayList, which putExtra needs as a
                    // Serializable.
                    intent.putExtra(ConfirmOrderAct.SHOPCARTIDS, ids as ArrayList<String>)
                    mContext.startActivity(intent)
                }

            }
        }

        getView().findViewById<Button>(R.id.btnSee).setOnClickListener { view ->
            EventBus.getDefault().post(SeeGoodsEvent())
        }

        getView().findViewById<ImageView>(R.id.img_back).setOnClickListener { view ->
            activity.finish()
        }

        // The spinner is cleared in getCartsSuccess when the reload returns.
        getView().findViewById<MySwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            presenter!!.getCarts()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        getView().findViewById<RecyclerView>(R.id.recycle).setHasFixedSize(true)
        getView().findViewById<RecyclerView>(R.id.recycle).layoutManager = LinearLayoutManager(mContext)
        // Starts empty; getCartsSuccess replaces the data, and row callbacks come back to this
        // fragment.
        adapter = CartListAdapter(arrayListOf())
        adapter!!.listener = this
        getView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
    }

    /**
     * Sums shopPrice × num over selected rows in BigDecimal. For example, rows "12.50"×2 and
     * "3.00"×1 give 28.00 and the label 结算(3). An unselected row clears select-all only if its
     * status is 0.
     */
    fun setTotal() {
        // With no rows only the button text changes; the price and checkbox keep their previous
        // values.
        if (adapter!!.data.isEmpty()) {
            getView().findViewById<Button>(R.id.btn_commit).text = if (isAllEdit) "删除" else "结算"
        } else {
            var total = BigDecimal("0.00")
            var totalNum = 0
            var isAll = true
            adapter!!.data.forEach {
                if (it.isSelected) {
                    val num = it.num.toInt()
                    total = BigDecimal(it.shopPrice).multiply(BigDecimal(num)).add(total)
                    totalNum += num
                } else {
                    if (it.status == 0) {
                        isAll = false
                    }
                }
            }

            isAllChecked = isAll
            getView().findViewById<CheckBox>(R.id.cbAll).isChecked = isAllChecked

            getView().findViewById<TextView>(R.id.tv_total_price).text = total.toString()
            getView().findViewById<Button>(R.id.btn_commit).text = if (isAllEdit) "删除" else "结算($totalNum)"
        }
    }

    /**
     * Joins the selected ids with commas and drops the trailing comma, so ids 5 and 9 give "5,9".
     * When nothing is selected it shows a toast and returns an empty string. Unlike getIds, it
     * does not filter on status.
     */
    internal fun getDeleteIds(): String {
        var ids = ""
        adapter!!.data.filter { it.isSelected }.forEach {
            ids += it.id + ","
        }
        if (ids.isNotEmpty()) {
            ids = ids.substring(0, ids.length - 1)
        } else {
            toast("请选择您要删除的商品")
        }
        return ids
    }

    /**
     * Keeps selected rows whose status is not -1; with none it shows a toast and returns the empty
     * list.
     */
    internal fun getIds(): List<String> {
        val ids = arrayListOf<String>()
        adapter!!.data.filter { it.status != -1 }.filter { it.isSelected }.forEach {
            ids.add(it.id)
        }
        return if (!ids.isEmpty()) ids else {
            toast("请选择至少一种商品")
            ids
        }
    }


    /**
     * Each of these events just reloads the cart; MAIN mode delivers them on the UI thread
     * whatever thread posted them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(e: CartEvent) {
        Log.e("CartEvent", "CartEvent")
        presenter!!.getCarts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ConfirmDisableEvent) {
        presenter!!.getCarts()

    }

    //登陆成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(e: LoginEvent) {
        presenter!!.getCarts()
    }

    companion object {
        /**
         * Fragments must be made here so that onViewCreated finds the isAct argument.
         */
        fun newInstance(isAct: Boolean): ShopcarFragment {
            val frag = ShopcarFragment()
            val b = Bundle()
            b.putBoolean("isAct", isAct)
            frag.arguments = b
            return frag
        }
    }

}
