/*
 * Shows the user's orders in six tabs, each an OrderListFragment for one status code from 0 to 5.
 * Tabs 1 to 4 get a dot when the server reports orders in that state. The dots come from
 * OrderStatusPresenter.getOrderStatus, which runs on every onResume and on order or payment
 * events, and whose reply arrives in getOrderStatusuccess. An intent extra under STATE can open a
 * chosen tab by its title.
 */
package com.lannofen.www.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Log

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.www.R
import com.lannofen.www.bs.c.OrderListContract
import com.lannofen.www.bs.p.OrderStatusPresenter
import com.lannofen.www.entity.event.OrderActionEvent
import com.lannofen.www.entity.event.OrderStatuChangeEvent
import com.lannofen.www.entity.event.PaySuccessEvent
import com.lannofen.www.entity.resp.OrderStatusListResp
import com.lannofen.www.ui.fragment.OrderListFragment
import kotlinx.android.synthetic.main.fra_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListAct : BaseToolBarActivity(), OrderListContract.View {


    /**
     * Tab titles in page order. Index i matches the fragment created with status "i", and the
     * STATE extra is matched against these strings.
     */
    val titles = arrayOf("全部", "待付款", "待发货", "待收货", "待评价", "退款");

    lateinit var presenter: OrderStatusPresenter
    override fun getOrderStatusuccess(data: OrderStatusListResp?) {

        // data!! throws if the presenter passes null. Each flag maps to one tab: pay 1, ship 2,
        // receipt 3, evaluate 4; tabs 0 and 5 never get a dot.
        data!!.apply {
            setDot(isOrderPay, 1)
            setDot(isShipStatus, 2)
            setDot(isReceiptStatus, 3)
            setDot(isEvaluateStatus, 4)

        }

    }

    fun setDot(num: Int, index: Int) {
        // Any non-zero count shows a plain dot rather than a number, and 0 hides it. For example,
        // isShipStatus 3 puts a dot on tab 2.
        if (num == 0) {
            tab.hideMsg(index)
        } else {
            tab.showDot(index)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fra_order);
        EventBus.getDefault().register(this)
        presenter = OrderStatusPresenter(mContext, this)
        setToolBarTitle("订单信息")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        initView()
    }

    private fun initView() {
        val fragments = ArrayList<Fragment>()
        fragments.add(OrderListFragment.newInstance("0"));
        fragments.add(OrderListFragment.newInstance("1"));
        fragments.add(OrderListFragment.newInstance("2"));
        fragments.add(OrderListFragment.newInstance("3"));
        fragments.add(OrderListFragment.newInstance("4"));
        fragments.add(OrderListFragment.newInstance("5"));


        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept alive.
        viewpage.setOffscreenPageLimit(0);
        tab.setViewPager(viewpage, titles, this, fragments)
        if(intent.getStringExtra(STATE)!=null){
            val state = intent.getStringExtra(STATE)
            // A value not found in titles gives -1, which is passed to setCurrentTab unchanged.
            val index = titles.indexOf(state)
            tab.setCurrentTab(index)
        }

        viewpage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each newly selected page's fragment is told through onReShow, with its position,
            // which equals its status code.
            override fun onPageSelected(position: Int) {
                Log.e("OnTabSelectListener", "onPageSelected")
                (fragments[position] as OrderListFragment).onReShow(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OrderStatuChangeEvent) {
        // Any order status change refetches the counts so the dots stay current.
        presenter.getOrderStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PaySuccessEvent) {
        // A successful payment changes the counts, so they are fetched again.
        presenter.getOrderStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OrderActionEvent) {
        presenter.getOrderStatus()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume updates the dots after returning from other screens.
        presenter.getOrderStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hides the dot on tab 1, the 待付款 tab, apart from the server-driven refresh.
     */
    fun hindMsg() {
        tab.hideMsg(1)
    }

    fun showMsg() {
        tab.showDot(1)
    }

    companion object {
        /**
         * Extra key for the initial tab; its value must equal one of the titles strings.
         */
        val STATE = "order_list"+"STATE"

    }

}
