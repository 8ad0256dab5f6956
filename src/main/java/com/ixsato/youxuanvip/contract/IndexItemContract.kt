/*
 * Home item view accepting scroll, refresh-animation, adapter-add and adapter-removal calls;
 * removeAdapter takes no argument, so the view itself picks what it removes.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface IndexItemContract {
    interface IndexItemViewI : Contract.View {
        fun scroll()
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun refreshAnimation()
        fun removeAdapter()
    }

    interface IndexItemPresenterI : Contract.Presenter {

    }
}
