/*
 * Hosts a wallet screen with three pages: a ViewPager of balance, rebate and bonus fragments under
 * a header of three tab buttons. Tab clicks set the page, and page changes restyle the header
 * through the same three styling methods, so the header and the pages stay in step. An "index"
 * intent extra picks the starting tab, and a WalletCloseEvent on EventBus closes the screen.
 */
package com.lannofen.www.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.lannofen.base.BaseActivity
import com.lannofen.util.StatusBarUtil
import com.lannofen.www.R
import com.lannofen.www.entity.event.WalletCloseEvent
import com.lannofen.www.ui.adapter.YaoQingPagerAdapter
import com.lannofen.www.ui.fragment.WalletFanLiFragment
import com.lannofen.www.ui.fragment.WalletJiangJinFragment
import com.lannofen.www.ui.fragment.WalletYuEFragment

import kotlinx.android.synthetic.main.activity_my_wallet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的钱包
 * **/
class MyWalletActivity : BaseActivity() {

    /**
     * Id of the tab last styled as selected. Only the three *ClickP methods write it, and the
     * click listeners compare against it so that tapping the current tab does nothing.
     */
    var currentId = R.id.yuEClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        EventBus.getDefault().register(this)

        // Index 0 or 1 picks the first two tabs, and the first when the extra is absent. Any other
        // value styles the third tab.
        val clickIndex = intent.getIntExtra("index", 0)
        if (clickIndex == 0) {
            yuEClickP()
        } else if (clickIndex == 1) {
            fanLiClickP()
        } else {
            jiangJinClickP()
        }

        // The list order fixes page positions 0, 1 and 2, which the click listeners and
        // onPageSelected rely on.
        val fragments = ArrayList<Fragment>()
        fragments.add(WalletYuEFragment.newInstance())
        fragments.add(WalletFanLiFragment.newInstance())
        fragments.add(WalletJiangJinFragment.newInstance())
        val pagerAdapter = YaoQingPagerAdapter(fragments, supportFragmentManager)
        // With a limit of 3, all three pages stay alive, so switching tabs does not rebuild
        // fragments.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = pagerAdapter
        // The page listener is only added later in initListener, so this first selection does not
        // reach onPageSelected. The header styling comes from the explicit call above instead.
        viewpager.currentItem = clickIndex

        initListener()
    }

    private fun initListener() {
        back.setOnClickListener { finish() }
        yuEClick.setOnClickListener {
            if (currentId != R.id.yuEClick) {
                yuEClickP()
                // Changing the page also fires onPageSelected, which applies the same styling
                // again.
                viewpager.currentItem = 0
            }
        }
        fanLiClick.setOnClickListener {
            if (currentId != R.id.fanLiClick) {
                fanLiClickP()
                viewpager.currentItem = 1
            }
        }
        jiangJinClick.setOnClickListener {
            if (currentId != R.id.jiangJinClick) {
                jiangJinClickP()
                viewpager.currentItem = 2
            }
        }
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the header in sync when the user swipes. Any position other than 0 or 1 falls
            // through to the third tab.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    yuEClickP()
                } else if (position == 1) {
                    fanLiClickP()
                } else {
                    jiangJinClickP()
                }
            }

        })
    }

    /**
     * Each styling method sets all nine tab widgets plus the top bar and status bar colour, so one
     * call leaves the header consistent whatever came before. The chosen tab gets the bright icon,
     * white text and a visible underline; the others get the dim icon, muted text and a hidden
     * underline.
     */
    private fun yuEClickP() {
        currentId = R.id.yuEClick
        topBar.setBackgroundColor(Color.parseColor("#D51F3A"))
        StatusBarUtil.setColor(this, Color.parseColor("#D51F3A"), 255)
        yuEImg.setImageResource(R.drawable.ic_yu_e_my_wallet_ming)
        yuETv.setTextColor(Color.parseColor("#ffffff"))
        yuELine.visibility = View.VISIBLE
        fanLiImg.setImageResource(R.drawable.ic_jilu_an)
        fanLiTv.setTextColor(Color.parseColor("#F3D0D1"))
        fanLiLine.visibility = View.INVISIBLE
        jiangJinImg.setImageResource(R.drawable.ic_yonghu_an)
        jiangJinTv.setTextColor(Color.parseColor("#F3D0D1"))
        jiangJinLine.visibility = View.INVISIBLE
    }

    private fun fanLiClickP() {
        currentId = R.id.fanLiClick
        topBar.setBackgroundColor(Color.parseColor("#DA1F20"))
        StatusBarUtil.setColor(this, Color.parseColor("#DA1F20"), 255)
        yuEImg.setImageResource(R.drawable.ic_yu_e_my_wallet_an)
        yuETv.setTextColor(Color.parseColor("#F3D0D1"))
        yuELine.visibility = View.INVISIBLE
        fanLiImg.setImageResource(R.drawable.ic_jilu_ming)
        fanLiTv.setTextColor(Color.parseColor("#ffffff"))
        fanLiLine.visibility = View.VISIBLE
        jiangJinImg.setImageResource(R.drawable.ic_yonghu_an)
        jiangJinTv.setTextColor(Color.parseColor("#F3D0D1"))
        jiangJinLine.visibility = View.INVISIBLE
    }

    private fun jiangJinClickP() {
        currentId = R.id.jiangJinClick
        StatusBarUtil.setColor(this, Color.parseColor("#BB24CF"), 255)
        topBar.setBackgroundColor(Color.parseColor("#BB24CF"))
        yuEImg.setImageResource(R.drawable.ic_yu_e_my_wallet_an)
        yuETv.setTextColor(Color.parseColor("#F3D0D1"))
        yuELine.visibility = View.INVISIBLE
        fanLiImg.setImageResource(R.drawable.ic_jilu_an)
        fanLiTv.setTextColor(Color.parseColor("#F3D0D1"))
        fanLiLine.visibility = View.INVISIBLE
        jiangJinImg.setImageResource(R.drawable.ic_yonghu_ming)
        jiangJinTv.setTextColor(Color.parseColor("#ffffff"))
        jiangJinLine.visibility = View.VISIBLE
    }

    /**
     * Matches the registration in onCreate, so the bus drops its reference to this activity when
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where finish is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: WalletCloseEvent) {
        finish()
    }

    /**
     * Errors whose message contains "成为消费商" are swallowed; all others go to the base handling. msg
     * must not be null here.
     */
    override fun onError(code: String?, msg: String?) {
        if (!msg!!.contains("成为消费商")) {
            super.onError(code, msg)
        }
    }

}
