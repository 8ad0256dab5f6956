/*
 * A presenter base that passes error and no-more-data reports to its attached view and leaves the
 * loading callbacks empty for subclasses to fill in.
 */
package com.obrivia.mvp.framelibrary.presenter

import com.obrivia.mvp.framelibrary.contract.Contract

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The view is attached by MultiPresenter.bind; destroy() ends every request made through
 * bindToLifecycle and disposes compositeDisposable.
 */
open class BasePresenter<V : Contract.View> : Contract.Presenter {
    val compositeDisposable = CompositeDisposable()
    /**
     * A PublishSubject replays nothing, so a stream that subscribes to bindToLifecycle after
     * destroy() never sees the signal.
     */
    private val lifecycle = PublishSubject.create<Any>()
    var view: Contract.View? = null

    fun bindToLifecycle(): Observable<Any> = lifecycle

    override fun showLoading() {}

    override fun dismissLoading() {}

    override fun showError(msg: String?) {
        view?.showError(msg)
    }

    override fun noMoreData() {
        view?.noMoreData()
    }

    override fun loadErrorData() {}

    open fun destroy() {
        lifecycle.onNext(Unit)
        // clear() rather than dispose(), so the composite still accepts disposables if the
        // presenter is used again.
        compositeDisposable.clear()
        view = null
    }
}
