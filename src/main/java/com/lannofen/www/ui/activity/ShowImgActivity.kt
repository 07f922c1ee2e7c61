/*
 * Shows a full-screen pager of image URLs passed in the intent. It opens at the given index and
 * keeps a 1-based "current/total" counter in step as pages change. If the image list extra is
 * missing, the screen closes at once.
 */
package com.lannofen.www.ui.activity

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Window
import android.view.WindowManager

import com.lannofen.AdapterViewpager
import com.lannofen.www.R
import kotlinx.android.synthetic.main.activity_show_imgs.*

class ShowImgActivity : Activity() {

    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because a window feature cannot be requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_show_imgs)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        var mUrlData: ArrayList<String> = ArrayList()
        if (intent.hasExtra("imgs")) {
            //所有轮播图
            mUrlData = intent.getStringArrayListExtra("imgs")
            //当前点击
            index = intent.getIntExtra("index", 0)
            val localPicAdapter = AdapterViewpager(mUrlData)
            viewpageer.adapter = localPicAdapter
            viewpageer.currentItem = index

            // Shows a 1-based position: index 2 of 5 images displays "3/5". onPageSelected below
            // updates index and the counter after each swipe.
            tvIndex.text = "${index + 1}/${mUrlData.size}"
            viewpageer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(position: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    index = position
                    tvIndex.text = "${index + 1}/${mUrlData.size}"
                }

            })

        } else {
            finish()
        }

    }


}
