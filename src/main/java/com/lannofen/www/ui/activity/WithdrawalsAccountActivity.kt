/*
 * Shows whether the cached user has bound WeChat, Alipay and a bank account, and in withdrawal
 * mode sends a tap on a bound row to WithdrawCashActivity. Binding results arrive through
 * presenter callbacks and EventBus events. Most of them end in presenter.personInfo(), whose
 * success redraws the labels through initInfo. The EventBus registration made in onCreate is
 * released in onDestroy, along with presenter.clear().
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TextView

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.IToast
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.NetUtil
import com.lannofen.www.log
import com.lannofen.www.toast
import com.lannofen.www.R
import com.lannofen.www.bs.alipay.AlipayAuthEvent
import com.lannofen.www.bs.c.WithdrawalsAccountContract
import com.lannofen.www.bs.p.WithdrawalsAccountPresenter
import com.lannofen.www.entity.event.AddBankSucEvent
import com.lannofen.www.entity.event.BindAlipayEvent
import com.lannofen.www.entity.event.UnbindSuccessEvent
import com.lannofen.www.entity.event.WalletCloseEvent
import com.lannofen.www.entity.event.WithdrawCashEvent
import com.lannofen.www.entity.req.BindAlipayReq
import com.lannofen.www.entity.req.PayAuth_exReq
import com.lannofen.www.entity.req.ThirdLoginReq
import com.lannofen.www.entity.resp.PayAuthResp
import com.lannofen.www.entity.resp.RebateIncomeBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  提现账户
 */
class WithdrawalsAccountActivity : BaseToolBarActivity(), WithdrawalsAccountContract.View {
    var presenter: WithdrawalsAccountPresenter? = null
    /**
     * Compared with PayAuth_exReq.ALIPAY and BANK in payAuth_exSuccess; the starting -1 matches
     * neither, so that callback does nothing while it stays -1.
     */
    var currentType = -1
    /**
     * Read from the isWithdraw extra, which defaults to false; when false, tapping an account row
     * does nothing.
     */
    var isWithdraw: Boolean = false
    var isFanLi: Boolean = false
    /**
     * Parcelable from the data extra, forwarded unchanged to WithdrawCashActivity; it is null when
     * the extra is absent.
     */
    var data: RebateIncomeBean? = null

