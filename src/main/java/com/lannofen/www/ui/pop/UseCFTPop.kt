/*
 * Shows a full-screen agreement popup that calls OnAgreeListener.onAgree only after the user ticks
 * a checkbox and presses the right button. The checkbox state is mirrored in isCheck. The rule
 * text opens SimpleWebActivity with the agreement page, and the left button closes the popup
 * without a callback. show opens or closes the window.
 */
package com.lannofen.www.ui.pop

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.toast
import com.lannofen.www.ui.activity.SimpleWebActivity

class UseCFTPop(var context: Context, var listener: OnAgreeListener) : PopupWindow.OnDismissListener {


    var mView: View? = null

    var mPopup: PopupWindow? = null

    /**
     * Starts false and is changed only by the checkbox. Because the view is inflated once, the
     * value survives closing and reopening the popup.
     */
    var isCheck = false

    init {
        this.mView = this.initView()

        this.mPopup = PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        this.mPopup?.animationStyle = R.style.popwin_anim_style//设置动画

        this.mPopup?.isFocusable = true// 设置PopupWindow可获得焦点

        this.mPopup?.setBackgroundDrawable(BitmapDrawable())
        this.mPopup?.setOnDismissListener(this)
        this.mPopup?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private fun initView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.pop_use_cft, null)
        val rightBt = root.findViewById<TextView>(R.id.rightBt)
        val ckb_all_choose = root.findViewById<CheckBox>(R.id.ckb_all_choose)

        ckb_all_choose.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                isCheck = isChecked
            }
        })
        root.findViewById<View>(R.id.leftBt)
                .setOnClickListener {
                    // The left button closes the popup without notifying the listener.
                    mPopup?.dismiss()
                }

                    root.findViewById<TextView>(R.id.tv_rule)
                    .setOnClickListener {
                        // 跳转到云付通协议
                        val intent = Intent(context, SimpleWebActivity::class.java)
                        // The page address comes from H5Url.yft and is passed under the extra key
                        // "url", with the screen title under "title".
                        intent.putExtra("url", H5Url.yft)
                        intent.putExtra("title", "云付通支付协议")
                        context.startActivity(intent)
                    }

        rightBt.setOnClickListener {
            // Without the tick, the popup stays open and a toast is shown. With it, the popup is
            // dismissed before onAgree runs.
            if (isCheck){
                mPopup?.dismiss()
                listener.onAgree()
            }else{
                "请先同意《云付通支付协议》".toast()
            }
        }

        return root
    }

    fun show() {
        // Toggles the popup: it is dismissed when showing, otherwise it opens centred on the
        // screen.
        val isShow = this.mPopup?.isShowing
        if (isShow as Boolean) {
            this.mPopup?.dismiss()
        } else {
            this.mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    interface OnAgreeListener {
        fun onAgree()
    }


    override fun onDismiss() {

    }
}
