/*
 * Launch screen contract; the view learns only through adResult whether the ad step succeeded.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface LaunchContract {
    interface LaunchViewI : Contract.View {
        fun adResult(success: Boolean)
    }

    interface LaunchPresenterI : Contract.Presenter {
        
    }
}
