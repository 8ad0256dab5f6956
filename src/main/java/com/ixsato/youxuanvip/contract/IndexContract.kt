/*
 * Home screen contract whose view takes page setup, bar and popup clicks by position, and a
 * message flag with a count; the presenter adds nothing.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

/**
 * Home 首页
 *
 */
interface IndexContract {
    interface IndexViewI : Contract.View {
        fun initPage()
        fun onBarClick(position: Int)
        fun onPopOnClick(position: Int)
        fun pushMsg(userMessage: Boolean, userMessageNum: Int)
    }

    interface IndexPresenterI : Contract.Presenter {

    }
}
