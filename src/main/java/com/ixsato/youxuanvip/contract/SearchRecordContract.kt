/*
 * Search record view shows or hides a hint by visibility Int, installs a VirtualLayoutManager with
 * its DelegateAdapter and sets a word; the presenter takes item clicks and input text.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.obrivia.mvp.framelibrary.contract.Contract

interface SearchRecordContract {
    interface SearchRecordViewI : Contract.View {
        fun hint(visibility: Int)
        fun initManager(layoutManager: VirtualLayoutManager, delegateAdapter: DelegateAdapter)
        fun setWord(word: String)
    }

    interface SearchRecordPresenterI : Contract.Presenter {
        fun onFindItemClick(title: String)
        fun setInput(text: String)
    }
}
