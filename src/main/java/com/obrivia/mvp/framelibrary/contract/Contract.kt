/*
 * Declares the callbacks between presenters and screens: a presenter shows and hides loading and
 * reports errors and exhausted lists, and a screen receives them.
 */
package com.obrivia.mvp.framelibrary.contract

interface Contract {
    interface View {
        fun showError(msg: String?)
        fun loadFinishData(isRefresh: Boolean)
        fun loadDataError()
        fun noMoreData()
    }

    interface Presenter {
        fun showLoading()
        fun dismissLoading()
        fun showError(msg: String?)
        fun noMoreData()
        fun loadErrorData()
    }
}
