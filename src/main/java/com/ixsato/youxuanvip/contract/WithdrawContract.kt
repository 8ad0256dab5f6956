/*
 * A view with one success callback and a presenter adding nothing to Contract.Presenter.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface WithdrawContract {
    interface WithdrawViewI : Contract.View {
        fun commitSuccess()
    }

    interface WithdrawPresenterI : Contract.Presenter
}
