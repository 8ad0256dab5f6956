/*
 * Saves the account given to setWXAccount on the server after rejecting blank input. It then
 * caches the returned user and tells the view the account is saved.
 */
package com.ixsato.youxuanvip.presenter

import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.WeiXinContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WeiXinPresenter(private val mView: WeiXinContract.WeiXinViewI) : BasePresenter<WeiXinContract.WeiXinViewI>() {
    fun setWXAccount(wxAccount: String) {
        // Blank covers both empty and whitespace-only input. The view gets a message and no
        // request is sent.
        if (wxAccount.isBlank()) {
            mView.showError("请输入微信号")
            return
        }
        SettingModel().setWXAccount(wxAccount).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // The server's user replaces the cached one before the view hears of it.
                        // showError is used here for a plain notice, followed by saved.
                        CommonDataManager.userInfo = data
                        mView.showError("保存成功")
                        mView.saved()
                    }
                })
    }
}
