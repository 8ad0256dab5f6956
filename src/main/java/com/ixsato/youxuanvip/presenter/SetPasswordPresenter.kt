package com.ixsato.youxuanvip.presenter

import android.content.Context
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.SetPasswordContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/** Type 0: a password and its repeat (the API has no path to send it to); 1: the Alipay name and account. */
class SetPasswordPresenter(private val context: Context, private val mView: SetPasswordContract.SetPasswordViewI, private val type: Int) :
        BasePresenter<SetPasswordContract.SetPasswordViewI>(), SetPasswordContract.SetPasswordPresenterI {

    fun update(type: Int, new: String, again: String) {
        if (type == 0) {
            when {
                !Regex("^[A-Za-z0-9]{6,16}$").matches(new) -> mView.showToast("密码为6-16位字母或数字")
                new != again -> mView.showToast("两次输入的密码不一致")
                else -> mView.showToast("暂不支持设置密码")
            }
            return
        }
        when {
            new.isBlank() -> mView.showToast("请输入支付宝姓名")
            again.isBlank() -> mView.showToast("请输入支付宝账号")
            else -> SettingModel().alipay(new, again).compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                        override fun onNext(data: UserInfoBean) {
                            super.onNext(data)
                            CommonDataManager.userInfo = data
                            mView.showToast("修改成功！")
                            mView.success()
                        }
                    })
        }
    }
}
