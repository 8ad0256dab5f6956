/*
 * An RxJava Observer that ignores every event, so a subclass overrides only the callbacks it
 * needs.
 */
package com.obrivia.mvp.framelibrary.http.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class EmptyObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(data: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
