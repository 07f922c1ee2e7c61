/*
 * Binds each AddressBean to an item_address_list row. The row shows the contact, the phone, and
 * the region joined directly to the street address. It also sets a checked default marker and
 * wires clicks on four child views.
 */
package com.lannofen.www.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R
import com.lannofen.www.entity.resp.AddressBean

class AddressListAdapter(data: List<AddressBean>) : BaseQuickAdapter<AddressBean>(R.layout.item_address_list, data) {

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.tvName, item.contact)
            .setText(R.id.tvPhone, item.phone)
            .setText(R.id.tvAddress, "${item.regionName}${item.address}")

        // Only the exact string "1" checks the default box. Null or any other value unchecks it,
        // which also clears state left on a recycled row.
        when (item.isDefault) {
            "1" -> helper.setChecked(R.id.defaultt, true)
            else -> helper.setChecked(R.id.defaultt, false)
        }

        helper.setOnClickListener(R.id.tvDelete, OnItemChildClickListener())
            .setOnClickListener(R.id.edit, OnItemChildClickListener())
            .setOnClickListener(R.id.clickView, OnItemChildClickListener())
            .setOnClickListener(R.id.defaulttClick, OnItemChildClickListener())
    }
}
