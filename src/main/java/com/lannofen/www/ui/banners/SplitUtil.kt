/*
 * Cuts a category list into consecutive chunks of num items, the last one keeping the remainder;
 * for example, 10 items with num 4 give [0,4), [4,8) and [8,10).
 */
package com.lannofen.www.ui.banners

import com.lannofen.www.entity.resp.GoodsCategoryResp

object SplitUtil {
    fun splitList(list: List<GoodsCategoryResp>?, num: Int): ArrayList<List<GoodsCategoryResp>> {
        val size = list!!.size
        var value = size / num
        // Rounds up, so 10 / 4 gives 3 chunks.
        value += if (size % num == 0) 0 else 1
        val results = ArrayList<List<GoodsCategoryResp>>()
        for (i in 0 until value) {
            if (i * num + num <= size) {
                results.add(list.subList(i * num, i * num + num))
            } else {
                results.add(list.subList(i * num, size))
            }
        }
        return results
    }
}
