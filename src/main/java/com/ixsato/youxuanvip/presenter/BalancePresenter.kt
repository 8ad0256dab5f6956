/*
 * Submits a withdrawal amount through MineModel. On success it stores the returned user info
 * globally and then tells the view.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context

import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.BalanceContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class BalancePresenter(private var mView: BalanceContract.BalanceViewI,private var context: Context?) :
        BasePresenter<BalanceContract.BalanceViewI>(),BalanceContract.BalancePresenterI{

    fun withdrawal(money:String) {
        var model = MineModel()
        // Only success is handled here. A failed request reaches just SimpleObserver's own
        // onError, and the view gets no commitSuccess call.
        model.withdrawal(money).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this,compositeDisposable){
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)

                        // userInfo is overwritten before commitSuccess, so any code that reads it
                        // after that call sees the updated user.
                        CommonDataManager.userInfo = data

                        mView.commitSuccess()

                    }
                })
    }
}
