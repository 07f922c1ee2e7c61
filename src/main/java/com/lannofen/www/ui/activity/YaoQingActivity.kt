/*
 * Hosts a two-page ViewPager under two tab headers. Header clicks and page swipes both go through
 * yongHuClickP and jiLuClickP, which keep currentId and the header styling in step with the
 * visible page. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 * While registered, each InvitelRecordEvent rewrites the first header's label with the event's
 * count.
 */
package com.lannofen.www.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.lannofen.base.BaseActivity
import com.lannofen.www.R
import com.lannofen.www.entity.event.InvitelRecordEvent
import com.lannofen.www.ui.adapter.YaoQingPagerAdapter
import com.lannofen.www.ui.fragment.YaoQingJiLuFragment
import com.lannofen.www.ui.fragment.YaoQingYongHuFragment

import kotlinx.android.synthetic.main.activity_yao_qing.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YaoQingActivity : BaseActivity() {

    //当前选中的ID
    var currentId: Int = R.id.yongHuClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yao_qing)
        EventBus.getDefault().register(this)
        val fragments = ArrayList<Fragment>()
        fragments.add(YaoQingYongHuFragment.newInstance())
        fragments.add(YaoQingJiLuFragment.newInstance())
        // The page order sets index 0 to the YongHu fragment and index 1 to the JiLu fragment; the
        // click handlers and onPageSelected depend on this order.
        viewpager.adapter = YaoQingPagerAdapter(fragments, supportFragmentManager)
        viewpager.currentItem = 0
        initListener()
    }

    private fun initListener() {
        back.setOnClickListener {
            finish()
        }

        yongHuClick.setOnClickListener {
            if (currentId == R.id.yongHuClick) {
                return@setOnClickListener
            }
            // The header is restyled before the pager moves; the move then fires onPageSelected,
            // which calls yongHuClickP a second time.
            yongHuClickP()
            viewpager.currentItem = 0
        }

        jiLuClick.setOnClickListener {
            if (currentId == R.id.jiLuClick) {
                return@setOnClickListener
            }
            jiLuClickP()
            viewpager.currentItem = 1
        }

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Any position other than 0 counts as the JiLu page, which with two pages is position
            // 1.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    yongHuClickP()
                } else {
                    jiLuClickP()
                }
            }

        })
    }

    /**
     * Mirrors yongHuClickP with the roles swapped. Both must set all six views and currentId so
     * that only one header ever looks active.
     */
    private fun jiLuClickP() {
        currentId = R.id.jiLuClick
        yongHuImg.setImageResource(R.drawable.ic_yonghu_an)
        yongHuTv.setTextColor(Color.parseColor("#F3D0D1"))
        lineYongHu.visibility = View.INVISIBLE
        jiLuImg.setImageResource(R.drawable.ic_jilu_ming)
        jiLuTv.setTextColor(Color.parseColor("#FFFFFF"))
        lineJiLu.visibility = View.VISIBLE
    }

    private fun yongHuClickP() {
        currentId = R.id.yongHuClick
        yongHuImg.setImageResource(R.drawable.ic_yonghu_ming)
        yongHuTv.setTextColor(Color.parseColor("#FFFFFF"))
        lineYongHu.visibility = View.VISIBLE
        jiLuImg.setImageResource(R.drawable.ic_jilu_an)
        jiLuTv.setTextColor(Color.parseColor("#F3D0D1"))
        lineJiLu.visibility = View.INVISIBLE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: InvitelRecordEvent) {
        // Replaces the whole label, so the count from the latest event is the one shown.
        yongHuTv.text = "用户(${e.count})"
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
