/*
 * Settings screen that sends taps on each row either to SettingPresenter (avatar upload, Taobao
 * login, WeChat binding, cache clearing) or to AppRoute extension pages chosen by a string key.
 * The presenter answers through the view callbacks updateHeader, updataTb, updataWx and fileSize.
 * WeChat authorization results arrive through the UMAuthListener methods, and camera or gallery
 * results arrive through onActivityResult, and both are handed to the presenter. Profile fields
 * are re-read from CommonDataManager on every onResume, so edits made on other pages show up when
 * the user returns. Logout goes through a CommonDialog whose OK callback clears the shared login
 * state and opens the main route.
 */
package com.ixsato.youxuanvip.ui.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.SettingContract
import com.ixsato.youxuanvip.dialog.CommonDialog
import com.ixsato.youxuanvip.face.DialogClickFace
import com.ixsato.youxuanvip.presenter.SettingPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseTitleBarActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.PhotoUtil
import com.ixsato.youxuanvip.utils.RxView
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.umeng.message.PushAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

@Route(path = "/youxuanvip/setting")
class SettingActivity : BaseTitleBarActivity(), SettingContract.SettingViewI, RxView.Action1, UMAuthListener, DialogClickFace {
    /**
     * No work is needed when authorization starts; only completion, cancel and error are handled.
     */
    override fun onStart(platform: SHARE_MEDIA?) {

    }

