/*
 * Login screen that offers WeChat login through the Umeng social SDK and a switch to phone login.
 * Tapping the WeChat entry asks UMShareAPI for the WeChat profile with this fragment as the
 * UMAuthListener. onComplete turns the returned map into JSON and hands it to the presenter's
 * wxLogin, and onError shows the error message. The phone entry pushes PhoneFragment onto
 * LoginActivity's back stack with the Login auth-code type.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.view.View

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GetAuthCodeType
import com.ixsato.youxuanvip.contract.LoginContract
import com.ixsato.youxuanvip.presenter.LoginPresenter
import com.ixsato.youxuanvip.ui.activity.LoginActivity
import com.ixsato.youxuanvip.utils.RxView
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseBarFragment(), RxView.Action1, UMAuthListener, LoginContract.LoginViewI {

    private lateinit var mPresenter: LoginPresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white,true)
        return this@LoginFragment.layoutInflater.inflate(com.ixsato.youxuanvip.R.layout.fragment_login, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        // The presenter receives the activity, not the context.
        mPresenter = LoginPresenter(this, activity)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llWXLogin, tvPhone,llAgreement)
    }

    override fun onClick(view: View) {
        when (view) {
            llWXLogin -> {
                UMShareAPI.get(context).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this)
            }
            tvPhone -> {
                // Without an attached activity the click is ignored. The cast below assumes the
                // host is LoginActivity.
                if (activity == null)return
                (activity as LoginActivity).pushFragmentToBackStack(PhoneFragment::class.java, GetAuthCodeType.Login.type)
            }
            llAgreement -> {
                toast("隐私协议")
            }
        }
    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
        // Gson writes a null map as the JSON text "null".
        mPresenter.wxLogin(Gson().toJson(map))
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
        // A null throwable passes a null message to showError.
        showError(throwable?.message)
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    // A cancelled authorization leaves the screen unchanged.
    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }

    // This LoginContract callback has no effect on this screen.
    override fun getAuthCodeResult(isSuccess: Boolean) {

    }
}
