/*
 * Settlement detail contract; the view receives one SettleDetailAdapter, and the presenter
 * declares no methods of its own.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.adapter.SettleDetailAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface SettlementDeatailContract {
    interface SettlementDetailViewI : Contract.View {
        fun addAdapter(adapter: SettleDetailAdapter)

    }

    interface SettlementDetalPresenterI : Contract.Presenter {

    }
}
