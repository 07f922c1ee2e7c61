/*
 * Shows the signed-in user's profile page: avatar, name, member-type text, wallet amounts and
 * per-status order badges, and turns taps into launches of other screens. initInfo fills the views
 * once from the cached user in UserInfoManager, then again each time the presenter calls
 * personInfoSuccess. That callback follows presenter.personInfo() on each resume while logged in,
 * and on each MeClickEvent. initInfo also sets the shared memberType field, which decides what the
 * seller and invite taps do. EventBus registration in onViewCreated is paired with unregistration
 * in onDestroyView, and a MsgEvent swaps the message icon.
 */
package com.lannofen.www.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.utils.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseFragment
import com.lannofen.common.Constant
import com.lannofen.user.UserInfo
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.util.BigDecimalUtil
import com.lannofen.util.DataCleanManager
import com.lannofen.util.DialogUtil
import com.lannofen.util.MoneyUtil
import com.lannofen.util.StringUtil
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.c.PersonInfoContract
import com.lannofen.www.bs.p.PersonInfoPresenter
import com.lannofen.www.entity.event.MeClickEvent
import com.lannofen.www.entity.event.MsgEvent
import com.lannofen.www.entity.event.SeeGoodsEvent
import com.lannofen.www.toast
import com.lannofen.www.ui.activity.AboutHelpActivity
import com.lannofen.www.ui.activity.AccountSafeActivity
import com.lannofen.www.ui.activity.AddressManageActivity
import com.lannofen.www.ui.activity.MyCollectActivity
import com.lannofen.www.ui.activity.MyGroupActivity
import com.lannofen.www.ui.activity.MyWalletActivity
import com.lannofen.www.ui.activity.MytihuoquanAct
import com.lannofen.www.ui.activity.OrderListAct
import com.lannofen.www.ui.activity.SallerWebActivity
import com.lannofen.www.ui.activity.ShouHouActivity
import com.lannofen.www.ui.activity.SimpleWebActivity
import com.lannofen.www.ui.activity.UserInfoActivity
import com.lannofen.www.ui.activity.WithdrawalsAccountActivity
import com.lannofen.www.ui.activity.YaoQingActivity
import com.lannofen.www.ui.activity.ZhujiActivity

