/*
 * Shows the income-record list: it sets the toolbar title, wires the back icon to onBackPressed,
 * and places a single ShouRuJiLuFragment into the frame container.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.lannofen.base.BaseActivity
import com.lannofen.www.R
import com.lannofen.www.ui.fragment.ShouRuJiLuFragment

class MyWalletYUEActivity : BaseActivity() {

    private var lastFragment: Fragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_wallet_yu_e)
        (findViewById<View>(R.id.title_tv) as TextView).text = "收入记录"
        findViewById<Toolbar>(R.id.tool_bar).setNavigationIcon(R.drawable.ic_back_white)
        findViewById<Toolbar>(R.id.tool_bar).setNavigationOnClickListener { v -> this@MyWalletYUEActivity.onBackPressed() }
        initEvent()
        // After a recreation the fragment manager has already put back the list it held.
        if (savedInstanceState == null) {
            addFragment(ShouRuJiLuFragment.newInstance())
        }
    }

    private fun initEvent() {

    }


    /**
     * Hides lastFragment if one is set, then adds f to R.id.frame. commitAllowingStateLoss does
     * not throw if the activity state was already saved, but the change may then be lost.
     */
    private fun addFragment(f: Fragment) {
        val trans = supportFragmentManager.beginTransaction()
        lastFragment?.let { trans.hide(it) }
        trans.add(R.id.frame, f)
        trans.commitAllowingStateLoss()
    }
}
