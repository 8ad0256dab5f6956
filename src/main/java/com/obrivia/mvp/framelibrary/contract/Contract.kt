package com.obrivia.mvp.framelibrary.contract

interface Contract {
    interface View {
        fun showError(msg: String?)
    }

    interface Presenter {
        fun showLoading()
        fun dismissLoading()
        fun showError(msg: String?)
        fun noMoreData()
        fun loadErrorData()
    }
}
