/*
 * Shows a full-screen, focusable popup for picking a sex and reports the choice as a string code
 * to a ClickListener. The constructor inflates the layout once and wraps it in a PopupWindow. Each
 * choice button calls the listener and then closes the window, while show opens or closes it. The
 * listener is set through setOnClickListener, which returns the popup so the call can be chained
 * before show.
 */
package com.lannofen.www.ui.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.lannofen.www.R

class SexSelectPop(var context: Context) : PopupWindow.OnDismissListener {

    var mView: View? = null

    var mPopup: PopupWindow? = null

    var listener: ClickListener? = null

    init {
        // The view must exist before the PopupWindow that wraps it. The click handlers read mPopup
        // only when tapped, and by then it has been assigned.
        this.mView = this.initView()

        this.mPopup = PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        this.mPopup?.animationStyle = R.style.popwin_anim_style//设置动画

        this.mPopup?.isFocusable = true// 设置PopupWindow可获得焦点

        this.mPopup?.setBackgroundDrawable(BitmapDrawable())
        this.mPopup?.setOnDismissListener(this)
        this.mPopup?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private fun initView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.pop_sex_select, null)
        val close = root.findViewById<View>(R.id.close)

        val man = root.findViewById<TextView>(R.id.man)
        val woman = root.findViewById<TextView>(R.id.woman)

        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // Close only dismisses the window and never calls the listener.
                mPopup?.dismiss()
            }
        })

        man.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // Man reports "1" and woman reports "2". With no listener set, a tap only
                // dismisses the window.
                listener?.onClick("1")
                mPopup?.dismiss()
            }
        })

        woman.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                listener?.onClick("2")
                mPopup?.dismiss()
            }
        })


        return root
    }

    fun show() {
        // Toggles the popup: a call while it is showing dismisses it, otherwise it opens centred
        // on the screen.
        val isShow = this.mPopup?.isShowing
        if (isShow as Boolean) {
            this.mPopup?.dismiss()
        } else {
            matchData()
            this.mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    private fun matchData() {

    }

    fun setOnClickListener(listener: ClickListener?): SexSelectPop {
        this.listener = listener
        return this
    }

    interface ClickListener {
        fun onClick(sex: String)
    }

    override fun onDismiss() {

    }
}
