/*
 * Shop detail contract; the view only adds vlayout delegate adapters, and the presenter declares
 * nothing.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface ShopDetailContract {
    interface ShopDetailViewI : Contract.View {
        fun addAdapter(detailAdapter: DelegateAdapter.Adapter<*>)
    }

    interface ShopDetailPresenterI : Contract.Presenter {

    }
}