    /**
     * Turns a completed Umeng authorization into a thirdBinding request; its success refreshes the
     * user info.
     */
    internal var authListener = object : UMAuthListener {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        override fun onStart(platform: SHARE_MEDIA) {
        }

        /**
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            // Joins every returned key and value, one pair per line, only for the log call below.
            var entries = ""
            for (key in data.keys) {
                entries = "$entries$key : ${data[key]}\n"
            }
            log(entries)

            val req = ThirdLoginReq()
            req.type = 1
            // Both the name and openid entries must be present, because the !! operators throw
            // when either key is missing from the map.
            req.wName = data["name"]!!
            req.open_Id = data["openid"]!!

            presenter?.thirdBinding(req)
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            log("错误${t.message}")
            toast("三方绑定出错")
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            toast("取消三方绑定")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawals_account)

        // Paired with the unregister in onDestroy; EventBus finds the handlers below by their
        // @Subscribe annotation.
        EventBus.getDefault().register(this)
        setToolBarTitle("提现账户")

        isWithdraw = intent.getBooleanExtra("isWithdraw",false)
        isFanLi = intent.getBooleanExtra("isFanLi",false)
        data = intent.getParcelableExtra<RebateIncomeBean>("data")

        initInfo()
        initListener()
        // Created last, so presenter is still null during initInfo and initListener; every use
        // therefore goes through presenter?.
        presenter = WithdrawalsAccountPresenter(this, this)
    }

    /**
     * A field equal to "0" shows the 去绑定 prompt in #333333, and any other value is shown as the
     * text itself in #AFAFAF. For example, bindingAl "0" gives 去绑定, while any other bindingAl is
     * displayed as is. When offline or when no info is cached, the labels keep their current text.
     */
    private fun initInfo() {
        val infoManager = UserInfoManager.getInstance()
        val info = infoManager.getUserInfo()
        if (NetUtil.isConnected(mContext)) {
            if (null != info) {
                if (info.wxId == "0") {
                    findViewById<TextView>(R.id.wechat).text = "去绑定"
                    findViewById<TextView>(R.id.wechat).setTextColor(Color.parseColor("#333333"))
                } else {
                    findViewById<TextView>(R.id.wechat).text = info.wxId
                    findViewById<TextView>(R.id.wechat).setTextColor(Color.parseColor("#AFAFAF"))
                }
                if (info.bindingAl == "0") {
                    findViewById<TextView>(R.id.alipay).text = "去绑定"
                    findViewById<TextView>(R.id.alipay).setTextColor(Color.parseColor("#333333"))
                } else {
                    findViewById<TextView>(R.id.alipay).text = info.bindingAl
                    findViewById<TextView>(R.id.alipay).setTextColor(Color.parseColor("#AFAFAF"))
                }
                if (info.bindingBank == "0") {
                    findViewById<TextView>(R.id.bank).text = "去绑定"
                    findViewById<TextView>(R.id.bank).setTextColor(Color.parseColor("#333333"))
                } else {
                    findViewById<TextView>(R.id.bank).text = info.bindingBank
                    findViewById<TextView>(R.id.bank).setTextColor(Color.parseColor("#AFAFAF"))
                }
            }
        }
    }

    private fun initListener() {
        // The labels only report 暂未开放; the withdrawal action is on the separate *Click rows below.
        findViewById<TextView>(R.id.alipay).setOnClickListener {
            IToast.showError("暂未开放")
        }
        findViewById<TextView>(R.id.bank).setOnClickListener {
            IToast.showError("暂未开放")
        }
        findViewById<TextView>(R.id.wechat).setOnClickListener {
            IToast.showError("暂未开放")
        }

        // User info is read again at each click, so a binding finished after onCreate counts. The
        // row opens WithdrawCashActivity only when isWithdraw is set and bindingAl is not "0". It
        // passes the matching PayAuth_exReq type, data and isFanLi.
        findViewById<RelativeLayout>(R.id.alipayClick).setOnClickListener{
            if (isWithdraw){
                val info = UserInfoManager.getInstance().getUserInfo()
                if (!info.bindingAl.equals("0")){
                    val intent = Intent(mContext, WithdrawCashActivity::class.java)
                    intent.putExtra("type", PayAuth_exReq.ALIPAY)
                    intent.putExtra("data",data)
                    intent.putExtra("isFanLi",isFanLi)
                    startActivity(intent)
                }
            }
        }
        // Same rule as the Alipay row, keyed on bindingBank and PayAuth_exReq.BANK.
        findViewById<RelativeLayout>(R.id.bankClick).setOnClickListener{
            if (isWithdraw){
                val info = UserInfoManager.getInstance().getUserInfo()
                if (!info.bindingBank.equals("0")){
                    val intent = Intent(mContext, WithdrawCashActivity::class.java)
                    intent.putExtra("type", PayAuth_exReq.BANK)
                    intent.putExtra("data",data)
                    intent.putExtra("isFanLi",isFanLi)
                    startActivity(intent)
                }
            }
        }
        // Same rule, keyed on wxId and PayAuth_exReq.WEICHAT.
        findViewById<RelativeLayout>(R.id.wechatClick).setOnClickListener{
            if (isWithdraw){
                val info = UserInfoManager.getInstance().getUserInfo()
                if (!info.wxId.equals("0")){
                    val intent = Intent(mContext, WithdrawCashActivity::class.java)
                    intent.putExtra("type", PayAuth_exReq.WEICHAT)
                    intent.putExtra("data",data)
                    intent.putExtra("isFanLi",isFanLi)
                    startActivity(intent)
                }
            }
        }
    }

    override fun payAuth_exSuccess(data: PayAuthResp?) {
        if (null != data) {
            if (currentType == PayAuth_exReq.ALIPAY) {
                // The sign goes to presenter.alipayAuth with a Handler on this thread's looper. A
                // message with what 0 carries the result map, which is passed to
                // parseAlipayAuthResult.
                presenter?.alipayAuth(data.sign.toString(), Handler(Handler.Callback

                {

                    when (it.what) {
                        0 -> presenter?.parseAlipayAuthResult(it.obj as Map<String, String>)
                    }
                    // Returning false lets the Handler's own handleMessage run after this callback
                    // too.
                    false
                }), this)
            } else if (currentType == PayAuth_exReq.BANK) {

            }
        }
    }

    override fun bindAlipaySuccess() {
        presenter?.personInfo()
    }

    override fun deletePayAuthSuccess() {
        showToast("解绑成功")
        presenter?.personInfo()
    }

    /**
     * The UserInfo passed in is ignored; initInfo reads the cached copy from UserInfoManager.
     */
    override fun personInfoSuccess(data: UserInfo?) {
        initInfo()
    }

    override fun thirdBindingSuccess() {
        presenter?.personInfo()
    }

    override fun unbundledThirdSuccess() {
        presenter?.personInfo()
        // Also clears the locally stored WeChat authorization through UMShareAPI, with no listener
        // for the result.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlipayAuthEvent) {
        presenter?.parseAlipayAuthResult(event.result)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BindAlipayEvent) {
        val req = BindAlipayReq()
        // The authorization result string becomes the request's remarks; success returns through
        // bindAlipaySuccess.
        req.remarks = event.authResult.result
        presenter?.bindAlipay(req)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: WithdrawCashEvent) {
        toast("提交成功，请等待审核")
        // Other screens that subscribe to WalletCloseEvent are told to close before this one
        // finishes.
        EventBus.getDefault().post(WalletCloseEvent())

        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: UnbindSuccessEvent) {
        // Only the bank label's text changes; its color and the cached info stay the same until
        // the next initInfo.
        findViewById<TextView>(R.id.bank).text = "去绑定"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AddBankSucEvent) {
        presenter?.personInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.clear()
        // Without this, EventBus would keep referencing and calling the destroyed Activity.
        EventBus.getDefault().unregister(this)
    }
}
