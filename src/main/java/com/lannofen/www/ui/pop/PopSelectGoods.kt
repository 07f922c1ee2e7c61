/*
 * Shows a full-screen popup where the user picks a quantity and, for most goods, an attribute
 * option, then hands the choice to a listener as add-to-cart or buy. Construction inflates the
 * layout and wires every handler, and show() only picks the visible buttons and toggles the popup.
 * The adapter's selection callback stores the matching SingleGoodsBean in singleGoods, which the
 * cart and buy handlers read. Goods whose cid is "11" skip attributes and instead cap the quantity
 * by stock and buyNum. Showing dims the host window, and the dismiss listener undoes it.
 */
package com.lannofen.www.ui.pop

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.lannofen.util.GlideUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.GoodsDetailResp
import com.lannofen.www.toast
import com.lannofen.www.ui.adapter.GoodsAttrAdapter

/**
 * The detail argument must not be null, because initView dereferences it with !!. The listener
 * must be set before either bottom button is pressed.
 */
class PopSelectGoods(val context: Activity, private val detail: GoodsDetailResp?) : GoodsAttrAdapter.OnSelectedListener {
    var view: View? = null
    var tvPrice: TextView? = null
    var tvStock: TextView? = null
    var img: ImageView? = null
    var mPopup: PopupWindow? = null
    var btnBuy: Button? = null
    var btnCart: Button? = null

    var adapter: GoodsAttrAdapter? = null
    /**
     * Stays null until an attribute option matches a SingleGoodsBean.
     */
    var singleGoods: GoodsDetailResp.SingleGoodsBean? = null
    var etNum: TextView? = null

    var listener: OnPopSelectGoodsListener? = null
    /**
     * Every bean whose attrid matches overwrites singleGoods, so the last match wins. With no
     * match, the previous selection and price are kept.
     */
    override fun onAttrSelected(bean: GoodsDetailResp.ArrtibutesBean.MoreBean) {
        detail?.singleGoods?.forEach {
            if (it.attrid == bean.id) {
                singleGoods = it
                setSigleGoods()
            }
        }

    }

    private fun setSigleGoods() {
        // Falls back to the goods-level price while nothing is selected.
        tvPrice!!.text = if (singleGoods == null) detail!!.shopPrice else singleGoods!!.shopPrice
    }


