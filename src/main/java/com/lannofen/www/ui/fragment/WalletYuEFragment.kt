/*
 * Shows a wallet balance screen with two child list fragments that a pair of tab headers switch
 * between. The header reads the cached user info to decide whether the balance is masked and which
 * insurance element is shown. Eye taps change the display at once and report the choice through
 * the presenter. A successful person-info load redraws the header through initInfo. EventBus
 * events react to an insurance being opened and to a cash withdrawal, and the fragment listens for
 * them only between onViewCreated and onDestroyView.
 */
package com.lannofen.www.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lannofen.base.BaseFragment
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.MoneyUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.MoneyShowContract
import com.lannofen.www.bs.p.MoneyShowPresenter
import com.lannofen.www.entity.event.OpenSafeEvent
import com.lannofen.www.entity.event.WithdrawCashEvent
import com.lannofen.www.entity.req.ShowMoneyReq
import com.lannofen.www.ui.activity.OpenSafePayActivity
import com.lannofen.www.ui.activity.SimpleWebActivity
import com.lannofen.www.ui.activity.WithdrawalsAccountActivity
import com.lannofen.www.ui.pop.BuyBxPop

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view side of MoneyShowContract, so the presenter reports back through
 * personInfoSuccess and onError.
 */
class WalletYuEFragment : BaseFragment(), MoneyShowContract.View {
    /**
     * Created at the end of onViewCreated and cleared in onDestroyView; the eye listener reaches
     * it by safe call.
     */
    var presenter: MoneyShowPresenter? = null
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater!!.inflate(R.layout.fragment_wallet_yu_e, container, false)
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Children the child fragment manager still holds (the view made again, or the screen
        // recreated) are taken up again, so the isAdded checks below do not add them twice.
        shouRuJiLuFragment = childFragmentManager.fragments.firstOrNull { it is ShouRuJiLuFragment } ?: ShouRuJiLuFragment.newInstance()
        xiaoFeiJiLuFragment = childFragmentManager.fragments.firstOrNull { it is XiaoFeiJiLuFragment } ?: XiaoFeiJiLuFragment.newInstance()
        // One transaction adds any child not yet attached and shows ShouRuJiLuFragment with
        // XiaoFeiJiLuFragment hidden, which matches the left tab as the starting state.
        val beginTransaction = childFragmentManager.beginTransaction()
        if (!shouRuJiLuFragment!!.isAdded) {
            beginTransaction.add(R.id.container, shouRuJiLuFragment)
        }
        if (!xiaoFeiJiLuFragment!!.isAdded) {
            beginTransaction.add(R.id.container, xiaoFeiJiLuFragment)
        }
        beginTransaction.show(shouRuJiLuFragment)
        beginTransaction.hide(xiaoFeiJiLuFragment)
        beginTransaction.commit()

        initInfo()
        initListener()
        presenter = MoneyShowPresenter(mContext, this)
    }
    /**
     * For isSafe, "0" shows viewSafe1 and hides safeT, and "1" does the reverse; any other value
     * leaves both as they were. For isShowBalance, GONE masks the balance and VISIBLE formats it;
     * any other value changes neither the text nor isopen.
     */
    private fun initInfo() {
        val userInfo = UserInfoManager.getInstance().userInfo
        when (userInfo.isSafe) {
            "0" -> {
                view.findViewById<TextView>(R.id.safeT).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.viewSafe1).visibility = View.VISIBLE
            }
            "1" -> {
                view.findViewById<TextView>(R.id.safeT).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.viewSafe1).visibility = View.GONE
            }
        }

        if (userInfo.isShowBalance == ShowMoneyReq.GONE) {
            view.findViewById<ImageView>(R.id.eye).setImageResource(R.drawable.ic_eye_close_mygroup)
            view.findViewById<TextView>(R.id.money).text = "****"
            isopen = false
        } else if (userInfo.isShowBalance == ShowMoneyReq.VISIBLE) {
            view.findViewById<ImageView>(R.id.eye).setImageResource(R.drawable.ic_eye_open_mygroup)
            val balance = userInfo.balance
            view.findViewById<TextView>(R.id.money).text = MoneyUtil.formatMoney2(balance)
            isopen = true
        }
    }
    /**
     * Tracks whether the balance is currently shown, which decides what the next eye tap does; it
     * starts true until initInfo sets it.
     */
    var isopen = true
    private fun initListener() {
        view.findViewById<ImageView>(R.id.eye).setOnClickListener {
            // Disabling the eye for 2000 ms means taps within two seconds send no further
            // showMoney requests.
            view.findViewById<ImageView>(R.id.eye).isEnabled = false
            view.findViewById<ImageView>(R.id.eye).postDelayed({
                // The delayed callback may run after the view is gone, so the view and the lookup
                // are checked before re-enabling.
                if (view?.findViewById<ImageView>(R.id.eye) != null) {
                    view.findViewById<ImageView>(R.id.eye).isEnabled = true
                }
            }, 2000)
            val showMoneyReq = ShowMoneyReq()
            // For example, with isopen true a tap masks the text, sends GONE and leaves isopen
            // false, so the next tap shows the balance and sends VISIBLE.
            if (isopen) {
                view.findViewById<ImageView>(R.id.eye).setImageResource(R.drawable.ic_eye_close_mygroup)
                view.findViewById<TextView>(R.id.money).text = "****"
                showMoneyReq.showBalance = ShowMoneyReq.GONE
            } else {
                view.findViewById<ImageView>(R.id.eye).setImageResource(R.drawable.ic_eye_open_mygroup)
                val balance = UserInfoManager.getInstance().userInfo.balance
                view.findViewById<TextView>(R.id.money).text = MoneyUtil.formatMoney2(balance)
                showMoneyReq.showBalance = ShowMoneyReq.VISIBLE
            }
            // The display has already changed before this call, and isopen flips whatever the
            // request's outcome.
            presenter?.showMoney(showMoneyReq)
            isopen = !isopen
        }

        // The selected tab gets the darker gray text and its underline, while the other tab gets
        // the lighter gray; the two children are only shown or hidden, never replaced, so each
        // keeps its state.
        view.findViewById<RelativeLayout>(R.id.leftClick).setOnClickListener {
            view.findViewById<TextView>(R.id.leftTv).setTextColor(Color.parseColor("#333333"))
            view.findViewById<TextView>(R.id.rightTv).setTextColor(Color.parseColor("#999999"))

            view.findViewById<ImageView>(R.id.leftLine).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.rightLine).visibility = View.GONE
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.show(shouRuJiLuFragment)
            beginTransaction.hide(xiaoFeiJiLuFragment)
            beginTransaction.commit()
        }
        // Mirror of the left tab: it makes XiaoFeiJiLuFragment the visible child.
        view.findViewById<RelativeLayout>(R.id.rightClick).setOnClickListener {
            view.findViewById<TextView>(R.id.leftTv).setTextColor(Color.parseColor("#999999"))
            view.findViewById<TextView>(R.id.rightTv).setTextColor(Color.parseColor("#333333"))

            view.findViewById<ImageView>(R.id.leftLine).visibility = View.GONE
            view.findViewById<ImageView>(R.id.rightLine).visibility = View.VISIBLE
            val beginTransaction = childFragmentManager.beginTransaction()
            beginTransaction.show(xiaoFeiJiLuFragment)
            beginTransaction.hide(shouRuJiLuFragment)
            beginTransaction.commit()
        }
        // Opening the insurance goes through BuyBxPop first; OpenSafePayActivity starts only from
        // its onAgree callback.
        view.findViewById<TextView>(R.id.openSafeT).setOnClickListener {
            val buyBxPop = BuyBxPop(mContext, object : BuyBxPop.OnBuyBxListener {
                override fun onAgree() {
                    startActivity(Intent(mContext, OpenSafePayActivity::class.java))
                }
            })
            buyBxPop.show()
        }
        //提现
        view.findViewById<TextView>(R.id.getMoney).setOnClickListener {
            // The isWithdraw extra is set to true for WithdrawalsAccountActivity to read.
            val intent = Intent(mContext, WithdrawalsAccountActivity::class.java)
            intent.putExtra("isWithdraw", true)
            startActivity(intent)
        }
        // safeT and imgQuestion start SimpleWebActivity with the same url and title extras.
        view.findViewById<TextView>(R.id.safeT).setOnClickListener {
            val intent = Intent(mContext, SimpleWebActivity::class.java)
            intent.putExtra("url", H5Url.aqx)
            intent.putExtra("title", "安全险简介")
            startActivity(intent)
        }
        view.findViewById<ImageView>(R.id.imgQuestion).setOnClickListener {
            //安全险简介
            val intent = Intent(mContext, SimpleWebActivity::class.java)
            intent.putExtra("url", H5Url.aqx)
            intent.putExtra("title", "安全险简介")
            startActivity(intent)
        }
    }
    /**
     * The data argument is not used; initInfo reads the user info again from UserInfoManager.
     */
    override fun personInfoSuccess(data: UserInfo) {
        initInfo()
    }
    var shouRuJiLuFragment: Fragment? = null
    var xiaoFeiJiLuFragment: Fragment? = null
    /**
     * Sets the visibility of safeT and openSafeT directly, without looking at isSafe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: OpenSafeEvent) {
        view.findViewById<TextView>(R.id.safeT).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.openSafeT).visibility = View.GONE
    }

    /**
     * A withdrawal triggers a person-info reload, and its success callback, personInfoSuccess,
     * redraws the balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: WithdrawCashEvent) {
        presenter!!.personInfo()
    }

    companion object {
        fun newInstance(): WalletYuEFragment = WalletYuEFragment()
    }

    /**
     * Unregistering here pairs with the register call in onViewCreated, so events reach this
     * fragment only while its view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.clear()
        EventBus.getDefault().unregister(this);
    }

    /**
     * An error whose message contains the given text is dropped silently; every other error goes
     * to the base handling.
     */
    override fun onError(code: String?, msg: String?) {
        if (!msg!!.contains("成为消费商")) {
            super.onError(code, msg)
        }
    }

}
