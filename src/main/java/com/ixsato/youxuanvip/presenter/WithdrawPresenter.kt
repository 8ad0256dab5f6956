/*
 * Sends a withdrawal for the given amount. On the server's answer it replaces the cached user with
 * the returned one and then tells the view the commit succeeded.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.WithdrawContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WithdrawPresenter(private val context: Context, private val mView: WithdrawContract.WithdrawViewI) :
        BasePresenter<WithdrawContract.WithdrawViewI>(), WithdrawContract.WithdrawPresenterI {

    /** The server answers with the user whose balance the withdrawal lowered. */
    fun withdrawal(money: String) {
        // money is passed on as the string given. Failures are left to SimpleObserver, so
        // commitSuccess is reached only from onNext.
        MineModel().withdrawal(money).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // Cached first, so whatever commitSuccess starts already reads the updated
                        // user.
                        CommonDataManager.userInfo = data
                        mView.commitSuccess()
                    }
                })
    }
}
