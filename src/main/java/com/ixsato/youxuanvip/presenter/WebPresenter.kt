/*
 * Connects a WebView to its WebActivity. setWebViewOptions enables script and DOM storage,
 * forwards progress and title to the view, and exposes this presenter to the page. Bridge calls
 * other than setShare are posted to the UI thread. Pictures from PhotoUtil return in
 * onActivityResult, which reads the file and hands it to the page.
 */
package com.ixsato.youxuanvip.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.WebContract
import com.ixsato.youxuanvip.face.PhotoFace
import com.ixsato.youxuanvip.ui.activity.WebActivity
import com.ixsato.youxuanvip.utils.PhotoUtil
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import java.io.File

/**
 * The web page's options and clients; the page reaches the app through the "app" object:
 * setShare(json) keeps its share data, share() and sharePic(pic) share, uploadImg() picks a
 * picture that comes back to the page as onImage(dataUrl).
 */
class WebPresenter(private val activity: WebActivity, private val mView: WebContract.webViewI) : BasePresenter<WebContract.webViewI>(), PhotoFace {
    private val photoUtil = PhotoUtil(activity)
    /**
     * Cleared by setRun(false). Both onUi and onActivityResult check it before doing anything.
     */
    private var isRun = true

    fun setRun(run: Boolean) {
        isRun = run
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setWebViewOptions(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient makes link loads stay inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) = mView.onWebProgressChanged(view, newProgress)

            override fun onReceivedTitle(view: WebView?, title: String?) = mView.setmTitle(title)
        }
        // All four @JavascriptInterface methods of this class become callable from the page under
        // this name.
        webView.addJavascriptInterface(this, "app")
    }

    @JavascriptInterface
    fun setShare(json: String) {
        // Runs on the bridge thread, not through onUi, and overwrites the shared ShareBean on each
        // call. Malformed JSON makes Gson throw here.
        CommonDataManager.shareBean = Gson().fromJson(json, ShareBean::class.java)
    }

    @JavascriptInterface
    fun share() = onUi { activity.showShareDialog() }

    @JavascriptInterface
    fun sharePic(pic: String) = onUi { activity.showShareDialog(pic) }

    @JavascriptInterface
    fun uploadImg() = onUi { activity.uploadImg() }

    // the page calls in on its own thread; nothing runs once the screen is gone
    private fun onUi(action: () -> Unit) = activity.runOnUiThread { if (isRun) action() }

    override fun takePhoto() = photoUtil.takePhoto(TAKE_PHOTO)

    override fun callPhoto() = photoUtil.callPhoto(CALL_PHOTO)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks, and results that arrive after the screen has gone, are ignored.
        if (resultCode != Activity.RESULT_OK || !isRun) return
        val path = when (requestCode) {
            TAKE_PHOTO -> photoUtil.photoFile.path
            CALL_PHOTO -> photoUtil.getCallArtworkPhoto(data)
            else -> null
        } ?: return
        // The whole file is read into memory on this thread. NO_WRAP keeps the base64 on one line
        // so it fits inside the quoted script string.
        val base64 = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
        // The data URL always says jpeg, whatever the file's actual format.
        mView.evaluateJavascript("onImage('data:image/jpeg;base64,$base64')", null)
    }

    companion object {
        /**
         * Request codes that onActivityResult maps back to the camera file or to the gallery
         * result.
         */
        const val TAKE_PHOTO = 11
        const val CALL_PHOTO = 12
    }
}
