/*
 * Password contract whose view is told of success or shown a toast message string.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface SetPasswordContract {
    interface SetPasswordViewI : Contract.View {
        fun success()
        fun showToast(str: String)

    }

    interface SetPasswordPresenterI : Contract.Presenter {

    }
}
