/*
 * One view interface exposing WebView hooks: the page title, JavaScript evaluation with an
 * optional result callback, and load progress.
 */
package com.ixsato.youxuanvip.contract

import android.webkit.ValueCallback
import android.webkit.WebView
import com.obrivia.mvp.framelibrary.contract.Contract

interface WebContract {
    interface webViewI : Contract.View {
        /** The title the page gives itself. */
        fun setmTitle(title: String?)

        fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?)

        fun onWebProgressChanged(view: WebView?, newProgress: Int)
    }
}
