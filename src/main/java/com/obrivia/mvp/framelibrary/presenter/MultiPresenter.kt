package com.obrivia.mvp.framelibrary.presenter

import com.obrivia.mvp.framelibrary.contract.Contract

/**
 * Holds the presenters of one screen: bind attaches the screen as their view, destroy ends them
 * all when the screen goes.
 */
class MultiPresenter(private val view: Contract.View) {
    private val presenters = ArrayList<BasePresenter<*>>()

    fun bind(presenter: BasePresenter<*>) {
        presenter.view = view
        presenters.add(presenter)
    }

    fun destroy() {
        presenters.forEach { it.destroy() }
        presenters.clear()
    }
}
