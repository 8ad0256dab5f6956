/*
 * Nickname contract; the view is only told when setting the nickname succeeded.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface NickNameContract {
    interface NickNameViewI : Contract.View {
        fun setNickNameSuccess()
    }

    interface NickNamePresenterI : Contract.Presenter {

    }
}
