/*
 * Shows a full-screen popup that asks for a phone number and hands it to a listener. The init
 * block builds the view first, then wraps it in a focusable PopupWindow. The confirm button passes
 * the number on only if RegexUtils.isMobileSimple accepts the trimmed text; otherwise a toast asks
 * again. Cancel only dismisses.
 */
package com.lannofen.www.ui.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.lannofen.common.RegexUtils
import com.lannofen.www.R
import com.lannofen.www.toast

class ShareThqPop(
        var context: Context,
        var listener: OnShareListener
) : PopupWindow.OnDismissListener {

    var mView: View? = null
    var mPopup: PopupWindow? = null

    init {
        mView = initView()
        mPopup = PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mPopup?.animationStyle = R.style.popwin_anim_style  //设置加载动画
        mPopup?.isFocusable = true //设置可以获取焦点
        mPopup?.setBackgroundDrawable(BitmapDrawable()) //设置背景图片
        mPopup?.setOnDismissListener(this)//关闭事件
        // Resizing the window keeps the phone field visible when the soft keyboard opens.
        mPopup?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * The click lambdas read mPopup when clicked, which is after init has assigned it, not while
     * this method runs.
     */
    private fun initView(): View {
        var view = LayoutInflater.from(context).inflate(R.layout.pop_share_thq, null)
        var rightBt: TextView = view.findViewById(R.id.rightBt)
        var etPhone: EditText = view.findViewById(R.id.et_phone)
        (view.findViewById<View>(R.id.leftBt)!! as TextView).setOnClickListener {
            mPopup?.dismiss()
        }
        rightBt.setOnClickListener {
            if (RegexUtils.isMobileSimple(etPhone.text.toString().trim())) {
                mPopup?.dismiss()
                // The popup closes first, then the listener gets the trimmed number.
                listener.onShare(etPhone.text.toString().trim())
            } else {
                toast("请输入正确的手机号码")
            }
        }
        return view
    }

    fun show() {
        // Calling show while the popup is open closes it instead.
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    interface OnShareListener {
        fun onShare(phone: String)
    }

    override fun onDismiss() {

    }
}
