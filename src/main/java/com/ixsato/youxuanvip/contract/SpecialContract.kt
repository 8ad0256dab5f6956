/*
 * Topic page contract whose view handles bar clicks by index and page setup; the presenter adds
 * nothing.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface SpecialContract {
    /**
     * 专题页 View层
     */
    interface SpecialViewI : Contract.View {
        fun onBarClick(index: Int)
        fun initPage()
    }

    /**
     * 专题页  P层
     */
    interface SpecialPresenterI : Contract.Presenter {

    }
}
