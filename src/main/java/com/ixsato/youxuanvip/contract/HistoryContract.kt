/*
 * The history view takes adapters, a two-flag changAll, finish, isDelete and toast messages; the
 * presenter takes foundSimilar with an item title and position, plus all().
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.obrivia.mvp.framelibrary.contract.Contract

interface HistoryContract {
    interface HistoryViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        /**
         * isChange defaults to false, so changAll(true) passes only notAll; overriding
         * implementations inherit this default and cannot redeclare it.
         */
        fun changAll(notAll: Boolean, isChange: Boolean = false)
        fun finish()
        fun isDelete()
        fun showToast(msg : String)

    }

    interface HistoryPresenterI : Contract.Presenter {
        fun foundSimilar(title : String, position : Int)
        fun all()
    }
}
