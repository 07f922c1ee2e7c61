/*
 * Binds products into square grid cells with image, name, price and, depending on type, a sales
 * count and hot badge; tapping a cell opens GoodsDetailActivity for that product. The type given
 * at construction fixes the layout for the whole adapter: 0 sizes cells for two per screen width
 * and shows sales and badge, any other value sizes them for three and hides both.
 */
package com.lannofen.www.ui.adapter

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.util.ScreenUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.GoodsBean
import com.lannofen.www.ui.activity.GoodsDetailActivity

class GoodsGridListAdapter(data: List<GoodsBean>,val type :Int) : BaseQuickAdapter<GoodsBean>(R.layout.item_goods_grid,data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {
        val view=helper!!.getView<android.view.View>(R.id.frame)
        jisuanInner(view)
        helper.itemView.setOnClickListener {
            val intent = Intent(mContext, GoodsDetailActivity::class.java)
            // Products whose cid is "32" also carry TYPE set to 1 to the detail screen; all others
            // carry only the ID.
            if(item!!.cid == "32") {
                intent.putExtra(GoodsDetailActivity.TYPE, 1)
            }
            intent.putExtra(GoodsDetailActivity.ID,item.id)
            mContext.startActivity(intent)
        }
        val text=item!!.shopPrice
        // When the price has a decimal point, the whole part is drawn at 54 px and the point with
        // the decimals at 32 px: in "12.50" the point is at index 2, so "12" is large and ".50"
        // small; a price without a point is shown as is.
        val start=text.indexOf(".")
        if(start!=-1){
            val end=text.length
            val textSpan = SpannableString(text)
            textSpan.setSpan(AbsoluteSizeSpan(54), 0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            textSpan.setSpan(AbsoluteSizeSpan(32), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            val tv=helper.getView<TextView>(R.id.tvPrice)
            tv.text=textSpan
        }else{
            val tv=helper.getView<TextView>(R.id.tvPrice)
            tv.text=text
        }
        GlideUtil.displaySquareImage(mContext,item.image.relativePath, helper.getView<ImageView>(R.id.imgGoods))
        helper.setText(R.id.tvName,item.name)

        if (type==0){
            helper.setText(R.id.tvSale,"销量："+item.saleCount)
        }else{
            helper.setVisible(R.id.tvSale,false)
        }

        helper.setVisible(R.id.img_hot,type==0)

    }
    /**
     * Makes the frame square from the screen width minus 40 px, divided by 2 for type 0 or by 3
     * otherwise; on a 1080 px screen that gives 520 or 346 px after truncation.
     */
    private fun jisuanInner(view: android.view.View){
        var imgWidth = ScreenUtil.getScreenWidth(mContext)
        if (type==0){
            imgWidth = ((imgWidth - 40f) / 2).toInt()
        }else{
            imgWidth = ((imgWidth - 40f) / 3).toInt()
        }
        val imgHeight = imgWidth
        val lin2 = view.layoutParams
        lin2.height = imgHeight
        lin2.width = imgWidth
        view.layoutParams =lin2
    }
}
