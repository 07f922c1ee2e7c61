/*
 * Shows a full-screen share popup with cancel, WeChat, WeChat Moments and QQ buttons and hands the
 * chosen platform to ShareManager. A caller sets the ShareEntity with setShareEntity_2 and then
 * calls show, which opens or closes the window. Each platform button writes its SHARE_MEDIA into
 * that entity. It then passes the entity to ShareManager together with the context cast to
 * Activity and the shareListener, and closes the popup. The shareListener reports the outcome with
 * toasts.
 */
package com.lannofen.www.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.lannofen.www.R
import com.lannofen.www.bs.ShareManager

class SharePop(var context: Context) : PopupWindow.OnDismissListener {

    /**
     * All three platform buttons share this entity and change it in place, so its share_media
     * keeps the last platform tapped.
     */
    var shareEntity: ShareManager.ShareEntity? = null

    var mView: View? = null

    var mPopup: PopupWindow? = null

    init {
        this.mView = this.initView()

        mPopup = PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mPopup?.animationStyle = R.style.popwin_anim_style//设置动画

        mPopup?.isFocusable = true// 设置PopupWindow可获得焦点

        mPopup?.setBackgroundDrawable(BitmapDrawable())
        mPopup?.setOnDismissListener(this)
        mPopup?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    private fun initView(): View {
        val root = LayoutInflater.from(context).inflate(R.layout.pop_share, null)
        // Looked up as nullable so the cancel handler is attached only when the layout has that
        // view. The other buttons are used without such a check.
        var cancel: TextView?
        val wechat = root.findViewById<TextView>(R.id.wechat)
        val friendCircle = root.findViewById<TextView>(R.id.friendCircle)
        val qq = root.findViewById<TextView>(R.id.qq)

        cancel = root.findViewById(R.id.cancel)
        cancel?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    mPopup?.dismiss()
                }
            })
        }
        wechat.setOnClickListener(object : View.OnClickListener {

            override fun onClick(it: View) {
                // The platform is written before share is called, so that call sees WeChat as the
                // target. The other two buttons follow the same order with WEIXIN_CIRCLE and QQ.
                shareEntity?.share_media = SHARE_MEDIA.WEIXIN

                ShareManager.getInstance().share(context as Activity, shareEntity, shareListener)
                mPopup?.dismiss()
            }
        })
        friendCircle.setOnClickListener(object : View.OnClickListener {

            override fun onClick(it: View) {
                shareEntity?.share_media = SHARE_MEDIA.WEIXIN_CIRCLE
                ShareManager.getInstance().share(context as Activity, shareEntity, shareListener)
                mPopup?.dismiss()
            }
        })
        qq.setOnClickListener(object : View.OnClickListener {

            override fun onClick(it: View) {
                shareEntity?.share_media = SHARE_MEDIA.QQ
                ShareManager.getInstance().share(context as Activity, shareEntity, shareListener)
                mPopup?.dismiss()
            }

        })

        return root
    }


    /**
     * Stores the entity and returns this popup so show can be chained after it.
     */
    fun setShareEntity_2(shareEntity: ShareManager.ShareEntity): SharePop {
        this.shareEntity = shareEntity
        return this
    }


    fun show() {
        // A call while the popup is showing closes it. Otherwise it opens centred on the screen.
        val isShow = this.mPopup?.isShowing
        if (isShow as Boolean) {
            this.mPopup?.dismiss()
        } else {
            mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    companion object {
        /**
         * Private values read only through the getters below, which return 1, 2 and 3 for WeChat,
         * friend and QQ.
         */
        private var WECHAT: Int = 1

        private var FRIEND: Int = 2

        private var QQ: Int = 3

        public fun getWECHAT(): Int {
            return WECHAT
        }

        public fun getFRIEND(): Int {
            return FRIEND
        }

        public fun getQQ(): Int {
            return QQ
        }
    }

    /**
     * This property is initialised after the init block, because property initialisers run in
     * declaration order. It is read only inside click handlers, which run later, so it is set by
     * the time a button is tapped.
     */
    private val shareListener = object : UMShareListener {
        override fun onResult(media: SHARE_MEDIA?) {
            Toast.makeText(context, "成功了", Toast.LENGTH_LONG).show()
        }

        override fun onCancel(media: SHARE_MEDIA?) {
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show()
        }

        // Shows a failure toast, and prints the stack trace only when a throwable is given.
        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
            Toast.makeText(context, "失败", Toast.LENGTH_LONG).show()
            if (throwable != null) {
                throwable.printStackTrace()
            }
        }

        override fun onStart(media: SHARE_MEDIA?) {

        }
    }

    override fun onDismiss() {

    }
}
