/*
 * Shows tag strings as toggle buttons that allow several selections, and joins the chosen tags
 * into one comma-separated string. A click adds or removes its tag in listSelected and redraws the
 * list, and every bind re-derives the checked state from that list.
 */
package com.lannofen.www.ui.adapter

import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R

class FilterTagAdapter(data: List<String>) : BaseQuickAdapter<String>(R.layout.item_filter_tag,data) {
    val listSelected: MutableList<String>? = ArrayList()
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val rb = helper!!.getView<RadioButton>(R.id.rb)
        rb.text = item
        rb.isChecked = listSelected!!.indexOf(item) != -1
        rb.setOnClickListener {
            if(listSelected.indexOf(item)!=-1){
                listSelected.remove(item)
            }else{
                listSelected.add(item!!)
            }
            notifyDataSetChanged()
        }
    }

    fun resetSelectedData() {
        listSelected!!.clear()
        notifyDataSetChanged()
    }


    /**
     * Joins tags in selection order, then drops the trailing comma: ["a","b"] gives "a,b", and no
     * selection gives an empty string.
     */
    fun getGoodsTag(): String {
        var str = ""
        listSelected!!.forEach {
            str+=it+","
        }

        if(str!="")
            str = str.substring(0, str.length - 1)

        return str
    }

}
