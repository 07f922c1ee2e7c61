/*
 * Shows a full-screen popup that makes the user tick an agreement checkbox before going on. The
 * checkbox state is kept in isCheck. The confirm button only dismisses the popup and calls
 * listener.onAgree when the box is ticked; otherwise it shows a toast and leaves the popup open.
 * The rule link opens SimpleWebActivity with H5Url.aqx. The left button and a second show call
 * both just dismiss.
 */
package com.lannofen.www.ui.pop

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.PopupWindow.OnDismissListener
import android.widget.TextView

import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.toast
import com.lannofen.www.ui.activity.SimpleWebActivity

class BuyBxPop(
        var context: Context,
        var listener: OnBuyBxListener
) : OnDismissListener {
    var mView: View?=null
    var mPopup: PopupWindow?=null
    /**
     * This mirrors the checkbox and lives as long as this instance, so a tick survives dismissing
     * and showing the same popup again.
     */
    var isCheck=false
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
        // The layout is inflated with no parent; the PopupWindow created in init supplies the
        // match-parent size.
        val view = LayoutInflater.from(context).inflate(R.layout.pop_buy_bx, null)

        val rightBt = view.findViewById<TextView>(R.id.rightBt)
        view.findViewById<CheckBox>(R.id.ckb_all_choose).setOnCheckedChangeListener { buttonView, isChecked ->
            isCheck = isChecked
        }
        view.findViewById<TextView>(R.id.leftBt)!!.setOnClickListener {
            mPopup?.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            val intent = Intent(context,SimpleWebActivity::class.java)
            // The page address and title are passed as extras under the keys "url" and "title".
            intent.putExtra("url",H5Url.aqx)
            intent.putExtra("title","安全险简介")
            context.startActivity(intent)
        }
        rightBt.setOnClickListener {
            if(!isCheck){
                toast("请先同意《安全险开通协议》")
            }else{
                // The popup is dismissed before the listener runs, so the listener sees it already
                // closing.
                mPopup?.dismiss()
                listener.onAgree()
            }
        }
        return view
    }

    fun show() {
        // show acts as a toggle: calling it while the popup is visible hides it instead.
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    override fun onDismiss() {}

    interface OnBuyBxListener {
        fun onAgree()
    }

}
