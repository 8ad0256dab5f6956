/*
 * Order list page contract whose view only takes vlayout adapters; the nested interfaces are
 * reached through the class name like the interface-based contracts.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

class OrderItemContract {
    interface OrderItemViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface OrderItemPresenterI : Contract.Presenter {

    }
}