    /**
     * Because this is lateinit, initialize must run before createPresenter reads it, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresent: SettingPresenter
    /**
     * Created while the activity is constructed and passed to the presenter, so the presenter and
     * this activity work with one PhotoUtil.
     */
    private val photoUtil = PhotoUtil(this)
    /**
     * Null until the exit row is tapped; it is kept so that clickCancel can dismiss the same
     * dialog.
     */
    private var commonDialog: CommonDialog? = null

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(this.mPresent)
    }

    override fun initialize() {
        setTitle("设置")
        mPresent = SettingPresenter(this, this, photoUtil, this)
    }

    override fun getLayoutId(): Int {
        // Sets the title bar colour as a side effect, because the layout id is requested while the
        // screen is being set up.
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_setting
    }

    override fun setEvent() {
        super.setEvent()
        // RxView sends a click on any of these views to onClick below.
        RxView.setOnClickListeners(this, findViewById(R.id.rlAvatar), findViewById(R.id.rlUserName), findViewById(R.id.rlUpdatePhone), findViewById(R.id.rlUpdateApay), findViewById(R.id.rlSetWeiXin), findViewById(R.id.rlTb), findViewById(R.id.rlWeiXin), findViewById(R.id.rlUpdatePass), findViewById<RelativeLayout>(R.id.rlCleanCache), findViewById(R.id.tvExit))
    }

    override fun onClick(view: View) {
        // Each branch looks up its view again and compares it with the clicked one, and the first
        // match wins. The string passed to jumpToMineExtend picks which field the extension page
        // edits.
        when (view) {
            findViewById<RelativeLayout>(R.id.rlAvatar) -> {
                mPresent.updateAvatar()
            }
            findViewById<RelativeLayout>(R.id.rlUserName) -> {
                AppRoute.jumpToMineExtend("nickName")
            }
            findViewById<RelativeLayout>(R.id.rlUpdatePhone) -> {
                AppRoute.jumpToMineExtend("phone")
            }
            findViewById<RelativeLayout>(R.id.rlUpdateApay) -> {
                AppRoute.jumpToMineExtend("updateAlipay")
            }
            findViewById<RelativeLayout>(R.id.rlSetWeiXin) -> {
                AppRoute.jumpToMineExtend("weixin")
            }
            findViewById<RelativeLayout>(R.id.rlTb) -> {
                mPresent.alibcLogin()
            }
            findViewById<RelativeLayout>(R.id.rlWeiXin) -> {
                mPresent.bindWeixins(this, this)
            }
            findViewById<RelativeLayout>(R.id.rlUpdatePass) -> {
                AppRoute.jumpToMineExtend("password")
            }
            findViewById<RelativeLayout>(R.id.rlCleanCache) -> {
                mPresent.cleanCache()
            }
            findViewById<TextView>(R.id.tvExit) -> {
                // The dialog width is 250dp converted to pixels for this device.
                commonDialog = CommonDialog(this, "确定退出吗", "取消", "确定", this, DisplayUtils.dp2px(this, 250F))
                commonDialog?.show()
            }
        }
    }

    override fun clickCancel() {
        commonDialog?.dismiss()
    }

    /**
     * uid has to be read for deleteAlias before it is set to 0 below, or the push alias "0" would
     * be unbound instead of the user's own.
     */
    override fun clickOk() { //退出登陆
        // userInfo is replaced with an empty bean instead of null, so later reads of its fields
        // get that bean's defaults.
        CommonDataManager.userInfo = UserInfoBean()
        CommonDataManager.haveNew = false
        CommonDataManager.reLogin = true
        val mPushAgent = PushAgent.getInstance(this)
        // The callback only logs the result, and navigation below does not wait for it.
        mPushAgent.deleteAlias(CommonDataManager.uid.toString(), "yxvip") { isSuccess, message -> Log.e("推送uid解除绑定", "" + message) }
        CommonDataManager.uid = 0
        // The loginOut extra tells the main route that it was opened by a logout.
        ARouter.getInstance().build("/youxuanvip/main").withBoolean("loginOut", true).navigation()
    }

    override fun onResume() {
        super.onResume()
        refreshShowData()
    }

    private fun refreshShowData() {
        findViewById<TextView>(R.id.tvUserName).text = CommonDataManager.userInfo?.nickname
        ImageViewBind.setImage(this, findViewById(R.id.ivAvatar), CommonDataManager.userInfo?.headimg
            ?: "", imageOption = "circleCrop")
        // A non-null union_id means the account is already bound to WeChat.
        if (CommonDataManager.userInfo?.union_id != null) {
            findViewById<TextView>(R.id.tvWx).text = "已授权"
        } else {
            findViewById<TextView>(R.id.tvWx).text = "去授权"
        }
        if (AlibcLogin.getInstance().isLogin) {
            findViewById<TextView>(R.id.tvTBNickName).text = AlibcLogin.getInstance().session.nick
        } else {
            findViewById<TextView>(R.id.tvTBNickName).text = "去授权"
        }
    }

    /**
     * The size value is not shown; only a success message appears.
     */
    override fun fileSize(size: String) {
        showError("清除成功")
    }

    override fun onComplete(platform: SHARE_MEDIA?, code: Int, result: MutableMap<String, String>?) {
        // Gson turns the SDK's result map into a JSON string for the presenter, and a null map
        // becomes the text "null".
        mPresent.bindWeixin(Gson().toJson(result))
    }

    override fun onCancel(platform: SHARE_MEDIA?, code: Int) {
        showError("取消授权")
    }

    override fun onError(platform: SHARE_MEDIA?, code: Int, throwable: Throwable?) {
        showError(throwable!!.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // photo taken with the camera
            1 -> {
                mPresent.takePhotoes()
            }
            // photo picked from the gallery
            2 -> {
                // If the gallery returns no Intent, for example when the user backs out, nothing
                // is processed.
                data?.let {
                    mPresent.cellPhotos(it)
                }
            }
            else -> {
                // Any request code other than 1 or 2, for example one from the Alibaba login flow,
                // is passed on to CallbackContext.
                CallbackContext.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun updateHeader(imageUrl: String) {
        ImageViewBind.setImage(this, findViewById(R.id.ivAvatar), imageUrl, imageOption = "circleCrop")
        showError("上传成功！")
    }

    override fun updataTb(nickName: String?) {
        // A null nick from the presenter means there is no Taobao session, so the prompt to
        // authorize is shown.
        if (nickName == null) {
            findViewById<TextView>(R.id.tvTBNickName).text = "去授权"
        } else {
            findViewById<TextView>(R.id.tvTBNickName).text = nickName
        }
    }

    override fun updataWx(isBind: Boolean) {
        if (isBind) {
            findViewById<TextView>(R.id.tvWx).text = "已授权"
        } else {
            findViewById<TextView>(R.id.tvWx).text = "去授权"
        }
    }
}
