/*
 * Pairs an earnings view that binds one EarningsBean with a presenter that declares no methods of
 * its own.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.bean.EarningsBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface EarnContract {
    interface EarnViewI : Contract.View {
        fun bindData(data: EarningsBean)
    }

    interface EarnPresenterI : Contract.Presenter {

    }
}
