/*
 * Shows a full-screen popup that displays a bonus log entry and lets the user pick one of two
 * bonus return options. The view and PopupWindow are built once in init. setData and
 * setClickListener chain the configuration, and show fills the texts from data just before
 * displaying. A tap on either option button reports a ChoseBonusReq constant to the ClickListener
 * and dismisses the popup, while the cancel button only dismisses it.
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
import android.widget.TextView

import com.lannofen.util.BigDecimalUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.www.R
import com.lannofen.www.entity.req.ChoseBonusReq
import com.lannofen.www.entity.resp.PolyBonuslogBean

class JiangJinDingDanNoticePop(var context: Context) : PopupWindow.OnDismissListener {
    var mView: View? = null
    var mPopup: PopupWindow? = null
    /**
     * Receives the chosen option; when it is null, option taps still dismiss the popup but report
     * nothing.
     */
    var lis: ClickListener? = null

    var content: TextView? = null
    var leftBt: TextView? = null

    // Declared before init so that initView() can attach it
    private val mOnClickListener = View.OnClickListener {
        // Dispatches on view id, so only the three views wired in initView reach these branches.
        when (it.id) {
            R.id.ibtn_cancel -> {
                mPopup?.dismiss()
            }

            R.id.leftBt -> {//7天返
                lis?.onClick(ChoseBonusReq.day7)
                mPopup?.dismiss()
            }

            R.id.rightBt -> {//5年返
                lis?.onClick(ChoseBonusReq.YEAR5)
                mPopup?.dismiss()
            }
        }
    }

    init {
        mView = initView()
        mPopup = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopup!!.animationStyle = R.style.popwin_anim_style
        mPopup!!.isFocusable = true
        // The empty background drawable, together with isFocusable, lets outside touches and the
        // back key close the popup.
        mPopup!!.setBackgroundDrawable(BitmapDrawable())
        mPopup!!.setOnDismissListener(this)
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    var data: PolyBonuslogBean? = null


    private fun initView(): View {
        val focusView = LayoutInflater.from(context).inflate(R.layout.pop_jiang_jin_ding_dan_notice, null)
        content = focusView.findViewById(R.id.content_tv)
        leftBt = focusView.findViewById(R.id.leftBt)
        val rightBt = focusView.findViewById<TextView>(R.id.rightBt)
        val ibtnCancel = focusView.findViewById<View>(R.id.ibtn_cancel)
        ibtnCancel.setOnClickListener(mOnClickListener)
        leftBt!!.setOnClickListener(mOnClickListener)
        rightBt.setOnClickListener(mOnClickListener)
        return focusView
    }

    fun show() {
        // Acts as a toggle: calling show while the popup is visible hides it instead of refreshing
        // it.
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            matchData()
            mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    private fun matchData() {
        content!!.text = data?.nickName + "  " + data?.content
        // The ratio is scaled to a percentage, so a ratio of 0.05 becomes 5.0 before formatting.
        // Both data and its ratio must be non-null here, so setData has to run before show.
        val intger = MoneyUtil.formatIntger(BigDecimalUtil.mul(data?.ratio!!.toDouble(), 100.0))
        leftBt!!.text = "$intger%(7天后返)"
    }

    fun setData(data: PolyBonuslogBean): JiangJinDingDanNoticePop {
        this.data = data
        return this;
    }

    fun setClickListener(lis: ClickListener): JiangJinDingDanNoticePop {
        this.lis = lis
        return this;
    }

    interface ClickListener {
        fun onClick(type: Int)
    }

    override fun onDismiss() {

    }


}
