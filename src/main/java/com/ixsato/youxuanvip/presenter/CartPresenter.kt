package com.ixsato.youxuanvip.presenter

import android.app.Activity
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.model.TradeResult
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.CartContract
import com.ixsato.youxuanvip.ui.customview.ProgressBarWebView
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class CartPresenter(private var mView: CartContract.CartViewI, private var type: String, private val activity: Activity?, private val url: String) : BasePresenter<CartContract.CartViewI>(), CartContract.CartPresenterI {

    private var webViewClient: WebViewClient = WebViewClient()
    private val mClient: WebViewClient = getWebViewClient()
    /**
     * Assigned only in initData, so calling login or any show method before initData throws when
     * this is read.
     */
    private lateinit var webChromeClient: WebChromeClient

    @RequiresApi(Build.VERSION_CODES.O)
    fun initData(webView: ProgressBarWebView) {
        webChromeClient = ProgressBarWebView.ProgressWebChromeClient(webView)
        webView.setWebChromeClient(webChromeClient)
        // "url" pages skip the login check, while "all" and "cart" need a logged-in Baichuan
        // session; any other type while logged in shows nothing.
        if (type == "url") {
            showUrlPage(webView)
        } else {
            val instance = AlibcLogin.getInstance()
            if (instance.isLogin) {
                when (type) {
                    "all" -> {
                        showOrder(webView)
                    }
                    "cart" -> {
                        showCart(webView)
                    }
                }
            } else {
                mView.hideCart()
            }
        }
    }

    /**
     * The view is put in its order mode, and the {pid} placeholder is filled from the stored user
     * info, e.g. "x?pid={pid}" with tb_pid "p1" becomes "x?pid=p1"; without user info the
     * placeholder is removed.
     */
    private fun showUrlPage(webView: ProgressBarWebView) {
        mView.showOrder()
        val userInfo = CommonDataManager.userInfo
        val tb_pid = userInfo?.tb_pid ?: ""
        val finalUrl = url.replace("{pid}", tb_pid, false)
        val page = AlibcPage(finalUrl)
        val showParams = AlibcShowParams(OpenType.Auto, true)
        if (activity != null) {
            // Only this page uses mClient, so only links followed from a URL page can be diverted
            // to the native app.
            AlibcTrade.show(activity, webView.findViewById(R.id.webView), mClient, webChromeClient, page, showParams, null, null, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String) {
                }

                override fun onTradeSuccess(tradeResult: TradeResult?) {
                }
            })
        }
    }

    private fun showCart(webView: ProgressBarWebView) {
        mView.showCart()
        // With no activity only the view state changes and no page is loaded.
        if (activity != null) {
            val page = AlibcMyCartsPage()
            AlibcTrade.show(activity, webView.findViewById(R.id.webView), webViewClient, webChromeClient,
                    page, AlibcShowParams(OpenType.Auto, true), null, null, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String?) {
                    Log.i("ii", "code:$code,msg:$msg")
                }

                override fun onTradeSuccess(tradeResult: TradeResult?) {

                }
            })
        }
    }

    private fun showOrder(webView: ProgressBarWebView) {
        mView.showOrder()
        if (activity != null) {
            //"", "obligation", "deliver", "waitReceiving", "waitEvaluate"
            var page = AlibcMyOrdersPage(1, false)
            when (type) {
                "" -> page = AlibcMyOrdersPage(1, false)
                "obligation" -> page = AlibcMyOrdersPage(1, false)
                "deliver" -> page = AlibcMyOrdersPage(2, false)
                "waitReceiving" -> page = AlibcMyOrdersPage(3, false)
                "waitEvaluate" -> page = AlibcMyOrdersPage(4, false)
                "all" -> page = AlibcMyOrdersPage(0, true)
            }
            AlibcTrade.show(activity, webView.findViewById(R.id.webView), webViewClient, webChromeClient,
                    page, AlibcShowParams(OpenType.Auto, true), null, null, object : AlibcTradeCallback {
                override fun onFailure(code: Int, msg: String?) {
                    Log.i("ii", "code:$code,msg:$msg")
                }

                override fun onTradeSuccess(tradeResult: TradeResult?) {

                }

            })
        }
    }

    fun login(webView: ProgressBarWebView) {
        val alibcLogin = AlibcLogin.getInstance()
        // On success the view is notified and the page for the current type is shown again; unlike
        // initData this path also covers "url".
        alibcLogin.showLogin(activity, object : AlibcLoginCallback {
            override fun onSuccess() {
                mView.loadFinishData(true)
                when (type) {
                    "all" -> {
                        showOrder(webView)
                    }
                    "url" -> {
                        showUrlPage(webView)
                    }
                    "cart" -> {
                        showCart(webView)
                    }
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                // Appending "" turns a null message into the text "null" instead of passing null
                // on.
                mView.loginFail(msg + "")
            }
        })
    }

    private fun getWebViewClient(): WebViewClient {

        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.e("淘宝url---", url + "")
                // A matching link returns true so the WebView does not load it itself; all other
                // links, including a null one, get the default handling.
                return if (url != null) {
                    if (url.startsWith("https://s.click")) {
                        jumpTaobao(url)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                } else {
                    super.shouldOverrideUrlLoading(view, url as String?)
                }
            }

        }
    }

    private fun jumpTaobao(finalUrl: String) {
        val page = AlibcPage(finalUrl)
        // Native open type with false, unlike the Auto/true pairs used for the pages inside the
        // WebView.
        val showParams = AlibcShowParams(OpenType.Native, false)
        AlibcTrade.show(activity, page, showParams, null, null, object : AlibcTradeCallback {
            override fun onFailure(code: Int, msg: String) {
            }

            override fun onTradeSuccess(tradeResult: TradeResult?) {
            }
        })
    }
}
