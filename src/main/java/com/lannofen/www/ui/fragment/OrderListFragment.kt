package com.lannofen.www.ui.fragment

import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.ui.adapter.OrderAdapter

/**
 * Changes only the status of the row at pos, then redraws every row; pos must be inside the
 * adapter's data.
 */
private fun OrderAdapter.changeStatus(pos: Int, status: String) {
    (data[pos] as OrderBean).orderStatus = status
    notifyDataSetChanged()
}

/**
 * Replaces the whole row object at pos instead of editing its fields.
 */
private fun OrderAdapter.changeStatus(pos: Int, item: OrderBean) {
    data[pos] = item
    notifyDataSetChanged()
}
