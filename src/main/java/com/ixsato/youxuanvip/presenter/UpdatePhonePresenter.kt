/*
 * Runs the phone change steps: sending a code, verifying the current number and binding a new one.
 * Each step goes through request, and the view hears of a step only when its answer arrives.
 */
package com.ixsato.youxuanvip.presenter

import com.ixsato.youxuanvip.bean.LoadResultBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.UpdatePhoneContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.LoginModel
import com.ixsato.youxuanvip.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import io.reactivex.Observable

class UpdatePhonePresenter(private val mView: UpdatePhoneContract.UpdatePhoneViewI) : BasePresenter<UpdatePhoneContract.UpdatePhoneViewI>() {
    private val model = SettingModel()

    /**
     * A new LoginModel is made for each call, while check and bind share model.
     */
    fun getAuthCode(mobile: String, type: String) = request(LoginModel().getAuthCode(mobile, type)) { mView.codeSent() }

    /** The SMS code of the user's current number. */
    fun check(mobile: String, smsCode: String) = request(model.verifyPhone(mobile, smsCode)) { mView.checked() }

    /**
     * The server's user becomes the cached one before bound, so the view already finds the updated
     * user.
     */
    fun bind(mobile: String, smsCode: String) = request(model.bindPhone(mobile, smsCode)) {
        CommonDataManager.userInfo = it
        mView.bound()
    }

    /**
     * The transformer unwraps LoadResultBean into its data, so next receives a T. Only onNext
     * calls next, so a failed call never reaches the view callback.
     */
    private fun <T> request(call: Observable<LoadResultBean<T>>, next: (T) -> Unit) {
        call.compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<T>(this, compositeDisposable) {
            override fun onNext(data: T) {
                super.onNext(data)
                next(data)
            }
        })
    }
}
