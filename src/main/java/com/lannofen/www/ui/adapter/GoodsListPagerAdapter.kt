/*
 * Gives a view pager one fragment page per goods category, titled with the category name; setData
 * swaps both lists at once and calls notifyDataSetChanged so the pages rebuild.
 */
package com.lannofen.www.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.lannofen.www.entity.resp.GoodsCategoryResp
import com.lannofen.www.ui.fragment.GoodsListFragment

class GoodsListPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {


    var fragments: List<Fragment>? = null
    var list: List<GoodsCategoryResp>? = null

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        // The count comes from list alone, so fragments needs an entry at every category position.
        return if (list == null) 0 else list!!.size
    }


    override fun getPageTitle(position: Int): CharSequence {
        return list!![position].name
    }

    fun setData(list: List<GoodsCategoryResp>, fragments: List<Fragment>) {
        this.list = list
        this.fragments = fragments
        notifyDataSetChanged()
    }

    fun getGoodListFragment(index: Int): GoodsListFragment {
        // The cast fails unless the page at index holds a GoodsListFragment.
        return fragments!![index] as GoodsListFragment
    }

}
