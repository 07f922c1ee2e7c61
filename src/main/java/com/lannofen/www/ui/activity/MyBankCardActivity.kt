/*
 * Shows the bank card bound to the cached user, with the middle digits masked, and lets the user
 * unbind it. The delete button opens a confirm dialog. Its positive button sends a PayAuth_exReq
 * of type BANK through WithdrawalsAccountPresenter. On success the cached user is marked unbound,
 * an UnbindSuccessEvent is posted and the screen closes. The other contract callbacks stay empty.
 */
package com.lannofen.www.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.DialogUtil
import com.lannofen.www.R
import com.lannofen.www.bs.c.WithdrawalsAccountContract
import com.lannofen.www.bs.p.WithdrawalsAccountPresenter
import com.lannofen.www.entity.event.UnbindSuccessEvent
import com.lannofen.www.entity.req.PayAuth_exReq
import com.lannofen.www.entity.resp.PayAuthResp
import org.greenrobot.eventbus.EventBus

class MyBankCardActivity : BaseToolBarActivity(), WithdrawalsAccountContract.View {

    private var presenter: WithdrawalsAccountPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_bank_card)
        setToolBarTitle("我的银行卡")

        initListener()
    }

    private fun getInfo(): UserInfo? {
        return UserInfoManager.getInstance().getUserInfo()
    }

    private fun initListener() {

        // The !! throws if no user info is cached. The presenter is created here, before the
        // dialog can call it.
        findViewById<TextView>(R.id.num).text = hideCardNo(getInfo()!!.bindingBankno)
        presenter = WithdrawalsAccountPresenter(mContext,this)

        findViewById<TextView>(R.id.delete).setOnClickListener {
            DialogUtil.createAlertDialog(mContext, "解除绑定？", "",
                "确定", "取消", true,
                object : DialogUtil.DialogButtonClickListener {
                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                        dialog!!.dismiss()
                    }

                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = PayAuth_exReq()
                        req.type = PayAuth_exReq.BANK
                        presenter?.deletePayAuth(req)
                    }
                })
                .show()
        }
    }

    override fun deletePayAuthSuccess() {
        showToast("解绑成功")
        // Updating the cached user means later reads of it see the card as unbound.
        getInfo()!!.setBindingBank("0")
        // Subscribers elsewhere get this event before the screen finishes.
        EventBus.getDefault().post(UnbindSuccessEvent())
        finish()
    }

    /**
     * 隐藏卡号中间的位数，保留前4位和后4位
     */
    fun hideCardNo(cardNo:String):String {
        val length = cardNo.length
        val beforeLength = 4
        val afterLength = 4
        val replaceSymbol = "*"
        val builder = StringBuffer()
        (0 until length).forEach {
            // Indices from 4 up to length minus 4, exclusive, become "*", so "1234567890123456"
            // gives "1234********3456". At 8 characters or fewer the range is empty and the number
            // comes back unchanged.
            if (it in beforeLength until (length - afterLength))
                builder.append(replaceSymbol)
            else
                builder.append(cardNo[it])
        }
        return builder.toString()
    }

    override fun payAuth_exSuccess(data: PayAuthResp?) {
    }

    override fun personInfoSuccess(data: UserInfo?) {
    }

    override fun bindAlipaySuccess() {
    }

    override fun thirdBindingSuccess() {
    }

    override fun unbundledThirdSuccess() {
    }
}
