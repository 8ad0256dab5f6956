/*
 * Login contract whose view is told whether the auth code request succeeded; the presenter
 * declares nothing extra.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

/**
 * 登录接口
 *
 */
interface LoginContract {
    interface LoginViewI : Contract.View {
        fun getAuthCodeResult(isSuccess: Boolean)
    }

    interface LoginPresenterI : Contract.Presenter {
    }
}
