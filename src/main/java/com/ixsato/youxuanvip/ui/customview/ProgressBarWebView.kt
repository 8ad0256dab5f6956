/*
 * Inflates a layout holding webView and progressView into a LinearLayout and forwards client
 * setters to the inner WebView. Passing a ProgressWebChromeClient built with this view to
 * setWebChromeClient makes page load progress drive the bar. setWebChromeClient is marked for API
 * level O and up.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.ixsato.youxuanvip.R
import kotlinx.android.synthetic.main.progress_webview.view.*

/**
 * WebView加进度条
 */
class ProgressBarWebView : LinearLayout {


    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.progress_webview, this)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.progress_webview, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.progress_webview, this)
    }

    /**
     * webviewClient
     */
    fun setWebViewClient(webViewClient:WebViewClient){
        webView.setWebViewClient(webViewClient)
    }

    /**
     * setWebChromeClient
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun setWebChromeClient(webChromeClient: WebChromeClient){
        webView.setWebChromeClient(webChromeClient)
    }

    // Below 100 the bar is shown and set to the value, for example 40 shows it at 40. At 100 it is
    // hidden. Subclasses that override onProgressChanged must call super to keep the bar updated.
    open class ProgressWebChromeClient(webView: ProgressBarWebView) : WebChromeClient() {
        var webView: ProgressBarWebView = webView

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (newProgress < 100) {
                webView.progressView.visibility = View.VISIBLE
                webView.progressView.progress = newProgress
            } else {
                webView.progressView.visibility = View.GONE
            }
        }

    }
}
