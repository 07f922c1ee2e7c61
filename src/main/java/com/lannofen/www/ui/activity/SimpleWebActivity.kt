/*
 * Shows a web page in a WebView under a toolbar, taking the URL, toolbar title and a refresh flag
 * from the launching Intent. onCreate sets up the WebView through initWeb and then calls load2Web,
 * which requests the URL with platform and token headers. load2Web also installs a client that
 * shows a loading indicator while a page loads and sends certain URLs to native screens instead of
 * loading them. Back presses and the toolbar home button step back through the WebView history
 * before the activity is left, and onDestroy stops and destroys the WebView.
 */
package com.lannofen.www.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lannofen.base.BaseToolBarActivity
import com.lannofen.observablewebview.ObservableScrollViewCallbacks
import com.lannofen.observablewebview.ScrollState
import com.lannofen.user.UserInfoManager
import com.lannofen.www.log
import com.lannofen.www.R
import com.lannofen.www.entity.event.MsgEvent

import kotlinx.android.synthetic.main.layout_web_view.*

import org.greenrobot.eventbus.EventBus

class SimpleWebActivity : BaseToolBarActivity(), ObservableScrollViewCallbacks {

    /**
     * Read from the "refresh" extra and false when that extra is absent; nothing else in this
     * class reads it.
     */
    var refresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_web_view)
        val url = intent.getStringExtra("url")
        log(url)
        val title: String? = intent.getStringExtra("title")
        // Only when the title equals this exact string is a MsgEvent(false) posted to the default
        // EventBus, and it is posted before the page loads; any other title, or null, posts
        // nothing.
        if (title == "消息管理") {
            EventBus.getDefault().post(MsgEvent(false))
        }
        setToolBarTitle(title)
        refresh = intent.getBooleanExtra("refresh", false)

        initWeb()
        // initWeb has to run first so that JavaScript, DOM storage and the "control" interface are
        // in place before the first request goes out.
        load2Web(url)
    }

    private fun initWeb() {
        val ws = webview.settings
        ws.cacheMode = WebSettings.LOAD_NO_CACHE//不缓存
        ws.databaseEnabled = true
        ws.useWideViewPort = true //将图片调整到适合webView的大小
        ws.javaScriptEnabled = true//支持js
        ws.domStorageEnabled = true //使用dom storage
        ws.builtInZoomControls = false //缩放
        ws.loadsImagesAutomatically = true //支持自动加载图片
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.webChromeClient = WebChromeClient()

        // Makes a JsInterface instance visible to page scripts as the global "control"; scripts
        // can call only the methods marked with @JavascriptInterface.
        webview.addJavascriptInterface(JsInterface(), "control")
    }

    private fun load2Web(url: String?) {
        // These headers go with this first request only: platform is fixed at "1", and token is
        // the logged-in user's token or an empty string when there is none.
        val map = HashMap<String, String>()
        map["platform"] = "1"
        map["token"] = if (UserInfoManager.getInstance().token.isNotEmpty())
            UserInfoManager.getInstance().token else ""
        webview.loadUrl(url, map)
        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showLoading()
            }

            // The checks run in order on substring matches, so a URL containing both "yaoqing" and
            // "dingdan" opens YaoQingActivity. Returning true stops the WebView from loading the
            // URL, and false lets it load normally. The "jiangjin" case opens MyWalletActivity
            // with index 2.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                log(url)
                if (url.contains("yaoqing")) {
                    startActivity(Intent(mContext, YaoQingActivity::class.java))
                    return true
                } else if (url.contains("dingdan")) {
                    startActivity(Intent(mContext, JiangJinDingDanActivity::class.java))
                    return true
                } else if (url.contains("jiangjin")) {
                    val intent = Intent(mContext, MyWalletActivity::class.java)
                    intent.putExtra("index", 2)
                    startActivity(intent)
                    return true
                }

                return false
            }

            // Hides the indicator that onPageStarted showed, once for each finished page.
            override fun onPageFinished(view: WebView, url: String) {
                hideLoading()
            }
        }
    }

    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {

    }

    override fun onDownMotionEvent() {

    }

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {

    }

    /**
     * The home arrow first steps back through WebView history. With no history it finishes the
     * activity and still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (webview.canGoBack()) {
                    webview.goBack()
                    return true
                }
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the ACTION_DOWN of the back key is taken, and only while the WebView has history;
        // otherwise the superclass handles the key.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.action == KeyEvent.ACTION_DOWN) {
            if (webview.canGoBack()) {
                webview.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isToolBarDividerVisible(): Boolean {
        return true
    }

    /**
     * Bridge object registered as "control". Page scripts call its annotated methods, which run on
     * a WebView background thread rather than the UI thread.
     */
    inner class JsInterface {

        //js调用的方法,前台传递的参数
        @JavascriptInterface
        fun javaReplay(parent_id: String, receive_id: String, type_: String) {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any load in progress before destroy() releases the WebView; the view must not be
        // used after this.
        webview.stopLoading()
        webview.destroy()
    }
}
