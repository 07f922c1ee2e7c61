/*
 * Builds a wallet screen that shows the user's rebate amount (which can be masked), the safety
 * insurance state, and two child fragments switched by a pair of tabs. initInfo draws the amount
 * and insurance state from the user info held by UserInfoManager. The eye button changes the
 * screen at once and sends the chosen visibility through MoneyShowPresenter. A WithdrawCashEvent
 * asks the presenter to reload person info, and its personInfoSuccess callback runs initInfo
 * again. EventBus registration in onViewCreated is paired with unregistering in onDestroyView, so
 * each view holds one registration.
 */
package com.lannofen.www.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.lannofen.www.ui.pop.BuyBxPop

import kotlinx.android.synthetic.main.fragment_wallet_fan_li.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WalletFanLiFragment : BaseFragment(), MoneyShowContract.View {

    /**
     * Whether the amount is shown now. initInfo sets it from the stored flag and each eye click
     * flips it, so it decides which way the next click goes.
     */
    var isopen = true
    var presenter: MoneyShowPresenter? = null
    companion object {
        fun newInstance(): WalletFanLiFragment {
            return WalletFanLiFragment()
        }
    }
    /**
     * Ignores data and redraws from the user info in UserInfoManager, so the screen shows whatever
     * that shared store holds.
     */
    override fun personInfoSuccess(data: UserInfo) {
        initInfo()
    }
    override fun onCreateView(inflater : LayoutInflater?, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        return inflater!!.inflate(R.layout.fragment_wallet_fan_li, container, false)
    }

    override fun onViewCreated(view : View?, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Reusing a child the manager already holds avoids adding a second copy after the
        // fragments are restored. A new instance is made only when none is found.
        fanLiJiLuFragment = childFragmentManager.fragments.firstOrNull { it is FanLiJiLuFragment } ?: FanLiJiLuFragment.newInstance()
        tiXianJiLuFragment = childFragmentManager.fragments.firstOrNull { it is TiXianJiLuFragment } ?: TiXianJiLuFragment.newInstance()
        // Both children are added to the same container once (the child fragment manager keeps
        // them when the view is made again or the screen recreated) and then toggled with show
        // and hide, so each keeps its state when the user switches tabs.
        val beginTransaction : FragmentTransaction = this.childFragmentManager.beginTransaction()
        // Only the first child is checked, because both children are always added together in this
        // transaction.
        if (!fanLiJiLuFragment!!.isAdded) {
            beginTransaction.add(R.id.container, fanLiJiLuFragment)
            beginTransaction.add(R.id.container, tiXianJiLuFragment)
        }
        beginTransaction.show(fanLiJiLuFragment)
        beginTransaction.hide(tiXianJiLuFragment)
        beginTransaction.commit()
        // Runs after the view exists, because initInfo and initListener touch the layout's
        // synthetic views.
        initInfo()
        initListener()
        presenter = MoneyShowPresenter(mContext, this)
    }

    private fun initInfo() {
        val userInfo = UserInfoManager.getInstance().userInfo
        // 安全险
        when (userInfo.isSafe) {
            "0" -> {
                safeT.visibility = View.GONE
                openSafeT.visibility = View.VISIBLE
            }
            "1" -> {
                safeT.visibility = View.VISIBLE
                openSafeT.visibility = View.GONE
            }
        }

        // 返利显示與隱藏
        val isShowRebate = userInfo.isShowRebate
        // If the flag matches neither constant, neither branch runs, so the text keeps its layout
        // value and isopen keeps its previous value (true on a fresh fragment).
        if (isShowRebate == ShowMoneyReq.GONE) {
            eye.setImageResource(R.drawable.ic_eye_close_mygroup)
            money.text = "****"
            isopen = false
        } else if (isShowRebate == ShowMoneyReq.VISIBLE) {
            eye.setImageResource(R.drawable.ic_eye_open_mygroup)
            val rebate = userInfo.rebate
            money.text = MoneyUtil.formatMoney2(rebate)
            isopen = true
        }
    }

    private fun initListener() {
        eye.setOnClickListener {
            // Blocks the eye for 2000 ms. The delayed check for null covers a view that may be
            // gone when the runnable fires.
            eye.isEnabled = false
            eye.postDelayed({
                if (null != eye) {
                    eye.isEnabled = true
                }
            }, 2000) // 防止重复点击
            val showMoneyReq = ShowMoneyReq()
            // The screen changes before the request returns. For example, with isopen true the
            // amount becomes "****", GONE is sent, and isopen ends false.
            if (isopen) {
                eye.setImageResource(R.drawable.ic_eye_close_mygroup)
                money.text = "****"
                showMoneyReq.showRebate = ShowMoneyReq.GONE
            } else {
                eye.setImageResource(R.drawable.ic_eye_open_mygroup)
                // On reveal, the amount is read fresh from UserInfoManager rather than kept from
                // initInfo.
                val rebate = UserInfoManager.getInstance().userInfo.rebate
                money.text = MoneyUtil.formatMoney2(rebate)
                showMoneyReq.showRebate = ShowMoneyReq.VISIBLE
            }
            presenter?.showMoney(showMoneyReq)
            isopen = !isopen
        }

        // The selected tab label gets the dark colour and the other gets grey. The matching child
        // is shown and the other hidden, so neither child is rebuilt.
        leftClick.setOnClickListener {
            leftTv.setTextColor(Color.parseColor("#333333"))
            rightTv.setTextColor(Color.parseColor("#999999"))
            val beginTransaction = this.childFragmentManager.beginTransaction()
            beginTransaction.show(fanLiJiLuFragment)
            beginTransaction.hide(tiXianJiLuFragment)
            beginTransaction.commit()
        }

        rightClick.setOnClickListener {
            leftTv.setTextColor(Color.parseColor("#999999"))
            rightTv.setTextColor(Color.parseColor("#333333"))
            val beginTransaction = this.childFragmentManager.beginTransaction()
            beginTransaction.show(tiXianJiLuFragment)
            beginTransaction.hide(fanLiJiLuFragment)
            beginTransaction.commit()
        }

        openSafeT.setOnClickListener {
            // OpenSafePayActivity starts only when the popup reports onAgree.
            val buyBxPop = BuyBxPop(mContext, object : BuyBxPop.OnBuyBxListener {
                override fun onAgree() {
                    startActivity(Intent(mContext, OpenSafePayActivity::class.java))
                }
            })
            buyBxPop.show()
        }

        imgQuestion.setOnClickListener {
            val intent = Intent(mContext, SimpleWebActivity::class.java)
            intent.putExtra("url", H5Url.aqx)
            intent.putExtra("title", "安全险简介")
            startActivity(intent)
        }
    }

    var fanLiJiLuFragment : Fragment? = null
    var tiXianJiLuFragment : Fragment? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : OpenSafeEvent) {
        // Switches to the opened insurance state directly, without reloading user info.
        safeT.visibility = View.VISIBLE
        openSafeT.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : WithdrawCashEvent) {
        // The reload result comes back through personInfoSuccess, which redraws the amount.
        presenter!!.personInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is cleared when the view goes, matching its creation in onViewCreated.
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun onError(code: String?, msg: String?) {
        // 包含“成为消费商”的错误不交给父类处理
        if (!msg!!.contains("成为消费商")) {
            super.onError(code, msg)
        }
    }

}