import kotlinx.android.synthetic.main.fragment_me.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment(), PersonInfoContract.View {
    /**
     * Starts as "0" until initInfo overwrites it. Only "0" and "1" are matched by the `when`
     * blocks here, so any other value makes the seller and invite taps do nothing and leaves the
     * description texts as they were.
     */
    var memberType = "0"
    /**
     * Nullable because it is only built in onViewCreated; every use goes through a safe call, so a
     * call made before creation is skipped.
     */
    var presenter: PersonInfoPresenter? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The `!!` throws if no inflater is passed. attachToRoot is false, so the inflated view is
        // not added to container here.
        return inflater!!.inflate(R.layout.fragment_me, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens before the presenter exists, so a MeClickEvent delivered in between
        // reaches `presenter?.` and does nothing. EventBus throws if the same subscriber registers
        // twice, which is why onDestroyView must unregister.
        EventBus.getDefault().register(this)
        initListener()
        // Draws the cached user at once, before any presenter result arrives; a null cached user
        // leaves the layout defaults.
        initInfo(UserInfoManager.getInstance().userInfo)
        presenter = PersonInfoPresenter(mContext, this)
    }

    override fun onResume() {
        super.onResume()
        // When logged out, no request is made and the views keep whatever initInfo last drew.
        if (UserInfoManager.getInstance().isLogin) {
            presenter?.personInfo()
            presenter?.hasNewMsg()
        }
    }

    private fun initListener() {
        userinfoClick.setOnClickListener {
            startActivity(Intent(mContext, UserInfoActivity::class.java))
        }
        myGroup.setOnClickListener {
            startActivity(Intent(mContext, MyGroupActivity::class.java))
        }
        toSaller.setOnClickListener {
            // For member type "0", a prompt dialog opens and its positive button posts a
            // SeeGoodsEvent for some other subscriber to handle, while the negative button does
            // nothing. For "1", the seller web page opens.
            when(memberType){
                "0"->showAlertDialog("温馨提示","您还未成为消费商，快去购买商品吧", object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        EventBus.getDefault().post(SeeGoodsEvent())
                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                    }

                })
                "1"->{
                    // The login token is concatenated straight onto the end of H5Url.toSeller to
                    // form the URL.
                    startActivity(Intent(mContext,SallerWebActivity::class.java)
                            .putExtra("url",H5Url.toSeller+ UserInfoManager.getInstance().token)
                            .putExtra("title","消费商中心"))
                }
            }
        }
        yaoqing.setOnClickListener {
            when(memberType){
                "0"->showAlertDialog("温馨提示","您还未成为消费商，快去购买商品吧", object : DialogUtil.DialogButtonClickListener {
                    override fun onPositiveButtonClick(dialog: DialogInterface?) {
                        EventBus.getDefault().post(SeeGoodsEvent())
                    }

                    override fun onNegativeButtonClick(dialog: DialogInterface?) {
                    }

                })
                "1"->startActivity(Intent(mContext, YaoQingActivity::class.java))
            }
        }
        shoucang.setOnClickListener {
            startActivity(Intent(mContext, MyCollectActivity::class.java))
        }
        zuji.setOnClickListener {
            startActivity(Intent(mContext, ZhujiActivity::class.java))
        }
        // The three amount rows open the same activity and differ only by the "index" extra: 0 for
        // yuE, 1 for fanLi and 2 for jiangJin.
        yuEClick.setOnClickListener {
            startActivity(Intent(mContext, MyWalletActivity::class.java).putExtra("index", 0))
        }
        fanLiClick.setOnClickListener {
            startActivity(Intent(mContext, MyWalletActivity::class.java).putExtra("index", 1))

        }
        jiangJinClick.setOnClickListener {
            startActivity(Intent(mContext, MyWalletActivity::class.java).putExtra("index", 2))
        }
        address.setOnClickListener {
            startActivity(Intent(mContext, AddressManageActivity::class.java))
        }
        message.setOnClickListener {
            // Same token-appended URL pattern as the seller page. The icon of this view is swapped
            // separately by MsgEvent.
            startActivity(Intent(mContext, SimpleWebActivity::class.java)
                    .putExtra("url",H5Url.message+ UserInfoManager.getInstance().token)
                    .putExtra("title","消息管理"))
        }
        account.setOnClickListener {
            startActivity(Intent(mContext, WithdrawalsAccountActivity::class.java))
        }
        clearCache.setOnClickListener {
            showAlertDialog("温馨提示", "您确定要清除缓存？", object : DialogUtil.DialogButtonClickListener {
                override fun onPositiveButtonClick(dialog: DialogInterface?) {
                    // The cache is cleared and the toast shown only after the positive button is
                    // pressed.
                    DataCleanManager.clearAllCache(mContext)
                    toast("清除成功")
                }

                override fun onNegativeButtonClick(dialog: DialogInterface?) {
                }
            })
        }
        accountSafe.setOnClickListener {
            startActivity(Intent(mContext, AccountSafeActivity::class.java))
        }
        shouHou.setOnClickListener {
            startActivity(Intent(mContext, ShouHouActivity::class.java))
        }
        tihuoquan.setOnClickListener {
            // Opens with extra "from" set to "pay" and the action MytihuoquanAct.ACTION.
            startActivity(Intent(mContext, MytihuoquanAct::class.java).putExtra("from","pay").setAction(MytihuoquanAct.ACTION))
        }
        keFu.setOnClickListener {
            // User fields are read from UserInfoManager at tap time, not from the data last passed
            // to initInfo. uid is the device id from AppUtil.getunqueId. When nickName is empty,
            // the phone number fills both uname and realname.
            val information = Information()
            information.appkey = Constant.SOBOT_KEY
            information.uid = AppUtil.getunqueId(mContext)
            if (TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.nickName)) {
                information.uname = (UserInfoManager.getInstance().userInfo.phone)
                information.realname = (UserInfoManager.getInstance().userInfo.phone)
            } else {
                information.uname = (UserInfoManager.getInstance().userInfo.nickName)
                information.realname = (UserInfoManager.getInstance().userInfo.nickName)
            }
            information.tel = (UserInfoManager.getInstance().userInfo.phone)
            // A null avatar gives "" as the face; otherwise the avatar's relativePath is used.
            val url = if (UserInfoManager.getInstance().userInfo.avatar == null) "" else UserInfoManager.getInstance().userInfo.avatar.relativePath
            information.face = url //头像
            SobotApi.startSobotChat(mContext, information)
        }
        help.setOnClickListener {
            startActivity(Intent(mContext, AboutHelpActivity::class.java).putExtra("from", AboutHelpActivity.HELP))
        }
        about.setOnClickListener {
            startActivity(Intent(mContext, AboutHelpActivity::class.java).putExtra("from", AboutHelpActivity.ABOYT))
        }
        allOrder.setOnClickListener {
            // Each order row passes its label string as OrderListAct.STATE through startOrderAct.
            // The refund row sends "退款".
            startOrderAct("全部")
        }
        waitPay.setOnClickListener {
            startOrderAct("待付款")
        }
        arrayOf("全部", "待付款", "待发货", "待收货", "待评价", "退款/售后")
        waitFa.setOnClickListener {
            startOrderAct("待发货")
        }
        waitConfirm.setOnClickListener {
            startOrderAct("待收货")
        }
        waitEvaluate.setOnClickListener {
            startOrderAct("待评价")
        }
        backMoney.setOnClickListener {
            startOrderAct("退款")
        }
    }



    /**
     * Presenter callback; it only forwards to initInfo, so a null result leaves the screen
     * unchanged.
     */
    override fun personInfoSuccess(data: UserInfo?) {
        initInfo(data)
    }


    private fun initInfo(data: UserInfo?) {
        data?.let {
            // Stored on the fragment so later seller and invite taps use the latest type.
            memberType = data.memberType
            // A null relativePath falls back to the error drawable. The placeholder shows while
            // loading, and DiskCacheStrategy.ALL caches both the source and the transformed image.
            Glide
                    .with(mContext)
                    .load(data.avatar?.relativePath)
                    .dontAnimate()
                    .error(R.drawable.ic_default_head)
                    .placeholder(R.drawable.ic_default_head)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(headImg)
            // When nickName is empty, the text comes from StringUtil.changePhone applied to the
            // phone number.
            username.text = if (StringUtil.isEmpty(data.nickName)) StringUtil.changePhone(data.phone) else data.nickName

            when (memberType) {
                "0" -> {
                    descript.text = "您还未成为消费商，快去购买商品吧"
                    sallerCenter.text = "成为消费商"
                }
                "1" -> {
                    descript.text = "您已成为消费商，快去邀请好友吧"
                    sallerCenter.text = "消费商中心"
                    StringUtil.isEmpty(data.leader)
                }
            }

            yuE.text = MoneyUtil.formatMoney2(data.balance)
            fanLi.text = MoneyUtil.formatMoney2(data.rebate)
            val commission = data.commission
            val commissionPoly = data.commissionPoly
            // The reward total is shown only when both strings are non-empty. For example, "1.5"
            // and "2.25" are parsed to doubles and summed by BigDecimalUtil.add to 3.75, then
            // formatted. If either is empty, jiangJin keeps its previous text, and a non-numeric
            // string makes parseDouble throw NumberFormatException.
            if (!StringUtil.isEmpty(commission) && !StringUtil.isEmpty(commissionPoly)) {
                val add = BigDecimalUtil.add(java.lang.Double.parseDouble(commission), java.lang.Double.parseDouble(commissionPoly))
                jiangJin.text = MoneyUtil.formatMoney2(add)
            }
            // The badge is hidden when the count string is empty or "0"; otherwise the raw string,
            // such as "3", is shown. The next four blocks apply the same rule to the ship,
            // receipt, evaluate and return counts.
            if (StringUtil.isEmpty(data.isOrderPay) || data.isOrderPay == "0") {
                waitPayCount.visibility = View.GONE
            } else {
                waitPayCount.visibility = View.VISIBLE
                waitPayCount.text = data.isOrderPay
            }
            if (StringUtil.isEmpty(data.isShipStatus) || data.isShipStatus == "0") {
                waitFaCount.visibility = View.GONE
            } else {
                waitFaCount.visibility = View.VISIBLE
                waitFaCount.text = data.isShipStatus
            }
            if (StringUtil.isEmpty(data.isReceiptStatus) || data.isReceiptStatus == "0") {
                waitConfirmCount.visibility = View.GONE
            } else {
                waitConfirmCount.visibility = View.VISIBLE
                waitConfirmCount.text = data.isReceiptStatus
            }
            if (StringUtil.isEmpty(data.isEvaluateStatus) || data.isEvaluateStatus == "0") {
                waitEvaluateCount.visibility = View.GONE
            } else {
                waitEvaluateCount.visibility = View.VISIBLE
                waitEvaluateCount.text = data.isEvaluateStatus
            }
            if (StringUtil.isEmpty(data.isReturnStatus) || data.isReturnStatus == "0") {
                backMoneyCount.visibility = View.GONE
            } else {
                backMoneyCount.visibility = View.VISIBLE
                backMoneyCount.text = data.isReturnStatus
            }
        }
    }

    /**
     * MAIN mode runs this on the main thread. It only triggers a refresh, and the views update
     * later through personInfoSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: MeClickEvent) {
        presenter?.personInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: MsgEvent) {
        if (e.hasNewMsg) {
            message.setImageResource(R.drawable.ic_home_message_has)
        } else {
            message.setImageResource(R.drawable.ic_home_message)
        }
    }

    private fun startOrderAct(state: String) {
        // Every order row funnels through here, so the STATE extra key is set in one place.
        startActivity(Intent(mContext, OrderListAct::class.java).putExtra(OrderListAct.STATE, state))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is cleared before unregistering. Once unregistered, no further events
        // reach views that no longer exist.
        presenter?.clear()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Takes no arguments and puts nothing in the fragment's arguments bundle.
         */
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }
}
