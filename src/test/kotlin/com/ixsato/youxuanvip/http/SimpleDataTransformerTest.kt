/*
 * Feeds result envelopes or errors through SimpleDataTransformer into a SimpleObserver bound to a
 * stub presenter. The presenter and onNext record each callback as a tagged string in events. run
 * waits until onError or onComplete and returns that shared list, so the tests clear it between
 * runs inside one test. The expected lists pin down both which callbacks fire and their order.
 */
package com.ixsato.youxuanvip.http

import com.google.gson.JsonSyntaxException
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.bean.LoadResultBean
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.UnknownHostException

/** The envelope's unwrapping and SimpleObserver's error mapping that every request rests on. */
@RunWith(RobolectricTestRunner::class)
class SimpleDataTransformerTest : AppTestBase() {
    /**
     * Shared by every run in a test and not reset by run.
     */
    private val events = ArrayList<String>()
    /**
     * Only the three presenter callbacks under test are overridden; each adds one tagged string.
     */
    private val presenter = object : BasePresenter<Contract.View>() {
        override fun showError(msg: String?) { events.add("error:$msg") }
        override fun noMoreData() { events.add("noMore") }
        override fun loadErrorData() { events.add("empty") }
    }

    private fun <T> run(source: Observable<LoadResultBean<T>>): List<String> {
        var done = false
        source.compose(SimpleDataTransformer(PublishSubject.create()))
                .subscribe(object : SimpleObserver<T>(presenter, presenter.compositeDisposable) {
                    // Data is recorded after super.onNext, so any presenter events fired there
                    // come first, as lastAndEmptyPagesAreReported expects.
                    override fun onNext(data: T) { super.onNext(data); events.add("data:$data") }
                    override fun onError(e: Throwable) { super.onError(e); done = true }
                    override fun onComplete() { super.onComplete(); done = true }
                })
        waitFor { done }
        return events
    }

    private fun fail(e: Throwable) = run(Observable.error<LoadResultBean<String>>(e))

    @Test
    fun successEnvelopeHandsOnItsData() {
        // Code 200 passes the envelope's data on unchanged.
        assertEquals(listOf("data:ok"), run(Observable.just(LoadResultBean(200, "", "ok"))))
    }

    @Test
    fun failedEnvelopeShowsTheServersMessage() {
        // A failed code with a message shows that message.
        assertEquals(listOf("error:请先登录"), run(Observable.just(LoadResultBean<String>(20001, "请先登录", null))))
    }

    @Test
    fun failedEnvelopeWithoutMessageShowsTheApiErrorText() {
        // Code 500 with an empty message falls back to a fixed text.
        assertEquals(listOf("error:服务器异常，请稍后重试"), run(Observable.just(LoadResultBean<String>(500, "", null))))
    }

    @Test
    fun transportErrorsMapToTheirTexts() {
        // A 404 HttpException with an empty body.
        val http404 = HttpException(Response.error<String>(404, ResponseBody.create(MediaType.get("text/plain"), "")))
        assertEquals(listOf("error:未找到指定接口"), fail(http404))
        events.clear()
        assertEquals(listOf("error:连接已断开，请检查网络"), fail(ConnectException()))
        events.clear()
        assertEquals(listOf("error:网络异常，请检查网络"), fail(UnknownHostException()))
        events.clear()
        assertEquals(listOf("error:数据解析错误"), fail(JsonSyntaxException("bad")))
        events.clear()
        // an unknown failure has no text: nothing is shown
        assertEquals(emptyList<String>(), fail(IllegalStateException()))
    }

    @Test
    fun lastAndEmptyPagesAreReported() {
        // endPage true with an empty list: noMore, then empty, and the page is still delivered.
        val page = PageBean(endPage = true, list = ArrayList<String>())
        assertEquals(listOf("noMore", "empty", "data:$page"), run(Observable.just(LoadResultBean(200, "", page))))
    }

}
