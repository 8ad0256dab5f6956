package com.ixsato.youxuanvip.http.transformer

import com.ixsato.youxuanvip.bean.LoadResultBean
import com.obrivia.mvp.framelibrary.http.exception.BaseException

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request off the main thread and hands its data to the main thread until the lifecycle
 * signal comes. An envelope whose code is not SUCCESS fails with a BaseException holding the
 * server's code and message.
 */
class SimpleDataTransformer<T>(private val lifecycle: Observable<Any>) : ObservableTransformer<LoadResultBean<T>, T> {
    override fun apply(upstream: Observable<LoadResultBean<T>>): ObservableSource<T> =
            upstream.subscribeOn(Schedulers.io())
                    .map { result ->
                        if (result.code != LoadResultBean.SUCCESS) throw BaseException(result.code, result.msg)
                        result.data ?: throw BaseException(result.code, result.msg)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeUntil(lifecycle)
}
