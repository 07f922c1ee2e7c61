/*
 * Binds products into list rows with image, name, price, sales text and a four-column grid of the
 * product's tags. Each bind builds a fresh GoodsTagAdapter from goodsTag. Both the viewP area and
 * the whole row open GoodsDetailActivity, passing only the product ID.
 */
package com.lannofen.www.ui.adapter

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.GoodsBean
import com.lannofen.www.ui.activity.GoodsDetailActivity

class GoodsListAdapter(data: MutableList<GoodsBean>?) : BaseQuickAdapter<GoodsBean>(R.layout.item_goods_list,data) {
    override fun convert(helper: BaseViewHolder?, item: GoodsBean?) {

        val recyclerView=helper!!.getView<RecyclerView>(R.id.recycler_tag)
        recyclerView.layoutManager= GridLayoutManager(mContext,4)
        // goodsTag is dereferenced with !!, so a product without a tag list throws here.
        val adapterTag=GoodsTagAdapter(item!!.goodsTag!!)
        recyclerView.adapter=adapterTag

        GlideUtil.displaySquareImage(mContext,item.image.relativePath,helper.getView(R.id.imgGoods))
        helper.setText(R.id.tvName,item.name)
        val text=item.shopPrice
        // Text before the point is drawn at 54 px, and the point with the decimals at 32 px: "8.9"
        // gives a large "8" and a small ".9".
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
        helper.setText(R.id.tvSale,"已售"+item.saleCount)


        // A tap on viewP is handled by this listener rather than the row's, since the clicked
        // child takes the touch; both start the same detail screen.
        helper.setOnClickListener(R.id.viewP,object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, GoodsDetailActivity::class.java)
                intent.putExtra(GoodsDetailActivity.ID,item.id)
                mContext.startActivity(intent)
            }
        })

        helper.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, GoodsDetailActivity::class.java)
                intent.putExtra(GoodsDetailActivity.ID,item.id)
                mContext.startActivity(intent)
            }
        })
    }
}
