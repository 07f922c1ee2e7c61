/*
 * Shows a full-screen popup telling the user that moving a rebate out early gives only a
 * percentage. The percentage is built from the withdrawRatio of an attached RebateIncomeBean.
 * withData and setOnClickListener return this, so they can be chained before show. show fills the
 * text through matchData and then displays the popup, so data must be set first because matchData
 * uses !! on withdrawRatio. The left button passes data to the listener and then dismisses; the
 * right button only dismisses.
 */
package com.lannofen.www.ui.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView

import com.lannofen.util.BigDecimalUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.RebateIncomeBean

class FanLiNoticePop (
        var context: Context
) : OnDismissListener {
    var mView: View?=null
    var mPopup: PopupWindow?=null
    var lis : ClickListener ?=null
    var data :RebateIncomeBean ?=null
    /**
     * This holds the message view found in initView so that matchData can rewrite it on every
     * show.
     */
    var content : TextView ?=null
    init {
        mView = initView()
        mPopup = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopup?.animationStyle = R.style.popwin_anim_style
        mPopup?.isFocusable = true // 设置弹窗内可点击
        mPopup?.setBackgroundDrawable(BitmapDrawable())
        mPopup?.setOnDismissListener(this)
        mPopup?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_fan_li_notice, null)
        content = view.findViewById<TextView>(R.id.content)
        val leftBt = view.findViewById<TextView>(R.id.leftBt)
        val rightBt = view.findViewById<TextView>(R.id.rightBt)
        leftBt.setOnClickListener {
            // The listener receives whatever data was attached, which is null if withData was
            // never called, and runs before the popup closes.
            lis?.onClick(data)
            mPopup?.dismiss()
        }
        rightBt.setOnClickListener {
            mPopup?.dismiss()
        }
        return view
    }

    fun show() {
        // Calling show while the popup is visible hides it; the text is refreshed only when the
        // popup opens.
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            matchData()
            mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }
    private fun matchData() {
        val withdrawRatio = data?.withdrawRatio
        // withdrawRatio is converted to a double and passed with 100.0 to BigDecimalUtil.mul. The
        // result is formatted by MoneyUtil.formatIntger and shown with a % sign in the message.
        val mul = BigDecimalUtil.mul(withdrawRatio!!.toDouble(), 100.0)
        val formatIntger = MoneyUtil.formatIntger(mul)
        //注意 不能强转为int 不然丢失精度
        content!!.text = "您的返利目前未到转出日期，如提前转出，将只获得${formatIntger}%折让"
    }

    override fun onDismiss() {}
    /**
     * This only stores the bean; the message text picks it up on the next show.
     */
    fun withData(data:RebateIncomeBean):FanLiNoticePop{
        this.data =data
        return this
    }
    fun setOnClickListener(lis : ClickListener ):FanLiNoticePop{
        this.lis = lis
        return this
    }
    interface ClickListener{
        fun onClick( data: RebateIncomeBean?)
    }
}
