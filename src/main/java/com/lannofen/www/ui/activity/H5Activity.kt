/*
 * Shows a web page in an ObservableWebView, taking the toolbar title and URL from intent extras
 * keyed by the companion constants. onCreate configures the WebView before loading: JavaScript,
 * DOM storage, no cache, a single-column layout and a "control" JavaScript bridge. It then
 * requests the URL with platform and token headers. The WebViewClient closes the screen when
 * navigation reaches a URL containing "submit.htm" and hides the loading indicator when a page
 * finishes. Both the toolbar home button and the hardware back key step back through WebView
 * history before leaving the activity.
 */
package com.lannofen.www.ui.activity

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
import com.lannofen.observablewebview.ObservableWebView
import com.lannofen.observablewebview.ScrollState
import com.lannofen.user.UserInfoManager
import com.lannofen.www.R
import com.lannofen.www.log

import java.util.HashMap

class H5Activity : BaseToolBarActivity(), ObservableScrollViewCallbacks{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_web_view)
        val title = intent.getStringExtra(TITLE)
        val url = intent.getStringExtra(URL)
        initWeb()
        setToolBarTitle(title)
        // Without a URL extra nothing is loaded, so the configured WebView stays blank.
        if (url != null) {
            load2Web(url)
        }
    }

    private fun initWeb(){
        val webSettings = findViewById<ObservableWebView>(R.id.webview).settings
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.databaseEnabled = true
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.builtInZoomControls = false
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        findViewById<ObservableWebView>(R.id.webview).webChromeClient = WebChromeClient()
        // Page JavaScript reaches this object as "control"; only methods annotated with
        // @JavascriptInterface are callable from the page.
        findViewById<ObservableWebView>(R.id.webview).addJavascriptInterface(JsInterface(), "control")
    }

    inner class JsInterface{
        @JavascriptInterface
        fun javaReplay(parent_id: String, receive_id: String, type_: String){

        }
    }

    private fun load2Web(url: String){
        log(url)
        val header = HashMap<String, String>()
        header["platform"] = "1"
        // A token header is sent on every load. When no token is stored it is an empty value, so
        // the header is always present.
        if (UserInfoManager.getInstance().token.isNotEmpty()){
            header["token"] = UserInfoManager.getInstance().token
        }else{
            header["token"] = ""
        }

        findViewById<ObservableWebView>(R.id.webview).loadUrl(url, header)
        findViewById<ObservableWebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                log(url)
                when {
                    // Returning true stops the WebView from loading the submit URL while the
                    // activity finishes. Every other URL returns false and loads normally inside
                    // the WebView.
                    url.contains("submit.htm") -> {
                        finish()
                        return true
                    }
                    else -> {
                    }
                }
                return false
            }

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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // With history, home goes back one page and consumes the event. Otherwise it finishes
            // and still falls through to the super call.
            android.R.id.home -> if (findViewById<ObservableWebView>(R.id.webview).canGoBack()) {
                findViewById<ObservableWebView>(R.id.webview).goBack()
                return true
            } else {
                finish()
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    //返回上级网页
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only a key-down of Back with history is consumed as goBack; every other key, or Back on
        // the first page, goes to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && findViewById<ObservableWebView>(R.id.webview).canGoBack()) {
            findViewById<ObservableWebView>(R.id.webview).goBack()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun isToolBarDividerVisible(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ObservableWebView>(R.id.webview).stopLoading()
    }

    companion object {
        /**
         * Callers put the title and URL extras under these keys, which onCreate reads back.
         */
        var TITLE = "TITLE"
        var URL = "URL"
    }
}
