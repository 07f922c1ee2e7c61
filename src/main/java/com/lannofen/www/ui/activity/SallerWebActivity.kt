/*
 * Shows a web page from the launching intent's "url" extra in a WebView, with back and share
 * buttons, and hands certain links over to native screens. onCreate first wires the buttons and
 * configures the WebView, then load2Web sends the page request with platform and token headers and
 * installs a WebViewClient. That client shows a loading indicator for each page and opens native
 * activities for links containing certain keywords. The back key and the home menu item step back
 * through the WebView history before closing the activity, and onDestroy clears and destroys the
 * WebView.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lannofen.base.BaseActivity
import com.lannofen.observablewebview.ObservableScrollViewCallbacks
import com.lannofen.observablewebview.ScrollState
import com.lannofen.user.UserInfoManager
import com.lannofen.www.H5Url
import com.lannofen.www.R
import com.lannofen.www.bs.ShareManager
import com.lannofen.www.log
import com.lannofen.www.ui.pop.SharePop
import kotlinx.android.synthetic.main.activity_saller_web_view.*

class SallerWebActivity : BaseActivity(), ObservableScrollViewCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saller_web_view)

        // The "url" extra is required, because load2Web takes a non-null String and a missing
        // extra fails at that call.
        val url = intent.getStringExtra("url")
        log(url)
        val title = intent.getStringExtra("title")

        // Settings and the "control" JavaScript bridge are applied here, before load2Web, so the
        // first page request already runs with them.
        initListener()
        initWeb()
        load2Web(url)
    }

    private fun initListener() {
        back.setOnClickListener {
            finish()
        }

        // The share entity carries a fixed title and text, and a shareUrl made from
        // H5Url.saller_share followed by the logged-in user's reCode; run then hands that entity
        // to SharePop.
        share.setOnClickListener {
            ShareManager.ShareEntity().apply {
                this.title = "新零售融合服务平台"
                this.shareUrl= H5Url.saller_share+ UserInfoManager.getInstance().userInfo.reCode
                this.content = "扫一扫边购物边赚钱!"
            }.run {
                SharePop(mContext).setShareEntity_2(this).show()
            }
        }
    }

    private fun initWeb() {
        val settings = webview.settings
        settings.useWideViewPort = true
        settings.builtInZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.webChromeClient = WebChromeClient()
        // Page scripts reach JsInterface through a global object named "control".
        webview.addJavascriptInterface(JsInterface(), "control")
    }

    inner class JsInterface{
        @JavascriptInterface
        fun javaReplay(parent_id:String ,receive_id:String,type_:String){
        }
    }

    private fun load2Web(url: String) {
        // The platform header is always "1", and the token header is always sent, holding either
        // the stored token or an empty string.
        val header = HashMap<String, String>()
        header["platform"] = "1"
        if (UserInfoManager.getInstance().token.isNotEmpty())
            header["token"] = UserInfoManager.getInstance().token
        else
            header["token"] = ""
        webview.loadUrl(url, header)


        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading()
            }

            // The keyword checks run in order, so a URL containing both "yaoqing" and "dingdan"
            // opens YaoQingActivity. Returning true keeps the WebView from loading the URL, while
            // false lets it load as usual.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                log(url)

                when {
                    url.contains("yaoqing") -> {
                        Intent(mContext, YaoQingActivity::class.java).apply {
                            startActivity(this)
                        }
                        return true
                    }
                    url.contains("dingdan") -> {
                        Intent(mContext, JiangJinDingDanActivity::class.java).apply {
                            startActivity(this)
                        }
                        return true
                    }
                    url.contains("jiangjin") -> {
                        Intent(mContext, MyWalletYUEActivity::class.java).apply {
                            startActivity(this)
                        }
                        return true
                    }

                    else -> return false
                }
            }

            // This pairs with the showLoading call in onPageStarted, so the indicator is up for
            // the whole page load.
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
            }
        }
    }


    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {

    }

    override fun onDownMotionEvent() {}

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}

    // The home button steps back through the web history if there is any. Otherwise it finishes
    // the activity, and the call still falls through to super.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back press is consumed only on ACTION_DOWN with history to return to. Every other
        // key event gets the default handling, which for back closes the activity.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && webview.canGoBack()) {
            webview.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        // The WebView is blanked and its cache and history are cleared. It is then detached from
        // its parent before destroy, and super.onDestroy runs last.
        val webView: WebView? = findViewById(R.id.webview)
        if (null != webView) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearCache(true)
            webView.clearHistory();
            (webView.getParent() as ViewGroup).removeView(webView);
            webView.destroy()
        }
        super.onDestroy()
    }
}
