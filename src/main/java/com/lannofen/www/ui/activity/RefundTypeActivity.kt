/*
 * Shows the after-sales choice screen for one order and hands the user's pick to
 * RefundApplyActivity. onCreate first normalises the incoming "order" extra into an OrderBean,
 * then inflates the layout, sets up the toolbar with a text menu, and shows or hides the three
 * refund options by order status. Each option starts RefundApplyActivity with the order and a type
 * code, then closes this screen. The toolbar menu opens a Sobot customer-service chat filled with
 * the signed-in user's details.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.www.R
import com.lannofen.www.entity.resp.OrderBean
import com.lannofen.www.entity.resp.OrderWuLiuBean
import kotlinx.android.synthetic.main.activity_refund_type.*

class RefundTypeActivity : BaseToolBarActivity() {

    private var mOrder: OrderBean? = null
    private var mOrderWuLiuBean: OrderWuLiuBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra may be an OrderWuLiuBean or an OrderBean, and anything that is not an
        // OrderWuLiuBean is cast to OrderBean.
        val order = intent.getSerializableExtra("order")
        if (order is OrderWuLiuBean) {
            mOrderWuLiuBean = order
        } else {
            mOrder = order as OrderBean
        }

        // Copies id, status, payFee and goodsAmount into a new OrderBean, so the rest of this
        // screen and the next activity only deal with OrderBean.
        if (mOrderWuLiuBean != null && mOrder == null) {
            mOrder = OrderBean()
            mOrder!!.id = mOrderWuLiuBean!!.id
            mOrder!!.orderStatus = mOrderWuLiuBean!!.orderStatus
            mOrder!!.payFee = mOrderWuLiuBean!!.payFee
            mOrder!!.goodsAmount = mOrderWuLiuBean!!.goodsAmount
        }
        // The layout must be set before the synthetic view properties used below, such as toolbar
        // and refund0, are touched.
        setContentView(R.layout.activity_refund_type)

        setToolBarTitle("售后服务")
        toolbar.setBackgroundColor(Color.parseColor("#FCFCFC"))
        addTextMenu(toolbar)

        // Status "2" hides only view2, and status "3" leaves only refund1. Any other status, for
        // example "5", leaves only refund2 visible.
        if (mOrder!!.orderStatus == "2") {
            view2.visibility = View.GONE
        } else if (mOrder!!.orderStatus == "3") {
            refund2.visibility = View.GONE
            refund0.visibility = View.GONE
        } else {
            refund0.visibility = View.GONE
            refund1.visibility = View.GONE
        }



        // Finishing after startActivity removes this screen, so going back from the apply screen
        // skips it.
        refund0.setOnClickListener {
            val intent = Intent(mContext, RefundApplyActivity::class.java)
            intent.putExtra("order", mOrder)
            intent.putExtra("type", "0")
            startActivity(intent)
            finish()
        }
        refund1.setOnClickListener {
            val intent = Intent(mContext, RefundApplyActivity::class.java)
            intent.putExtra("order", mOrder)
            intent.putExtra("type", "1")
            startActivity(intent)
            finish()
        }
        refund2.setOnClickListener {
            val intent = Intent(mContext, RefundApplyActivity::class.java)
            intent.putExtra("order", mOrder)
            intent.putExtra("type", "2")
            startActivity(intent)
            finish()
        }
    }

    /**
     * 添加文字菜单
     */
    private fun addTextMenu(toolbar: Toolbar) {
        // The view is inflated without a parent; its layout params are supplied when it is added
        // to the toolbar.
        val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val menuDo = menu.findViewById<TextView>(R.id.action_do)
        menuDo.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        menuDo.text = "在线客服"
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.RIGHT
        toolbar.addView(menu, params)
        menu.setOnClickListener {
            val info = Information()
            info.appkey = Constant.SOBOT_KEY
            info.uid = AppUtil.getunqueId(mContext)
            val userInfo = UserInfoManager.getInstance().getUserInfo()
            // The nickname is preferred. When it is empty, the phone number fills both uname and
            // realname.
            if (TextUtils.isEmpty(userInfo.nickName)) {
                info.uname = UserInfoManager.getInstance().getUserInfo().phone
                info.realname = UserInfoManager.getInstance().getUserInfo().phone
            } else {
                info.uname = UserInfoManager.getInstance().getUserInfo().nickName
                info.realname = UserInfoManager.getInstance().getUserInfo().nickName
            }
            info.tel = UserInfoManager.getInstance().getUserInfo().phone
            // When there is no avatar, face is the empty string; otherwise it is the avatar's
            // relativePath.
            info.face = if (UserInfoManager.getInstance().getUserInfo().avatar == null) "" else UserInfoManager.getInstance().getUserInfo().avatar.relativePath
            SobotApi.startSobotChat(mContext, info)
        }
    }
}
