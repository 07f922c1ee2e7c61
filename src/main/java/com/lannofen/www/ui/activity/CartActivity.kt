/*
 * Shows a ShopcarFragment under a tinted status bar and closes itself when a SeeGoodsEvent is
 * posted on the bus.
 */
package com.lannofen.www.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment

import com.lannofen.base.BaseActivity
import com.lannofen.util.StatusBarUtil
import com.lannofen.www.R
import com.lannofen.www.entity.event.SeeGoodsEvent
import com.lannofen.www.ui.fragment.ShopcarFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CartActivity : BaseActivity() {

    /**
     * Fragment to hide before adding the next one. Nothing here assigns it, so addFragment only
     * adds.
     */
    private var lastFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        EventBus.getDefault().register(this)
        init()

        addFragment(ShopcarFragment.newInstance(true))
    }

    private fun init(){
        StatusBarUtil.setStatusBarColor(this,R.color.colorPrimary)
    }


    private fun addFragment(f: Fragment) {
        val trans = supportFragmentManager.beginTransaction()
        if (lastFragment != null) {
            trans.hide(lastFragment!!)
        }

        trans.add(R.id.container, f)
        // Commits even if the activity's state has already been saved, accepting that this change
        // may be lost on restore.
        trans.commitAllowingStateLoss()
    }

    /**
     * Closes the cart screen on the main thread when SeeGoodsEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: SeeGoodsEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
