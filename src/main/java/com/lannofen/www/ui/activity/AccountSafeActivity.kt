/*
 * Shows the account and security screen and lets the user bind or unbind WeChat, QQ and a third
 * "sina" row that carries the yftId, and open the phone, login-password and pay-password screens.
 * WeChat and QQ binding go through UMShareAPI and authListener, and the third row goes through
 * SsoHandler, whose answer comes back as a YunFuTongAuthEvent. All of these end in a presenter
 * call. Each bind or unbind success calls personInfo again, and its callback re-runs initInfo, so
 * the labels are repainted from UserInfoManager. EventBus is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.lannofen.www.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.DialogUtil
import com.lannofen.util.NetUtil
import com.lannofen.www.R
import com.lannofen.www.log
import com.lannofen.www.toast
import com.lannofen.www.bs.c.ThirdAuthContract
import com.lannofen.www.bs.p.ThirdAuthPresenter
import com.lannofen.www.entity.event.FindPswEvent
import com.lannofen.www.entity.event.YunFuTongAuthEvent
import com.lannofen.www.entity.req.ThirdLoginReq
import com.lannofen.www.entity.resp.YunFuTongModel

import com.obterel.yunpaysdk.SsoHandler

import kotlinx.android.synthetic.main.activity_account_safe.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountSafeActivity : BaseToolBarActivity(), ThirdAuthContract.View {

    var presenter: ThirdAuthPresenter? = null
    /**
     * Set before the auth request starts so authListener can tell which platform answered; -1 is
     * treated as "silent" in onError and onCancel.
     */
    var currentBind: Int = 0            //0 未绑定第三方  1~4:分别为微信、QQ、新浪、云付通
    var currentUnbind: Int = 0            //0 未解绑第三方  1~4:分别为微信、QQ、新浪、云付通

    /**
     * Receives UMShareAPI platform-info callbacks; loading is shown in onStart and hidden in every
     * terminal callback.
     */
    internal var authListener: UMAuthListener = object : UMAuthListener {

        override fun onStart(platform: SHARE_MEDIA) {
            showLoading()
        }

        // Builds a ThirdLoginReq from the returned map according to currentBind and sends it to
        // thirdBinding; for any value outside 1 to 3 the request is sent with its fields
        // untouched.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            hideLoading()
            var text = ""
            // Logs every returned key and value, one "key : value" per line.
            data.keys.forEach { text += "$it : ${data[it]}\n" }
            log(text)

            val req = ThirdLoginReq()

            when (currentBind) {
                1 -> {
                    req.type = 1
                    // The !! operator throws if the platform map lacks "name" or "openid", so a
                    // missing field crashes here before any request is sent.
                    req.wName = data["name"]!!
                    req.open_Id = data["openid"]!!
                }
                2 -> {
                    req.type = 2
                    req.wName = data["name"]!!
                    req.open_Id = data["openid"]!!
                }
                3 -> {
                    req.type = 3
                    req.wName = data["name"]!!
                    // For value 3 the id is read from "uid" instead of "openid".
                    req.open_Id = data["uid"]!!
                }
                else -> {}
            }

            presenter?.thirdBinding(req)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            hideLoading()
            log("错误" + t.message)

            // A currentBind of -1 suppresses the error toast; every other value shows it.
            when (currentBind) {
                -1 -> {}
                else -> {
                    toast("三方绑定出错")
                }
            }
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideLoading()
            when (currentBind) {
                -1 -> {}
                else -> {
                    toast("取消三方绑定")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_safe)
        setToolBarTitle("账户与安全")
        // Registered before the presenter exists; event handlers use presenter?, so an early event
        // is ignored instead of failing.
        EventBus.getDefault().register(this)
        initListener()
        presenter = ThirdAuthPresenter(this, this)
        // The labels are only filled once personInfoSuccess calls initInfo, so until then the
        // click handlers compare against the layout's initial text.
        presenter?.personInfo()

    }

    /**
     * Reads the stored user from UserInfoManager, not the data passed to personInfoSuccess. A
     * value of "0" means unbound, and any other id is shown as "ID：<id>". When offline nothing is
     * changed, so the labels keep their previous text.
     */
    private fun initInfo() {
        val userInfo = UserInfoManager.getInstance().userInfo
        if (userInfo != null) {
            if (NetUtil.isConnected(mContext)) {
                // isFirstResetPaypassword "0" picks the "set" caption, and any other value picks
                // the "modify" caption.
                if (userInfo.isFirstResetPaypassword == "0") {
                    tvmodifyPayPsw.text = "设置支付密码"
                } else {
                    tvmodifyPayPsw.text = "修改支付密码"
                }
                if (userInfo.wxId == "0") {
                    wechat.text = "未绑定"
                    wechatState.text = "立即绑定"
                } else {
                    wechat.text = "ID：${userInfo.wxId}"
                    wechatState.text = "解绑"
                }
                if (userInfo.qqId == "0") {
                    qq.text = "未绑定"
                    qqState.text = "立即绑定"
                } else {
                    qq.text = "ID：${userInfo.qqId}"
                    qqState.text = "解绑"
                }
                // The third row's views are named sina but display yftId.
                if (userInfo.yftId == "0") {
                    sina.text = "未绑定"
                    sinaState.text = "立即绑定"
                } else {
                    sina.text = "ID：${userInfo.yftId}"
                    sinaState.text = "解绑"
                }
            }
        }
    }

    private fun initListener() {

        rl_wechatState.setOnClickListener {
            // The row's current label decides the action: the unbound text starts authorization,
            // and any other text asks to unbind.
            if (wechatState.text.toString() == "立即绑定") {
                currentBind = 1
                // The result arrives in authListener, after onActivityResult forwards it to
                // UMShareAPI.
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                showAlertDialog("解除绑定", "解除绑定微信?", object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = ThirdLoginReq()
                        req.type = 1
                        currentUnbind = 1
                        presenter?.unbundledThird(req)
                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {}
                })
            }
        }
        rl_qqState.setOnClickListener {
            if (qqState.text.toString() == "立即绑定") {
                currentBind = 2
                UMShareAPI.get(mContext).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
            } else {
                showAlertDialog("解除绑定", "解除绑定QQ?", object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = ThirdLoginReq()
                        req.type = 2
                        currentUnbind = 2
                        presenter?.unbundledThird(req)
                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {}
                })
            }
        }

        rl_sinaState.setOnClickListener {
            if (sinaState.text.toString() == "立即绑定") {
                // This path does not touch currentBind; the outcome comes back as a
                // YunFuTongAuthEvent handled by onEvent.
                val mSsoHandler = SsoHandler(this@AccountSafeActivity)
                mSsoHandler.authRegister()
            } else {
                showAlertDialog("解除绑定", "解除绑定云付通?", object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        val req = ThirdLoginReq()
                        // Unbinding this row sends type 4, the same type used when binding it in
                        // onEvent.
                        req.type = 4
                        currentUnbind = 4
                        //3 sina->云付通
                        presenter?.unbundledThird(req)
                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {}
                })
            }
        }
        modifyPhone.setOnClickListener {
            startActivity(Intent(mContext, ChangPhoneActivity::class.java))
        }
        modifyPsw.setOnClickListener {
            startActivity(Intent(mContext, ModifyLoginPswActivity::class.java))
        }
        modifyPayPsw.setOnClickListener {
            val intent = Intent(mContext, FindPswFirstActivity::class.java)
            // Tells FindPswFirstActivity to run its pay-password flow.
            intent.putExtra("type", "pay_psw")
            startActivity(intent)
        }
    }

    override fun onError(code: String?, msg: String?) {
        showLong(msg)
    }

    /**
     * Hands every activity result to UMShareAPI so that WeChat and QQ authorization can complete
     * and reach authListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: YunFuTongAuthEvent) {
        // On success the result string is parsed as YunFuTongModel JSON. loginName becomes the
        // open id and nickName the display name.
        Log.e("---", e.result)
        if (e.isSuccess) {
            val req = ThirdLoginReq()
            //3 sina->云付通
            val model = Gson().fromJson(e.result, YunFuTongModel::class.java)
            req.type = 4
            req.open_Id = model.loginName
            req.wName = model.nickName
            presenter?.thirdBinding(req)
        } else {
            Toast.makeText(this@AccountSafeActivity, "取消授权", Toast.LENGTH_SHORT).show()
        }
    }

    override fun unbundledThirdSuccess() {
        // Only currentUnbind 3 also revokes the local SINA authorization; every unbind then
        // refreshes the profile.
        when (currentUnbind) {
            3 -> {
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null)
            }
        }
        // Refetching the profile repaints the labels, so the same row offers "bind" on the next
        // tap.
        presenter?.personInfo()
    }

    override fun thirdBindingSuccess() {
        toast("三方绑定成功!")
        presenter?.personInfo()
    }

    override fun personInfoSuccess(data: UserInfo?) {
        initInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: FindPswEvent) {
        presenter?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is cleared and the UMShareAPI released before unregistering from EventBus.
        presenter?.clear()
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this)
    }
}
