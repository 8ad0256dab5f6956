// Stand-in for Baichuan's AlibcTrade: shows shop pages inside the app's WebView; with no WebView there is no shop client to open, which is reported as a failure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public final class AlibcTrade {
    public static final int NO_SHOP_CLIENT = 1;

    private AlibcTrade() { }

    /**
     * showParams is ignored here, so Native and Auto behave alike.
     */
    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> exParams, final AlibcTradeCallback callback) {
        Log.i("AlibcTrade", "show " + page.getUrl());
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(NO_SHOP_CLIENT, "no shop client to open " + page.getUrl()));
        }
        return NO_SHOP_CLIENT;
    }

    /**
     * The callback and the show, taoke and extra params are ignored, so no trade callback ever
     * fires on this path.
     */
    public static int show(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient,
                           AlibcBasePage page, AlibcShowParams showParams, Object taokeParams,
                           Map<String, String> exParams, AlibcTradeCallback callback) {
        if (webViewClient != null) webView.setWebViewClient(webViewClient);
        if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
        if (page.getUrl() != null) webView.loadUrl(page.getUrl());
        else webView.loadDataWithBaseURL(null, page.getHtml(), "text/html", "utf-8", null);
        return 0;
    }
}
