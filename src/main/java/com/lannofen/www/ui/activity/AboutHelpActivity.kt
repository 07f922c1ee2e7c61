/*
 * Shows one of two web pages, chosen by the "from" intent extra, and adds a toolbar text button
 * that opens a SobotApi support chat filled with the current user's details. onCreate sets the
 * title and URL, adds the button, and configures the WebView before load2Web loads the page with
 * platform and token headers. While a page loads, a loading indicator is shown and then hidden. A
 * link containing "submit.htm" closes the screen, and back navigation steps through the WebView
 * history before leaving. onDestroy empties the WebView and detaches it before destroying it.
 */
package com.lannofen.www.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.alibaba.android.arouter.utils.TextUtils
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.lannofen.base.BaseToolBarActivity
import com.lannofen.common.Constant
import com.lannofen.observablewebview.ObservableScrollViewCallbacks
import com.lannofen.observablewebview.ScrollState
import com.lannofen.user.UserInfoManager
import com.lannofen.util.AppUtil
import com.lannofen.view.CustomWebView
import com.lannofen.www.H5Url
import com.lannofen.www.log
import com.lannofen.www.R
import kotlinx.android.synthetic.main.layout_web_view.*

//帮助，关于我们
class AboutHelpActivity : BaseToolBarActivity(), ObservableScrollViewCallbacks {
    // The "from" extra must equal one of these values for the screen to get a title and a page to
    // load.
    companion object {
        var HELP = 1
        var ABOYT = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_web_view)
        // Without the extra, from is -1 and matches neither case, so url stays empty and no title
        // is set.
        val from = intent.getIntExtra("from", -1)
        var url = ""
        if (from == HELP) {
            setToolBarTitle("帮助中心")
            url = H5Url.help

        } else if (from == ABOYT) {
            setToolBarTitle("关于我们")
            url = H5Url.about
        }

        // The WebView must be configured before load2Web starts loading, so initWeb runs first.
        addTextMenu(mToolbar)
        initWeb()
        load2Web(url)
    }

    // 添加文字在toolbar右上角

    private fun addTextMenu(toolbar: Toolbar) {
        // The view is inflated with no parent, so the Toolbar.LayoutParams below set its size:
        // full toolbar height, pinned to the right.
        val view = layoutInflater.inflate(R.layout.menu_only_text, null)
        val tv = view.findViewById(R.id.action_do) as TextView
        tv.setTextColor(ContextCompat.getColor(AppUtil, R.color.colorPrimaryText))
        tv.text = "在线客服"
        val param = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        param.gravity = Gravity.RIGHT
        toolbar.addView(view, param)
        view.setOnClickListener {
            val info = Information()
            info.appkey = Constant.SOBOT_KEY
            info.uid = AppUtil.getunqueId(mContext)
            // Both name fields fall back to the phone number when the nickname is empty.
            if (TextUtils.isEmpty(UserInfoManager.getInstance().userInfo.nickName)) {
                info.uname = UserInfoManager.getInstance().userInfo.phone
                info.realname = UserInfoManager.getInstance().userInfo.phone
            } else {
                info.uname = UserInfoManager.getInstance().userInfo.nickName
                info.realname = UserInfoManager.getInstance().userInfo.nickName
            }
            info.tel = UserInfoManager.getInstance().userInfo.phone
            // A missing avatar is sent as an empty face string, so avatar is never dereferenced
            // when it is null.
            info.face = if (UserInfoManager.getInstance().userInfo.avatar == null) "" else UserInfoManager.getInstance().userInfo.avatar.relativePath
            SobotApi.startSobotChat(mContext, info)
        }
    }

    private fun initWeb() {
        val webSettings = webview.settings
        // Pages are always fetched fresh rather than from cache, and JavaScript and DOM storage
        // are on for the page scripts.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.databaseEnabled = true
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.builtInZoomControls = false
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.setWebChromeClient(WebChromeClient())
        // Page scripts reach JsInterface through the global object named control.
        webview.addJavascriptInterface(JsInterface(), "control")
    }

    private fun load2Web(url: String) {
        log(url)
        val header = HashMap<String, String>()
        // Both headers go with the initial load. The token header is present even when no token is
        // stored, and is then empty.
        header.put("platform", "1")
        if (UserInfoManager.getInstance().token.length != 0) {
            header.put("token", UserInfoManager.getInstance().token)
        } else {
            header.put("token", "")
        }
        webview.loadUrl(url, header)
        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading()
            }

            // Returning false lets the WebView load any other URL itself. A submit.htm match
            // closes the screen and cancels that load.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                log(url)
                if (url.contains("submit.htm")) {
                    this@AboutHelpActivity.finish()
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
            }
        }
    }

    inner class JsInterface {
        @JavascriptInterface
        fun javaReplay(parent_id: String, receive_id: String, type_: String) {
        }
    }

    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {

    }

    override fun onDownMotionEvent() {

    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home first steps back through the web history. With no history left, finish is
            // called and the event still passes on to super.
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            } else {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only a back key press with web history is consumed here. Otherwise the default handling
        // runs, which may close the activity.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && webview.canGoBack()) {
            webview.goBack()// 返回前一个页面
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun isToolBarDividerVisible(): Boolean = true

    override fun onDestroy() {
        val webView = findViewById(R.id.webView) as CustomWebView?
        if (webView != null) {
            // The page is blanked and the cache and history are cleared first. destroy is called
            // last, once the view is out of the hierarchy, as WebView requires.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearCache(true)
            webView.clearHistory()
            (webView.parent as ViewGroup).removeView(webView)
            webView.destroy()
        }
        super.onDestroy()
    }
}
