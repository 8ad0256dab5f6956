/*
 * Checks a new password or Alipay details, sends them through SettingModel and stores the returned
 * user on success. A failed check shows a toast and leaves request null, so nothing is sent.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.SetPasswordContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/** Type 0: a password and its repeat; 1: the Alipay name and account. Either is sent once its fields pass. */
class SetPasswordPresenter(private val context: Context, private val mView: SetPasswordContract.SetPasswordViewI, private val type: Int) :
        BasePresenter<SetPasswordContract.SetPasswordViewI>(), SetPasswordContract.SetPasswordPresenterI {

    fun update(type: Int, new: String, again: String) {
        // The type argument picks the branch, not the constructor's type. request is null whenever
        // a check fails, and the safe calls below then skip the send.
        val request = if (type == 0) {
            when {
                // 6 to 16 letters or digits: abc123 passes, while abc12 and abc_123 fail.
                !Regex("^[A-Za-z0-9]{6,16}$").matches(new) -> null.also { mView.showToast("密码为6-16位字母或数字") }
                // Checked only after the format, so a short password reports the format message
                // first.
                new != again -> null.also { mView.showToast("两次输入的密码不一致") }
                else -> SettingModel().setPassword(new)
            }
        } else {
            when {
                // For type 1, new is the name and again is the account.
                new.isBlank() -> null.also { mView.showToast("请输入支付宝姓名") }
                again.isBlank() -> null.also { mView.showToast("请输入支付宝账号") }
                else -> SettingModel().alipay(new, again)
            }
        }
        request?.compose(SimpleDataTransformer(bindToLifecycle()))
                ?.subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // The stored user is replaced before the view is told.
                        CommonDataManager.userInfo = data
                        mView.showToast("修改成功！")
                        mView.success()
                    }
                })
    }
}
