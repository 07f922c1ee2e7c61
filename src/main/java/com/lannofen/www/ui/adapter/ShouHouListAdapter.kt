/*
 * Binds each after-sales return record to a row of item_shou_hou_list: order number, reason,
 * formatted time, a status label picked from the audit code, and up to three thumbnails. Every
 * image slot opens ShowImgActivity with the full image list and that slot's index, so the viewer
 * starts on the tapped picture. Tapping anywhere else on the row opens OrderDetailAct for the
 * record's orderId. All display state lives in the bound views, and convert rewrites texts,
 * visibility and click listeners on each bind.
 */
package com.lannofen.www.ui.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.GlideUtil
import com.lannofen.util.TimeUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.ShoporderReturnBean
import com.lannofen.www.ui.activity.OrderDetailAct
import com.lannofen.www.ui.activity.ShowImgActivity

class ShouHouListAdapter(data: List<ShoporderReturnBean>) : BaseQuickAdapter<ShoporderReturnBean>(R.layout.item_shou_hou_list, data) {
    override fun convert(helper: BaseViewHolder, item: ShoporderReturnBean) {
        helper.setText(R.id.orderNo, item.orderNo)
                .setText(R.id.reason, item.reasons)
                .setText(R.id.time, TimeUtil.formatTime(item.timeline, "yyyy-MM-dd HH:mm:ss"))
        // Codes "1" to "9" map to labels for refunding, returning, refund succeeded, return
        // succeeded, return approved, item sent back, request rejected, exchange requested and
        // exchange succeeded. A null audit or any other code leaves the state text as the view
        // already had it.
        item.audit?.let {
            when (it) {
                "1" -> {
                    helper.setText(R.id.state, "退款中")
                }
                "2" -> {
                    helper.setText(R.id.state, "退货中")
                }
                "3" -> {
                    helper.setText(R.id.state, "退款成功")
                }
                "4" -> {
                    helper.setText(R.id.state, "退货成功")
                }
                "5" -> {
                    helper.setText(R.id.state, "同意退货")
                }
                "6" -> {
                    helper.setText(R.id.state, "退货已寄回")
                }
                "7" -> {
                    helper.setText(R.id.state, "申请拒绝")
                }
                "8" -> {
                    helper.setText(R.id.state, "换货申请")
                }
                "9" -> {
                    helper.setText(R.id.state, "换货申请成功")
                }
                else -> {}
            }
        }
        // Zero images hides the whole plLl block. One to three images shows the block again with
        // that many slots and loads them in order. A null list or more than three images matches
        // no branch, so visibility is left as it is.
        val image = item.image
        if (image?.size == 0) {
            helper.setVisible(R.id.plLl, false)
        } else if (image?.size == 1) {
            helper.setVisible(R.id.plLl, true).setVisible(R.id.image1, true)
                    .setVisible(R.id.image2, false)
                    .setVisible(R.id.image3, false)
            GlideUtil.displayImage(mContext, image[0], helper.getView(R.id.image1))
        } else if (image?.size == 2) {
            helper.setVisible(R.id.plLl, true).setVisible(R.id.image1, true)
                    .setVisible(R.id.image2, true)
                    .setVisible(R.id.image3, false)
            GlideUtil.displayImage(mContext, image[0], helper.getView(R.id.image1))
            GlideUtil.displayImage(mContext, image[1], helper.getView(R.id.image2))
        } else if (image?.size == 3) {
            helper.setVisible(R.id.plLl, true).setVisible(R.id.image1, true)
                    .setVisible(R.id.image2, true)
                    .setVisible(R.id.image3, true)
            GlideUtil.displayImage(mContext, image[0], helper.getView(R.id.image1))
            GlideUtil.displayImage(mContext, image[1], helper.getView(R.id.image2))
            GlideUtil.displayImage(mContext, image[2], helper.getView(R.id.image3))
        }
        // Each image listener copies the whole list into a new ArrayList because
        // putStringArrayListExtra takes an ArrayList. The index extra tells the viewer which
        // picture to show first; for example, tapping image2 sends index 1.
        helper.setOnClickListener(R.id.image1, {
            mContext.startActivity(Intent(mContext, ShowImgActivity::class.java).apply {
                val imgs = arrayListOf<String>()
                image.forEach { imgs.add(it) }
                putStringArrayListExtra("imgs", imgs)
                putExtra("index", 0)
            })
        })
        helper.setOnClickListener(R.id.image2, {
            mContext.startActivity(Intent(mContext, ShowImgActivity::class.java).apply {
                val imgs = arrayListOf<String>()
                image.forEach { imgs.add(it) }
                putStringArrayListExtra("imgs", imgs)
                putExtra("index", 1)
            })
        })
        helper.setOnClickListener(R.id.image3, {
            mContext.startActivity(Intent(mContext, ShowImgActivity::class.java).apply {
                val imgs = arrayListOf<String>()
                image.forEach { imgs.add(it) }
                putStringArrayListExtra("imgs", imgs)
                putExtra("index", 2)
            })

        })
        // The row click opens order detail keyed by orderId under OrderDetailAct.ID. The image
        // slots have their own listeners, so taps on them go to the viewer instead.
        helper.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext,OrderDetailAct::class.java).apply {
                putExtra(OrderDetailAct.ID,item.orderId)
            })
        }
    }
}
