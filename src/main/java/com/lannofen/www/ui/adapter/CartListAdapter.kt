/*
 * Renders cart rows whose look depends on two flags: status and isEdit. A status of 0 shows the
 * selection checkbox and -1 marks the item disabled, while isEdit swaps the plain count for the
 * quantity controls. Quantity and delete clicks change nothing themselves; they call
 * OnCartListener, and changeNum is the method that writes a new count back and redraws that row.
 * Selection toggles in place and is reported through onCheckChange. setAllEdit and setAllChecked
 * update every row whose status is not -1 and then redraw the whole list.
 */
package com.lannofen.www.ui.adapter

import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lannofen.util.DialogUtil
import com.lannofen.util.GlideUtil
import com.lannofen.view.SwipeMenuLayout
import com.lannofen.www.R
import com.lannofen.www.entity.resp.CartListResp
import com.lannofen.www.ui.activity.GoodsDetailActivity

class CartListAdapter(data: List<CartListResp>) : BaseQuickAdapter<CartListResp>(R.layout.item_cart, data) {
    /**
     * Must be assigned before any row is clicked, because every click handler dereferences it with
     * !!.
     */
    var listener: OnCartListener? = null

    override fun convert(helper: BaseViewHolder?, item: CartListResp?) {
        //是否可滑动状态
        helper!!.getView<SwipeMenuLayout>(R.id.swipeLayout).setSwipeEnable(item!!.isEdit || item.status == -1)

        //是否可选中
        helper.setVisible(R.id.ckb_all_choose, item.status == 0)
        // A status other than 0 or -1 shows neither the checkbox nor the disabled label.
        helper.setVisible(R.id.tv_disable, item.status == -1)

        helper.setVisible(R.id.ll_do_shopping, item.isEdit)
        helper.setVisible(R.id.tvNum, !item.isEdit)

        //商品数量
        helper.setText(R.id.tvNum, item.num)
        helper.setText(R.id.tv_goods_num, item.num)
        //商品标题
        helper.setText(R.id.tvName, item.goodsName)
        //商品规格
        helper.setText(R.id.tv_goods_attr, if (!item.goodsAttribute.isNullOrEmpty()) "规格：${item.goodsAttribute}" else "")

        //商品价格
        val symbol = "¥${item.shopPrice}"
        // Example: shopPrice 12.50 gives "¥12.50" and floatIndex 3. That draws "¥" at 30px, "12"
        // at 54px and ".50" at 32px.
        val floatIndex = symbol.indexOf(".")
        if (floatIndex != -1) { //有小数点时，处理小数
            val end = symbol.length
            val spannableString = SpannableString(symbol)
            spannableString.setSpan(AbsoluteSizeSpan(30), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(54), 1, floatIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(32), floatIndex, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            helper.getView<TextView>(R.id.price).text = spannableString
        } else {//没有小数时，不处理
            helper.getView<TextView>(R.id.price).text = symbol
        }

        //商品图片
        GlideUtil.displaySquareImage(mContext, item.image.relativePath, helper.getView<ImageView>(R.id.imgGoods))

        /*商品选择模块 start*/
        //checkbox默认状态
        val checkBox = helper.getView<CheckBox>(R.id.ckb_all_choose)
        checkBox.isChecked = item.isSelected
        //checkbox点击状态
        helper.setOnClickListener(R.id.ckb_all_choose, View.OnClickListener {
            // adapterPosition is -1 while the row is not bound to a valid position, so the toggle
            // is skipped rather than indexing data with -1.
            if (helper.adapterPosition != -1) {
                data[helper.adapterPosition].isSelected = !data[helper.adapterPosition].isSelected
                listener!!.onCheckChange()
                notifyDataSetChanged()
            }
        })
        /*商品选择模块 end*/

        /*商品数量计算模块 start*/
        //减号
        helper.setOnClickListener(R.id.tv_goods_subtract, View.OnClickListener {
            // num is stored as a String and parsed on each click. At 1 the minus click does
            // nothing, so the proposed quantity never drops below 1.
            var num = item.num.toInt()
            if (num > 1) {
                //商品数量-1
                num--
                listener!!.onChangeCartNum(helper.adapterPosition, item, num)
            }
        })
        //加号
        helper.setOnClickListener(R.id.tv_goods_add, View.OnClickListener {
            // No upper bound is checked. item.num itself stays unchanged until changeNum is called
            // with the new value.
            var num = item.num.toInt()
            //商品数量+1
            num++
            listener!!.onChangeCartNum(helper.adapterPosition, item, num)
        })
        /*商品数量计算模块 end*/

        /*商品删除模块 start*/
        //删除按钮
        helper.setOnClickListener(R.id.imgDelete, object : View.OnClickListener {
            override fun onClick(it: View?) {
                DialogUtil.createAlertDialog(mContext, "删除", "确认要删除?", "确认", "取消", true, object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        // Only the confirm button reports a deletion, passing the current position
                        // and the item id. Cancel just closes the dialog.
                        listener!!.onDelete(helper.adapterPosition, item.id)
                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                    }

                }).show()
            }

        })
        /*商品删除模块 end*/

        /*商品跳转模块 start*/
        helper.setOnClickListener(R.id.rootView, object : View.OnClickListener {
            override fun onClick(it: View?) {
                // Disabled items (status -1) never open the detail page.
                if (item.status != -1) {
                    val intent = Intent(mContext, GoodsDetailActivity::class.java)
                    intent.putExtra(GoodsDetailActivity.ID, item.goodsId)
                    mContext.startActivity(intent)
                }
            }

        })
        /*商品跳转模块 end*/

    }

    /**
     * Rows with status -1 are skipped and keep their own isEdit. convert still lets them swipe
     * because of their status.
     */
    fun setAllEdit(bool: Boolean) {
        for (datum in data) {
            if (datum.status != -1) {
                datum.isEdit = bool
            }
        }
        notifyDataSetChanged()
    }

    fun setAllChecked(checked: Boolean) {
        for (datum in data) {
            if (datum.status != -1) {
                datum.isSelected = checked
            }
        }
        notifyDataSetChanged()
    }

    /**
     * pos must be non-null or the !! throws. Only the row at pos is rebound.
     */
    fun changeNum(pos: Int?, num: Int?) {
        data[pos!!].num =  num.toString()
        notifyItemChanged(pos)
    }

    interface OnCartListener {
        fun onDelete(pos: Int, ids: String)
        fun onCheckChange()
        fun onChangeCartNum(pos: Int, bean: CartListResp, num: Int)
    }
}
