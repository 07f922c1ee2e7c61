/*
 * Lists the goods on the order confirmation screen with title, price, "×quantity" and image. A
 * divider follows every row except the last, and the freight label is always hidden.
 */
package com.lannofen.www.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.ConfirmOrderResp

class ConfirmOrderGoodsAdapter(data: List<ConfirmOrderResp.GoodsBean>) : BaseQuickAdapter<ConfirmOrderResp.GoodsBean>(R.layout.item_confirm_order_goods, data) {
    override fun convert(helper: BaseViewHolder, item: ConfirmOrderResp.GoodsBean) {
        // Example: with 3 goods, rows 0 and 1 show the divider and row 2 does not.
        helper.setVisible(R.id.viewDiv, helper.adapterPosition != data.size - 1)

        helper.setText(R.id.tvTitle, item.goodsName)
        helper.setText(R.id.tvPrice, item.price)
        helper.setText(R.id.tvNum, "×${item.quantity}")

        helper.setVisible(R.id.tvFright, false)//不显示运费

        GlideUtil.displaySquareImage(mContext, item.image.relativePath, helper.getView<ImageView>(R.id.imgGoods))
    }

}
