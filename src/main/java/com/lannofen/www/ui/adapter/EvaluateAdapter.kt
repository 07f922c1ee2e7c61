/*
 * Binds each ordered product to a review row with its image, name, star rating, status label,
 * comment box and a four-column grid of review pictures. Everything the user enters is written
 * back into reqData, which is indexed in step with the product list, so reqData[i] holds the
 * score, text and picture list for product i. Each row's EvaluatePicAdapter is cached in map by
 * position so it is built once and can later be filled by setData. Picture clicks from those
 * adapters pass through this adapter to onPicItemClick.
 */
package com.lannofen.www.ui.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.view.RatingBar
import com.lannofen.www.R
import com.lannofen.www.entity.req.EvaluateReq
import com.lannofen.www.entity.resp.ModifyHeadResp
import com.lannofen.www.entity.resp.OrderBean

/**
 * 评价Adapter
 */
class EvaluateAdapter(data: List<OrderBean.OrderGoodsBean>,val reqData:List<EvaluateReq>) : BaseQuickAdapter<OrderBean.OrderGoodsBean>(R.layout.item_evaluate,data),EvaluatePicAdapter.onPicItemClick{
    /**
     * Receives the forwarded picture clicks; it must be set before any picture is clicked, since
     * onClick dereferences it with !!.
     */
    var onPicItemClick:EvaluatePicAdapter.onPicItemClick?=null
    /**
     * Holds one picture adapter per row, keyed by row position; entries are never removed, so a
     * row keeps the same adapter and its pictures across rebinds.
     */
    val map=HashMap<Int,EvaluatePicAdapter>()
    override fun onDelete() {

    }

    /**
     * parPosition is the row index each EvaluatePicAdapter was created with, so the listener
     * learns which product the tapped picture belongs to.
     */
    override fun onClick(parPosition: Int, position: Int) {
        onPicItemClick!!.onClick(parPosition,position)
    }
    override fun convert(helper: BaseViewHolder?, item: OrderBean.OrderGoodsBean?) {
        GlideUtil.displaySquareImage(mContext,item!!.image.relativePath,helper!!.getView(R.id.iv_product))
        val recycleView=helper.getView<RecyclerView>(R.id.recycle)
        recycleView.layoutManager=GridLayoutManager(mContext,4)
        if (map[helper.layoutPosition]==null){
            // The row position is passed in so the picture adapter's clicks report their row, and
            // it is given the picture list held in reqData for that row.
            val evaluateAdapter= EvaluatePicAdapter(helper.layoutPosition,reqData[helper.adapterPosition].list,this)
            map[helper.adapterPosition]=evaluateAdapter
        }
        recycleView.adapter=map[helper.adapterPosition]

        helper.setText(R.id.tv_name,item.name)
        val ratingbar=helper.getView<RatingBar>(R.id.ratingbar)
        var ratingCount =reqData[helper.adapterPosition].score
        ratingbar.setStar(ratingCount)
        // Each star change stores the whole-number score in reqData and refreshes the label; for
        // example 3.5 stars becomes 3 after toInt.
        ratingbar.setOnRatingChangeListener(object : RatingBar.OnRatingChangeListener{
            override fun onRatingChange(rt: Float) {
                reqData[helper.adapterPosition].score=rt.toInt()
                ratingCount =reqData[helper.adapterPosition].score
                // The bands share their end points, so a whole score lands in the first matching
                // lower band: 1 gives 差, 2 一般, 3 较好, 4 棒, and 5 reaches the else branch.
                if(ratingCount >= 0 && ratingCount <= 1) {
                    helper.setText(R.id.tv_status,"差")
                } else if(ratingCount >= 1 && ratingCount <= 2) {
                    helper.setText(R.id.tv_status,"一般")
                } else if(ratingCount >= 2 && ratingCount <= 3) {
                    helper.setText(R.id.tv_status,"较好")
                } else if(ratingCount >= 3 && ratingCount <= 4) {
                    helper.setText(R.id.tv_status," 棒")
                } else  {
                    helper.setText(R.id.tv_status,"非常棒")
                }
            }
        })
        // Sets the label for the stored score when the row is bound, using the same bands as
        // above, except that a score outside 0 to 5 leaves the view's earlier text in place.
        if(ratingCount >= 0 && ratingCount <= 1) {
            helper.setText(R.id.tv_status,"差")
        } else if(ratingCount >= 1 && ratingCount <= 2) {
            helper.setText(R.id.tv_status,"一般")
        } else if(ratingCount >= 2 && ratingCount <= 3) {
            helper.setText(R.id.tv_status,"较好")
        } else if(ratingCount >= 3 && ratingCount <= 4) {
            helper.setText(R.id.tv_status," 棒")
        } else if(ratingCount >= 4 && ratingCount <= 5) {
            helper.setText(R.id.tv_status,"非常棒")
        }
        // The saved comment is restored before the watcher below is added, so this restore is not
        // reported by that watcher; later edits are copied into reqData at the row's current
        // position.
        helper.getView<EditText>(R.id.et_evaluate).setText(reqData[helper.adapterPosition].content)
        helper.getView<EditText>(R.id.et_evaluate).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                reqData[helper.adapterPosition].content=s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Appends the given pictures to the row's picture adapter and rebinds that row; the row must
     * already have been bound so its adapter exists in map, otherwise !! throws.
     */
    fun setData(parPosition:Int ,data:List<ModifyHeadResp>){
        map[parPosition]!!.addData(data)
        notifyItemChanged(parPosition)
    }
}
