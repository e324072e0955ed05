/*
 * Shows the page whose address arrives in the url intent extra, in a WebView with JavaScript, DOM
 * storage, database storage and zoom enabled. setupWebView sets these options and starts loading.
 * It then installs UrlOverrideClient, so followed links load in the same view, and a chrome client
 * that drives the progress bar and confirms alert and prompt dialogs without showing them. The
 * search icon closes the activity, and so does the back key when the page has history.
 */
package com.quaratia.vv.travel.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import com.quaratia.vv.travel.R
import com.quaratia.vv.travel.ui.base.BaseActivity

/**
 * @description: 网页加载界面
 */
class WebViewActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val url = intent.getStringExtra("url")
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        setupWebView(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(url: String) {
        // Every findViewById call for R.id.webview in this method returns the same view from the
        // layout.
        val settings: WebSettings = findViewById<WebView>(R.id.webview).settings
        // 设置自适应屏幕，两者合用
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // 支持JavaScript
        settings.javaScriptEnabled = true
        // Lets page scripts open windows without a user gesture.
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true // 开启 DOM storage API 功能（存储机制）

        // 设置浏览器中缩放方法
        settings.setSupportZoom(true) // 支持缩放
        settings.builtInZoomControls = true // 设置显示缩放按钮
        settings.useWideViewPort = true
        // The page cannot read files from the device's storage.
        settings.allowFileAccess = false
        settings.databaseEnabled = true // H5(包括利用Google gear) 存储功能
        // Combined with the wide viewport, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小

        settings.domStorageEnabled = true // 开启DOM storage API 功能（存储机制）
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 加载图片
        settings.blockNetworkImage = false
        // The test is strictly greater than LOLLIPOP, so API 21 itself keeps the default
        // mixed-content mode; on API 22 and up, compatibility mode lets a secure page load some
        // insecure content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // The scale is set before loadUrl, so the first page load uses it.
        findViewById<WebView>(R.id.webview).setInitialScale(25) // 为25%


        findViewById<WebView>(R.id.webview).loadUrl(url)
        findViewById<WebView>(R.id.webview).webViewClient = UrlOverrideClient()
        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar is hidden and nothing here shows it again, so later navigations
                // in this view show no progress; below 100 only its value is updated.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.progress).progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, s: String?) {
                super.onReceivedTitle(view, s)
            }

            // Returning true after confirm marks the alert as handled, so no dialog appears and
            // the page script continues at once.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                Log.e("Tag----------->", "JsAlert $message  $result")
                result?.confirm()
                return true
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                Log.e("Tag----------->", "onJsPrompt $message  $result")
                // The prompt is confirmed without an entered value, and then the default handler's
                // result is returned.
                result?.confirm()
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            // Confirm dialogs keep the default WebChromeClient handling.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }
        }
    }

    /**
     * Both overloads load the requested address into the same view and return true, so a link
     * always opens inside this WebView. The request-based overload is used from Lollipop on, and
     * the string one on earlier versions.
     */
    internal class UrlOverrideClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }
    }

    /**
     * 网页可后退时按返回键关闭界面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the page has no history, the back key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webview).canGoBack()) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        // Any other id, or a null view, is ignored.
        when (v?.id) {
            R.id.iv_search -> // 返回按钮
                finish()
            else -> {
            }
        }
    }
}
