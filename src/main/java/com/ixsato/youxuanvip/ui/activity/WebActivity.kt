/*
 * Hosts a WebView for a page whose address, title, share flag and isAppUrl flag arrive through
 * ARouter injection. After the presenter is bound and configures the view, loadUrl builds the
 * final address and loads it. It also turns the title bar's right text into a share or refresh
 * button. The presenter calls back through the view interface to set the title, run JavaScript,
 * report progress and receive activity results. The activity sits on the application's stack from
 * initialize until onDestroy.
 */
package com.ixsato.youxuanvip.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ProgressBar

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.app.YXApplication
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.WebContract
import com.ixsato.youxuanvip.dialog.InviteShareDialog
import com.ixsato.youxuanvip.dialog.PhotoDialog
import com.ixsato.youxuanvip.dialog.ShareDialog
import com.ixsato.youxuanvip.presenter.WebPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseTitleBarActivity
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlin.jvm.JvmField

@SuppressLint("SetTextI18n")
@Route(path = "/youxuanvip/webActivity")
class WebActivity : BaseTitleBarActivity(), RxView.Action1, WebContract.webViewI, UMShareListener {

    /**
     * Filled from intent extras by the inject call in getLayoutId; share switches the right button
     * between sharing and refreshing.
     */
    @Autowired
    @JvmField
    var share = false
    @Autowired
    @JvmField
    var url = ""
    @Autowired
    @JvmField
    var mTitle: String? = ""
    @Autowired
    @JvmField
    var isAppUrl = true

    /**
     * Final address built by loadUrl, kept so the refresh button reloads exactly what was first
     * loaded.
     */
    private var endUrl = ""

    private lateinit var mPresenter: WebPresenter
    private var dialog: ShareDialog? = null
    private var photoDialog: PhotoDialog? = null

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.setWebViewOptions(findViewById(R.id.webView))
        loadUrl()
    }

    private fun loadUrl() {
        // App pages get version, platform and user id appended as a query string, so url "page"
        // becomes "page?v=<versionName>&os=android&uid=<uid>"; other urls load unchanged.
        endUrl = if (isAppUrl) {
            "$url?v=${CommonDataManager.versionName}&os=android&uid=${CommonDataManager.uid}"
        } else url
        Log.e("webUrl", endUrl)
        findViewById<WebView>(R.id.webView)?.loadUrl(endUrl)

        setTitle(mTitle + "")

        headerTitleBar.rightTextView.apply {
            visibility = View.VISIBLE
            if (share) {
                text = "分享"
            } else {
                text = "刷新"
            }
            // Inside apply, this is the right TextView, so taps on it reach onClick through the
            // Action1 interface.
            RxView.setOnClickListeners(this@WebActivity, this)
        }
    }

    override fun initialize() {
        // Pushed here and popped in onDestroy, so each instance adds and removes one entry.
        YXApplication.instance.stack.push(this)
        mPresenter = WebPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        // Fills the @Autowired fields from the intent; before this call they hold their declared
        // defaults.
        ARouter.getInstance().inject(this)
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_webview
    }

    override fun onClick(view: View?) {
        if (view == null) return
        // Share mode needs shareBean already set in CommonDataManager, and otherwise a toast asks
        // the user to retry. Each tap builds a new ShareDialog that replaces the field.
        if (share) {
            if (CommonDataManager.shareBean == null) {
                toast("分享数据获取失败，请重试！")
                return
            }
            dialog = ShareDialog(this, null, this, true)
            dialog!!.showNoPic(CommonDataManager.shareBean!!)
        } else {
            // Refresh reloads endUrl, not the WebView's current page, so navigation inside the
            // page is dropped.
            findViewById<WebView>(R.id.webView).loadUrl(endUrl)
        }
    }

    fun showShareDialog() {
        if (CommonDataManager.shareBean == null) {
            toast("分享数据获取失败，请重试！")
            return
        }
        dialog = ShareDialog(this, null, this, true)
        dialog!!.showNoPic(CommonDataManager.shareBean!!)
    }

    fun showShareDialog(picPath: String) {
        // Wraps the image path as the pic of a fresh ShareBean for the invite dialog.
        InviteShareDialog(this, ShareBean().apply { pic = picPath }, this, this).show()
    }

    override fun setmTitle(title: String?) {
        // A title passed in the intent wins; the page's title is used only when mTitle is null or
        // empty.
        if ((mTitle == null || mTitle == "") && title != null) {
            setTitle("" + title)
        }
    }

    /**
     * Share outcomes are ignored; these callbacks only satisfy UMShareListener.
     */
    override fun onCancel(platform: SHARE_MEDIA?) {
    }

    override fun onResult(platform: SHARE_MEDIA?) {
    }

    override fun onError(platform: SHARE_MEDIA?, error: Throwable?) {
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onResume() {
        super.onResume()
        // Only the latest share dialog is touched, and nothing happens if none was opened.
        dialog?.setCancelable(true)
    }

    fun uploadImg() {
        // One PhotoDialog is created lazily and reused, and show is skipped while it is already
        // visible.
        if (photoDialog == null) {
            photoDialog = PhotoDialog(this, mPresenter)
        }
        if (!photoDialog!!.isShowing) {
            photoDialog!!.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The size check keeps pop from running on an empty stack.
        if (YXApplication.instance.stack.size > 0) {
            YXApplication.instance.stack.pop()
        }
        mPresenter.setRun(false)
    }

    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        findViewById<WebView>(R.id.webView)?.evaluateJavascript(script, resultCallback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the presenter after the default handling.
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back steps through the WebView's history first and leaves the screen only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) { //表示按返回键 时的操作
            findViewById<WebView>(R.id.webView).goBack() //后退
            return true //已处理
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWebProgressChanged(view: WebView?, newProgress: Int) {
        // Progress below 100 shows the bar at that value, and reaching 100 hides it.
        if (newProgress < 100) {
            findViewById<ProgressBar>(R.id.progressView).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressView).progress = newProgress
        } else {
            findViewById<ProgressBar>(R.id.progressView).visibility = View.GONE
        }
    }
}
