/*
 * Presents a three-tab ViewPager of voucher fragments, plus a toolbar text button that opens a
 * rules web page. initEvent builds the fragments list, binds it with titles to tabLayout,
 * registers this activity as the page listener, then applies a starting tab taken from the intent.
 * After that, onPageSelected asks each newly shown fragment to refresh through onReShow. The
 * fragments list and the titles array must keep the same order and length.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.util.AppUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.ui.fragment.THQListFragment
import com.lannofen.www.ui.fragment.THQWaitPayFragment

import kotlinx.android.synthetic.main.act_my_tihuoquan.*

class MytihuoquanAct : BaseToolBarActivity(), ViewPager.OnPageChangeListener {
    val fragments = ArrayList<Fragment>()
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // The casts go by position: page 0 must be a THQWaitPayFragment and every other page a
    // THQListFragment, matching the order in initEvent.
    override fun onPageSelected(position: Int) {
        Log.e("OnTabSelectListener","onPageSelected")
        if (position == 0) {
            //待支付
            val fragment = fragments[position] as THQWaitPayFragment
            fragment.onReShow()
        } else {
            val fragment = fragments[position] as THQListFragment
            fragment.onReShow()
        }

    }

    val titles = arrayOf("待支付", "可使用", "不可使用")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_tihuoquan)
        setToolBarTitle("我的提货券")
        addTextMenu(mToolbar)
        initEvent()
    }

    // Inflates a text-only view and right-aligns it in the toolbar at full height. Tapping it
    // opens SimpleWebActivity with the H5Url.htq address and a title.
    private fun addTextMenu(toolbar: Toolbar) {
        val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val titleTv = menu.findViewById<TextView>(R.id.action_do)
        titleTv.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        titleTv.setText("规则说明")
        val params = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.END
        toolbar.addView(menu, params)
        menu.setOnClickListener {

            val intent = Intent(mContext, SimpleWebActivity::class.java)
            intent.putExtra("url", H5Url.htq)
            intent.putExtra("title", "规则说明")
            startActivity(intent)
        }
    }

    private fun initEvent() {
        fragments.add(THQWaitPayFragment())
        // The string argument tells the two list pages apart: "0" for position 1 and "1" for
        // position 2.
        fragments.add(THQListFragment.newInstance("0"))
        fragments.add(THQListFragment.newInstance("1"))
        viewpager.offscreenPageLimit = 0
        tabLayout.setViewPager(viewpager, titles, this, fragments)
        // The listener is registered before the intent-driven selection below, so a page change
        // made there also reaches onPageSelected.
        viewpager.addOnPageChangeListener(this)
        // With SLECT_ACTION, INDEX carries a tab title, and that title's position in titles
        // becomes the current tab; for example, "可使用" selects tab 1.
        if (intent.getStringExtra(INDEX) != null) {
            if(intent.action== SLECT_ACTION){
                val indexStr = intent.getStringExtra(INDEX)
                val index = titles.indexOf(indexStr)
                tabLayout.currentTab=index
            }
        }
        // With ACTION, a "from" extra equal to "pay" opens page 1; anything else opens page 0.
        if(intent.action== ACTION){
            if(intent.getStringExtra("from")!=null&&intent.getStringExtra("from")=="pay"){
                viewpager.setCurrentItem(1)
            }else{
                viewpager.setCurrentItem(0)
            }
        }
    }

    // INDEX is an extra key; ACTION and SLECT_ACTION are compared against the intent's action.
    companion object {
        val INDEX = "INDEX"
        val ACTION = "ACTION"
        val SLECT_ACTION="SLECT_ACTION"
    }
}
