/*
 * Serves a fixed list of fragments to a pager by position, and the page count equals the list
 * size.
 */
package com.lannofen.www.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class YaoQingPagerAdapter(val fragments: ArrayList<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
