/*
 * Super VIP contract; the view receives a LinearLayoutManager together with a SuperVipAdapter, and
 * the presenter declares no methods.
 */
package com.ixsato.youxuanvip.contract

import android.support.v7.widget.LinearLayoutManager
import com.ixsato.youxuanvip.adapter.SuperVipAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface SuperVipContract {
    interface SuperVipViewI : Contract.View {
        fun addAdapter(linearLayoutManager: LinearLayoutManager, adapter: SuperVipAdapter)
    }

    interface SuperVipPresenterI : Contract.Presenter {

    }
}
