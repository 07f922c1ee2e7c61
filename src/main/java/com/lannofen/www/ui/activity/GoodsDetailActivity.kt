/*
 * Shows one product: onCreate reads the product id from the intent and asks the presenter for its
 * details, and onGetGoodsDetail then fills the buttons and loads the product web page into the
 * WebView. The presenter reports back through the View callbacks for the detail, cart and
 * favourite requests. The add-to-cart and buy buttons open a PopSelectGoods popup, whose onAddCart
 * and onBuy callbacks send a cart request or start ConfirmOrderAct. Page scrolling fades the top
 * bar in, and JavaScript in the page can hide the bars through AndroidBridge. EventBus is
 * registered in onCreate and unregistered in onDestroy, so a LoginEvent reloads the detail while
 * the screen is alive.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.utils.TextUtils
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.ConsultingContent
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseActivity
import com.lannofen.common.Constant
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.view.CustomWebView
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.ShareManager
import com.lannofen.www.bs.c.GoodsDetailContract
import com.lannofen.www.bs.p.GoodsDetailPresenter
import com.lannofen.www.entity.event.CartEvent
import com.lannofen.www.entity.event.LoginEvent
import com.lannofen.www.entity.event.RefreshIndexEvent
import com.lannofen.www.entity.req.AddCartReq
import com.lannofen.www.entity.req.CollectViewReq
import com.lannofen.www.entity.req.GoodsDetailReq
import com.lannofen.www.entity.resp.GoodsDetailResp
import com.lannofen.www.log
import com.lannofen.www.ui.pop.PopSelectGoods
import com.lannofen.www.ui.pop.SharePop

import kotlin.TypeCastException

import kotlinx.android.synthetic.main.activity_goods_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsDetailActivity : BaseActivity(), CustomWebView.OnScrollChangeListener, GoodsDetailContract.View, PopSelectGoods.OnPopSelectGoodsListener {
    /**
     * Called by the popup after the user picks a variant and quantity. The request needs goodsId, so
     * this relies on onCreate having read the ID extra.
     */
    override fun onAddCart(singleGoods: GoodsDetailResp.SingleGoodsBean?, mQuantity: String) {
        val req = AddCartReq()
        req.goodsId = goodsId!!
        req.quantity = mQuantity
        // With no variant chosen, "0" is sent as the single-goods id, the same placeholder onBuy
        // uses.
        req.singleGoodsId = if (singleGoods == null) "0" else singleGoods.id
        showLoading()
        presenter!!.addCart(req)
    }

    override fun onBuy(singleGoods: GoodsDetailResp.SingleGoodsBean?, mQuantity: String) {
        // cid "11" passes neither a variant nor a cid, and cid "32" passes the cid but no variant.
        // Every other cid, including null, falls through and passes the variant id ("0" when
        // none).
        val cid = detail!!.cid
        if (cid != null) {
            when(cid) {
                "11" -> {
                    val intent = Intent(mContext,ConfirmOrderAct::class.java)
                    intent.putExtra(ConfirmOrderAct.TYPE, "2")
                    intent.putExtra(ConfirmOrderAct.GOODSID, detail!!.id)
                    intent.putExtra(ConfirmOrderAct.QUANTITY, mQuantity)
                    mContext.startActivity(intent)
                    return
                }
                "32" -> {
                    val intent = Intent(mContext,ConfirmOrderAct::class.java)
                    intent.putExtra(ConfirmOrderAct.TYPE, "2")
                    intent.putExtra(ConfirmOrderAct.GOODSID, detail!!.id)
                    intent.putExtra(ConfirmOrderAct.CID, detail!!.cid)
                    intent.putExtra(ConfirmOrderAct.QUANTITY, mQuantity)
                    mContext.startActivity(intent)
                    return
                }
            }
        }
        val intent = Intent(mContext,ConfirmOrderAct::class.java)
        intent.putExtra(ConfirmOrderAct.TYPE, "2")
        intent.putExtra(ConfirmOrderAct.GOODSID, detail!!.id)
        intent.putExtra(ConfirmOrderAct.SINGLEGOODSID, if (singleGoods == null) "0" else singleGoods.id)
        intent.putExtra(ConfirmOrderAct.QUANTITY, mQuantity)
        mContext.startActivity(intent)
    }

    override fun onAddCartSuccess() {
        showToast("已成功加入购物车")
        // The posted CartEvent lets any subscribed screen refresh its cart.
        EventBus.getDefault().post(CartEvent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        EventBus.getDefault().register(this)
        presenter = GoodsDetailPresenter(mContext, this)
        // The ID extra is required, because later requests dereference goodsId with !!. A TYPE extra
        // of 1 hides add-to-cart, and setListener also skips its stock check for that type.
        goodsId = intent.getStringExtra(ID)
        type = intent.getIntExtra(TYPE, 0)
        if (type != null && type == 1) {
            btn_add_cart.visibility = View.GONE
        }
        setListener()

        val req = GoodsDetailReq()
        req.id = goodsId!!
        showProgressDialog("获取商品详情", false)
        presenter!!.goodsDetail(req)
        // Another subscribed screen is told to refresh as soon as this screen opens, without
        // waiting for the detail to arrive.
        EventBus.getDefault().post(RefreshIndexEvent())
    }

    /**
     * Exposed to page JavaScript under the name "android" by initWebView.
     */
    var bridge = AndroidBridge()

    /**
     * Only a request of type "0" (favourite) changes the UI. setDetail is called again to redraw
     * the collect button and rebind its click.
     */
    override fun onDeleteCollectView(req: CollectViewReq) {
        hideLoading()
        if (req.type == "0") {
            showToast("已取消收藏")
            detail!!.isCollect = 0
            setDetail(detail!!)
        }
    }

    override fun onAddCollectView(req: CollectViewReq) {
        hideLoading()
        if (req.type == "0") {
            showToast("收藏成功")
            detail!!.isCollect = 1
            setDetail(detail!!)
        }
    }

    /**
     * True until the first detail arrives or the first error occurs. onError uses it so that only
     * a failed initial load closes the screen.
     */
    var isGetDetail = true

    override fun onGetGoodsDetail(data: GoodsDetailResp) {
        isGetDetail = false
        hideLoading()
        // An audit value of "0" closes the screen, and the toast depends on the cid. The WebView
        // is then never initialised.
        if (data.audit == "0") {//商品下架,或活动结束
            if (data.cid == "11") {
                showToast("该活动已结束")
            } else {
                showToast("该商品已下架")
            }
            finish()
            return
        }

        this.detail = data
        setDetail(detail!!)
        // A later LoginEvent refetch also reaches this line, so the WebView is set up again and
        // the product page reloaded.
        initWebView()
        // When stock is zero or negative the two buttons get one colour pair, otherwise another.
        // The click handlers in setListener make the same stock check before opening the popup.
        if (java.lang.Long.parseLong(detail?.stock) <= 0) {
            btn_add_cart.setBackgroundColor(Color.parseColor("#BBBBBB"))
            btn_now_buy.setBackgroundColor(Color.parseColor("#343434"))
        } else {
            btn_add_cart.setBackgroundColor(Color.parseColor("#EF8D46"))
            btn_now_buy.setBackgroundColor(Color.parseColor("#C8161D"))
        }
    }

    /**
     * Runs on every detail load and after every favourite change. Each call therefore sends
     * another footprint request (type "1") while the user is logged in.
     */
    private fun setDetail(detail: GoodsDetailResp) {

        //添加浏览足迹
        if (isUserLogin()) {
            val req = CollectViewReq()
            req.goodsId = goodsId!!
            req.type = "1"
            this@GoodsDetailActivity.presenter!!.addCollectView(req)
        }

        if (detail.isCollect == 1) {
            btn_collect.text = "已收藏"
            val drable = ContextCompat.getDrawable(mContext,R.drawable.ic_goods_collected)
            drable.setBounds(0, 0, drable.minimumWidth, drable.minimumHeight)
            btn_collect.setCompoundDrawables(null,drable,null,null)
        } else {
            btn_collect.text = "收藏"
            val drable = ContextCompat.getDrawable(mContext,R.drawable.ic_collect_unselected)
            drable.setBounds(0, 0, drable.minimumWidth, drable.minimumHeight)
            btn_collect.setCompoundDrawables(null,drable,null,null)
        }
        if (detail.cid == "11") {
            btn_add_cart.visibility = View.GONE
        }
        // The click listener is replaced on each call. It reads isCollect from the detail passed
        // in, which is the same object this.detail points to when called from this class.
        btn_collect.setOnClickListener {
            if (isLogin()) {
                if (detail.isCollect == 0) {
                    val req = CollectViewReq()
                    req.goodsId = goodsId!!
                    req.type = "0"
                    showLoading()
                    presenter!!.addCollectView(req)
                } else {
                    val req = CollectViewReq()
                    req.goodsId = goodsId!!
                    req.type = "0"
                    showLoading()
                    presenter!!.deleteCollectView(req)
                }
            }
        }
    }

    /**
     * A failure after the initial load has succeeded only shows the base class's handling. A later
     * refetch from onEvent does not reset isGetDetail, so its errors never close the screen.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        if (isGetDetail) {
            isGetDetail = false
            finish()
        }
    }


    private var detail: GoodsDetailResp? = null

    /**
     * Scroll distance over which the top bar goes from transparent to opaque.
     */
    private val imageHeight = 400//顶部图片高度
    /**
     * Bar alpha grows linearly with scroll. For example, 200 gives scale 0.5, so alpha is (255 ×
     * 0.5).toInt() = 127, and 400 gives 255.
     */
    override fun onScrollChange(mScrolledYDistance: Int) {

        if (mScrolledYDistance <= 0) {
            isHadSetNotTrans = true
            view_bar.setBackgroundColor(Color.argb(0, 255, 255, 255))
        } else if (mScrolledYDistance > 0 && mScrolledYDistance <= imageHeight) {
            isHadSetNotTrans = true
            val scale = mScrolledYDistance.toFloat() / imageHeight
            val alpha = (0xFF * scale).toInt()
            view_bar.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        } else {
            // Past imageHeight the opaque colour is set only once. The flag is re-armed whenever
            // the scroll returns into the fade range or to the top.
            if (isHadSetNotTrans) {
                isHadSetNotTrans = false
                view_bar.setBackgroundColor(Color.argb(255, 255, 255, 255))
            }
        }
    }

    /**
     * Back first steps through the WebView's own history and only leaves the screen when there is
     * no page to go back to.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * False once the bar has been made fully opaque past imageHeight, so repeated scroll events
     * beyond that point skip the redundant setBackgroundColor.
     */
    private var isHadSetNotTrans = true//是否已设置不透明
    fun initWebView() {
        webView.setOnScrollChangeListener(this)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(bridge, "android")
        // A link whose URL contains the activity-rules page path opens in SimpleWebActivity with
        // the title "活动规则", and the WebView stays on the product page. Every other URL goes to the
        // default handling.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.e("webview", url)
                if (url!!.contains("html/views/about.html?Id")) {
                    val intent = Intent(mContext, SimpleWebActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("title", "活动规则")
                    startActivity(intent)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // The product id is appended straight onto the productInfo base URL.
        webView.loadUrl(H5Url.productInfo + goodsId)
    }

    /**
     * JavascriptInterface methods are not called on the UI thread, so view changes are posted to
     * handler, which is created with the activity on the main thread. "open" hides the bars at
     * once. "close" shows them again after 100 ms, and any other argument is ignored.
     */
    inner class AndroidBridge {
        @JavascriptInterface
        fun callOpenOrClose(arg: String) {
            log(arg)
            if ("open" == arg) {//打开
                isShowImgDialog = true
                handler.post(object : Runnable {
                    override fun run() {
                        hindTitleBottom(true)
                    }
                })
            } else if ("close" == arg) {//关闭
                isShowImgDialog = false
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        hindTitleBottom(false)
                    }
                },100)
            }
        }
    }

    var isShowImgDialog = false
    val handler = Handler()

    /**
     * Hiding uses GONE for the bottom bar but INVISIBLE for the top bar, so the top bar still
     * takes up its space.
     */
    fun hindTitleBottom(isHid: Boolean) {
        log(isHid)
        if (isHid) {
            rl_bottom.visibility = View.GONE
            view_bar.visibility = View.INVISIBLE
        } else {
            rl_bottom.visibility = View.VISIBLE
            view_bar.visibility = View.VISIBLE
        }
    }


    private var goodsId: String? = null
    private var type: Int? = null

    /**
     * Every button except back and share first checks isLogin() and does nothing when it returns
     * false.
     */
    private fun setListener() {
        btn_add_cart.setOnClickListener {
            if (isLogin()) {
                if (type == null || type != 1) {
                    // parseLong on the stock string means a value of 0 or less counts as out of
                    // stock.
                    if (java.lang.Long.parseLong(detail?.stock) <= 0) {
                        showToast("商品备货中，敬请等待！")
                    } else {
                        showPopSelect(PopSelectGoods.TYPE_CART)
                    }
                } else {
                    showPopSelect(PopSelectGoods.TYPE_CART)
                }
            }
        }

        btn_now_buy.setOnClickListener {
            if (isLogin()) {
                if (java.lang.Long.parseLong(detail?.stock) > 0) {
                    showPopSelect(PopSelectGoods.TYPE_BUY)
                } else {
                    showToast("商品备货中，敬请等待！")
                }
            }
        }

        img_return.setOnClickListener {
            onBackPressed()
        }

        img_cart.setOnClickListener {
            if (isLogin()) {
                startActivity(Intent(mContext, CartActivity::class.java))
            }
        }

        img_message.setOnClickListener {
            if (isLogin()) {
                val intent = Intent(mContext, SimpleWebActivity::class.java)
                intent.putExtra("url", H5Url.message + UserInfoManager.getInstance().token)
                intent.putExtra("title", "消息管理")
                startActivity(intent)
            }
        }


        btn_share.setOnClickListener {
            val shareEntity = ShareManager.ShareEntity()
            shareEntity.title = detail?.name
            // Shares the same product URL that the WebView loads, with a share flag appended.
            shareEntity.shareUrl = H5Url.productInfo + goodsId + "&Share=true"
            shareEntity.imageurl = detail?.image?.relativePath
            shareEntity.content = "好东西，与世界共享！"
            SharePop(mContext).setShareEntity_2(shareEntity).show()
        }

        // Opens the customer-service chat with the user's identity and a card describing this
        // product.
        btn_kefu.setOnClickListener {
            if (isLogin()) {
                val information = Information()
                information.appkey = Constant.SOBOT_KEY
                information.uid = AppUtil.getunqueId(mContext)

                // When the nickname is empty, the phone number is used for both the display name
                // and the real name.
                if (TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.nickName)){
                    information.uname = UserInfoManager.getInstance().userInfo.phone
                    information.realname = UserInfoManager.getInstance().userInfo.phone
                }else{
                    information.uname = UserInfoManager.getInstance().userInfo.nickName
                    information.realname = UserInfoManager.getInstance().userInfo.nickName
                }
                information.tel = UserInfoManager.getInstance().userInfo.phone
                // A missing avatar becomes an empty string rather than null.
                information.face = if (UserInfoManager.getInstance().userInfo.avatar == null) "" else UserInfoManager.getInstance().userInfo.avatar.relativePath

                val consultingContent = ConsultingContent()
                consultingContent.sobotGoodsTitle = detail!!.name //商品标题
                consultingContent.sobotGoodsImgUrl = if (detail!!.image == null) "" else detail!!.image.relativePath   //商品图片地址
                consultingContent.sobotGoodsFromUrl = H5Url.productInfo + goodsId   //商品来源地址
                consultingContent.sobotGoodsLable = "¥" + detail!!.shopPrice  //商品价格
                information.consultingContent = consultingContent

                SobotApi.startSobotChat(mContext, information)
            }
        }
    }


    /**
     * The popup is built once, on first use, from the detail current at that moment. Later detail
     * refreshes do not rebuild it. If the detail has not loaded yet, nothing happens.
     */
    protected fun showPopSelect(type: Int) {
        val detail = this.detail
        if (detail != null) {
            if (popSelectGoods == null) {
                popSelectGoods = PopSelectGoods(this, detail)
                popSelectGoods!!.listener = this
            }
            popSelectGoods!!.show(type, webView)
        }
    }

    private var popSelectGoods: PopSelectGoods? = null

    /**
     * Runs on the main thread after a login and refetches the detail without a progress dialog.
     * The result goes through onGetGoodsDetail again, so the favourite state reflects the
     * logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LoginEvent) {
        val req = GoodsDetailReq()
        req.id = goodsId!!
        presenter!!.goodsDetail(req)
    }

    private var presenter: GoodsDetailPresenter? = null

    /**
     * The WebView is emptied, its cache and history cleared, and it is detached from its parent
     * ViewGroup before destroy() is called. A parent is required here: a WebView without one makes
     * this line throw.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearCache(true)
            webView.clearHistory()
            val parent = webView.parent ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup")
            (parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Intent extra keys that callers use to pass the product id and the screen type.
     */
    companion object {
        val ID = "GoodsDetailActivity_ID"
        val TYPE = "GoodsDetailActivity_TYPE"
    }


}
