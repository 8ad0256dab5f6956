/*
 * Checks a new nickname, submits it, caches the returned user profile and tells the view the
 * change succeeded.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context

import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.NickNameContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class NickNamePresenter(private var mView: NickNameContract.NickNameViewI, private var context: Context?) : BasePresenter<NickNameContract.NickNameViewI>(), NickNameContract.NickNamePresenterI {

    fun setNickName(nickName: String) {

        // Only the empty string is rejected here; a name made of spaces still goes to the server.
        if (nickName.length == 0) {
            mView.showError("请输入昵称！")
            return
        }

        SettingModel().setNickName(nickName).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
            override fun onNext(data: UserInfoBean) {
                super.onNext(data)

                // The returned profile replaces the shared cached user info, so later readers of
                // CommonDataManager.userInfo see the new nickname.
                CommonDataManager.userInfo = data
                mView.showError("修改成功！")
                mView.setNickNameSuccess()

            }
        })

    }


}
