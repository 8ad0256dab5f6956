/*
 * Runs the login screen's flows: it requests an SMS auth code, logs in with a phone number and
 * code, or logs in with WeChat data, each through LoginModel with SimpleDataTransformer bound to
 * the lifecycle and observers tracked in compositeDisposable. A successful login stores the uid
 * and user info in CommonDataManager, binds a push alias and calls finishLogin. finishLogin then
 * either opens the invite-phone step or broadcasts the login result and closes the activity. A
 * WeChat account without a mobile number goes to the phone-binding step instead, and nothing is
 * stored for it yet.
 */
package com.ixsato.youxuanvip.presenter

import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.ixsato.youxuanvip.bean.GetAuthCodeType
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.LoginContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.LoginModel
import com.ixsato.youxuanvip.ui.activity.LoginActivity
import com.ixsato.youxuanvip.ui.fragment.InvitePhoneFragment
import com.ixsato.youxuanvip.ui.fragment.PhoneFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.umeng.message.PushAgent

class LoginPresenter(private var mView: LoginContract.LoginViewI, var activity: Activity?) : BasePresenter<LoginContract.LoginViewI>(), LoginContract.LoginPresenterI {

    private val model = LoginModel()

    /**
     * The view only learns whether the request worked; the response payload is ignored.
     */
    fun getAuthCode(mobile: String, type: String) {
        model.getAuthCode(mobile, type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Any>(this, compositeDisposable) {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        mView.getAuthCodeResult(true)
                    }

                    override fun onError(e: Throwable) {
                        // The base observer's error handling runs before the view is told the
                        // request failed.
                        super.onError(e)
                        mView.getAuthCodeResult(false)
                    }
                })
    }

    fun phoneLogin(mobile: String, code: String) {
        model.phoneLogin(mobile, code)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // Uid and user info must be stored before finishLogin, which reads soft_id from
                        // the stored user info.
                        CommonDataManager.uid = data.uid
                        CommonDataManager.userInfo = data
                        addPushAlias(data.uid)
                        finishLogin()
                    }
                })
    }

    fun wxLogin(wxData: String) {
        model.wxLogin(wxData)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // An empty mobile means the WeChat account has no phone bound, so the raw
                        // WeChat data is kept for the phone step and no uid or user info is
                        // stored.
                        if (data.mobile.isEmpty()) {
                            CommonDataManager.wxData = wxData
                            // With no activity the WeChat data is still saved, but no navigation
                            // happens.
                            activity ?: return
                            (activity as LoginActivity).pushFragmentToBackStack(PhoneFragment::class.java, GetAuthCodeType.WxLoginMobile.type)
                        } else {
                            CommonDataManager.uid = data.uid
                            CommonDataManager.userInfo = data
                            addPushAlias(data.uid)
                            finishLogin()
                        }
                    }
                })
    }

    /** Push messages reach the signed-in user by the alias that logging out deletes. */
    private fun addPushAlias(uid: Int) {
        activity?.let {
            // The uid is registered under the "yxvip" alias type; the callback only logs its
            // message, so a failed binding does not stop the login.
            PushAgent.getInstance(it).addAlias(uid.toString(), "yxvip") { _, message -> Log.e("推送uid绑定", "" + message) }
        }
    }

    fun finishLogin() {
        // A soft_id of "0" clears the back stack and shows InvitePhoneFragment, and the activity
        // stays open; a null userInfo fails this check and takes the finishing branch.
        if (CommonDataManager.userInfo?.soft_id == "0") {
            (activity as? LoginActivity)?.popToRoot(null)
            (activity as? LoginActivity)?.pushFragmentToBackStack(InvitePhoneFragment::class.java, null)
        } else {
            activity ?: return
            // The broadcast goes through LocalBroadcastManager, so only in-process receivers for
            // this action get it, and it is sent before the activity finishes.
            val mIntent = Intent("com.ixsato.android.LOGIN_RESULT")
            LocalBroadcastManager.getInstance(activity!!).sendBroadcast(mIntent)
            activity?.finish()
        }
    }

}