    /**
     * Property initializers and init run in textual order, so this block must stay below the
     * null-initialized fields or they would wipe the views set by initView.
     */
    init {
        initView()
    }

    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.popu_select_goods, null)
        tvPrice = view!!.findViewById(R.id.tvPrice)
        // After this !!, the private val detail is smart-cast to non-null, so later uses need no
        // !!.
        tvPrice!!.text = detail!!.shopPrice;
        tvStock = view!!.findViewById(R.id.tvStock)
        img = view!!.findViewById(R.id.icon)

        mPopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopup?.animationStyle = R.style.popwin_anim_style
        mPopup?.isFocusable = true
        mPopup?.setBackgroundDrawable(BitmapDrawable())

        view!!.findViewById<ImageButton>(R.id.ibtn_cancel).setOnClickListener { mPopup!!.dismiss() }
        // The root fills the whole MATCH_PARENT popup, so tapping anywhere outside the inner
        // content closes it.
        view!!.findViewById<LinearLayout>(R.id.viewRoot).setOnClickListener { mPopup!!.dismiss() }

        //底部 加入购物车，立即购买
        btnBuy = view!!.findViewById(R.id.btnBuy)
        btnCart = view!!.findViewById(R.id.btnCart)
        etNum = view!!.findViewById(R.id.tv_goods_num)
        view!!.findViewById<TextView>(R.id.tv_goods_subtract).setOnClickListener {
            // Text that is not an integer makes parseInt throw. The count never drops below 1
            // here, e.g. 2 becomes 1 and 1 stays 1, but a count of 0 stays 0.
            val goodNum = Integer.parseInt(etNum!!.text.toString());

            if (goodNum > 1) {
                val inp = (goodNum - 1).toString()
                etNum!!.text = inp
            }

        }
        view!!.findViewById<TextView>(R.id.tv_goods_add).setOnClickListener {
            var goodNum = Integer.parseInt(etNum!!.text.toString())

            // The stock check runs before the per-user limit. With stock 5, buyNum 3 and count 3,
            // the stock check passes and the buyNum toast blocks the increment. Other cids have no
            // upper bound.
            if (detail.cid == "11") {
                if (goodNum >= Integer.parseInt(detail.stock)) {
                    toast("该商品目前剩余库存为：" + detail.stock)
                    return@setOnClickListener
                } else if (goodNum >= Integer.parseInt(detail.buyNum)) {
                    toast("每个用户最多可以购买为" + detail.buyNum + "个")
                    return@setOnClickListener
                }
            }

            val inp = (++goodNum).toString()
            etNum!!.text = inp
        }

        //加入购物车
        view!!.findViewById<Button>(R.id.btnCart).setOnClickListener {
            // A count below 1 only toasts and still dismisses. Only a missing attribute returns
            // early and keeps the popup open.
            val num = Integer.parseInt(etNum!!.text.toString())
            if (num < 1) {
                toast("请填写数量")
            } else {

                // An attribute is required only for non-"11" goods that have at least one
                // SingleGoodsBean. Otherwise null may reach the listener.
                if (detail.cid != "11" && detail.singleGoods != null && detail.singleGoods!!.size > 0 && singleGoods == null) {
                    toast("请先选择规格/属性")
                    return@setOnClickListener
                }
                listener!!.onAddCart(singleGoods, num.toString())
            }

            mPopup!!.dismiss()
        }
        // 立即购买
        view!!.findViewById<Button>(R.id.btnBuy).setOnClickListener {
            val num = Integer.parseInt(etNum!!.text.toString())
            if (num < 1) {
                toast("请填写数量")
            } else {

                // Same gating as the cart handler, but it routes to onBuy.
                if (detail.cid != "11" && detail.singleGoods != null && detail.singleGoods!!.size > 0 && singleGoods == null) {
                    toast("请先选择规格/属性")
                    return@setOnClickListener
                }
                listener!!.onBuy(singleGoods, num.toString())
            }

            mPopup!!.dismiss()
        }

        // Restores the full alpha that show() lowered to 0.65.
        mPopup!!.setOnDismissListener {
            setBackgroundAlpha(1f)
        }

        if (detail.cid == "11") {
            view!!.findViewById<TextView>(R.id.tvSelectAttr).visibility = View.GONE//隐藏
            tvPrice!!.text = detail.shopPrice
            tvStock!!.text = detail.stock
            // With stock "0" the count starts at 0, so cart and buy only toast, and add is blocked
            // because 0 >= 0.
            val goodNum = Integer.parseInt(detail.stock)
            if (goodNum > 0) {
                etNum!!.text = "1"
            } else {
                etNum!!.text = "0"
            }
        } else {
            // INVISIBLE hides the stock row but keeps its space. Only the first attribute group's
            // options are listed, in four columns.
            view!!.findViewById<LinearLayout>(R.id.viewStock).visibility = View.INVISIBLE//隐藏
            if (detail.arrtibutes.isEmpty()) {
                view!!.findViewById<TextView>(R.id.tvSelectAttr).visibility = View.GONE//隐藏
            } else {
                val recycler: RecyclerView = view!!.findViewById(R.id.recycler)
                recycler.layoutManager = GridLayoutManager(context, 4)


                //判断是否有这个属性
                detail.arrtibutes[0].more.forEach { it.isHad = isHadThisAttr(it.id) }
                adapter = GoodsAttrAdapter(detail.arrtibutes[0].more)
                adapter!!.listener = this
                recycler.adapter = adapter
            }
        }

        GlideUtil.loadRoundConnerImg(context, detail.image.relativePath, img)
    }

    /**
     * A linear scan that returns true on the first SingleGoodsBean whose attrid equals the id.
     */
    private fun isHadThisAttr(id: String): Boolean {
        detail!!.singleGoods.forEach {
            if (it.attrid == id) return true
        }
        return false
    }

    /**
     * 底部弹窗
     */
    fun show(type: Int, view: View) {
        // Any other type value leaves both buttons as they were.
        if (type == TYPE_ALL) {//加入购物车+购买
            btnCart!!.visibility = View.VISIBLE
            btnBuy!!.visibility = View.VISIBLE
        } else if (type == TYPE_BUY) {//购买
            btnCart!!.visibility = View.GONE
            btnBuy!!.visibility = View.VISIBLE
        } else if (type == TYPE_CART) {//加入购物车
            btnCart!!.visibility = View.VISIBLE
            btnBuy!!.visibility = View.GONE
        }

        // Acts as a toggle: a second call while showing dismisses, and the dismiss listener resets
        // alpha.
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            setBackgroundAlpha(.65f)
            mPopup?.showAtLocation(view, Gravity.TOP, 0, 0)
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private fun setBackgroundAlpha(alphaValue: Float) {
        // The attributes are modified and then assigned back, because the window only applies them
        // on reassignment. For one manufacturer string, checked case-insensitively, the dim-behind
        // flag is added as well.
        val params = context.window.attributes
        params.alpha = alphaValue
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = params
    }



    //监听购物车变化
    interface OnPopSelectGoodsListener {
        /**
         * singleGoods may be null when no attribute was required, and the quantity arrives as a
         * decimal string.
         */
        fun onAddCart(singleGoods: GoodsDetailResp.SingleGoodsBean?, mQuantity: String)
        fun onBuy(singleGoods: GoodsDetailResp.SingleGoodsBean?, mQuantity: String)
    }

    companion object {
        /**
         * Values accepted by show() to choose which bottom buttons appear.
         */
        val TYPE_ALL = 0
        val TYPE_BUY = 1//立即购买
        val TYPE_CART = 2//加入购物车
    }

}
