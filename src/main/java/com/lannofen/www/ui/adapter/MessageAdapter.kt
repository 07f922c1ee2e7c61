/*
 * Binds message rows with a fixed icon and lets a tap on messageClick expand or collapse the
 * content text.
 */
package com.lannofen.www.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.www.R

class MessageAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int>(R.layout.item_message_manage, data) {

    override fun convert(helper: BaseViewHolder, item: Int) {
        helper.setImageResource(R.id.icon, R.drawable.ic_message_manage_have)
        val content = helper.getView<TextView>(R.id.content)
        // Toggles the message text between one line and full text
        helper.setOnClickListener(R.id.messageClick) {
            val lineCount = content.lineCount
            // One-line text becomes multi-line and anything longer collapses to one line, so text
            // that fits one line reads 1 on every tap and looks unchanged.
            if (lineCount == 1) {
                content.setSingleLine(false)
            } else {
                content.setSingleLine(true)
            }
        }
    }
}
