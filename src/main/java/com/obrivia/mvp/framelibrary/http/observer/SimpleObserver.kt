/*
 * Connects an RxJava request to a presenter. Each subscription is added to the shared
 * CompositeDisposable, and when mLoading is set a loading indicator is shown on subscribe and
 * dismissed in onError or onComplete. Paged results raise no-more-data and empty-list callbacks,
 * and failures are turned into a BaseException code whose message reaches the presenter.
 */
package com.obrivia.mvp.framelibrary.http.observer

import android.annotation.SuppressLint
import android.util.Log

import com.google.gson.JsonSyntaxException
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.exception.BaseException
import com.obrivia.mvp.framelibrary.http.exception.ErrorMessageFactory

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import retrofit2.HttpException

open class SimpleObserver<T>(private val mPresenter: Contract.Presenter?,
                             private val mCompositeDisposable: CompositeDisposable?,
                             private val mLoading: Boolean = false) : EmptyObserver<T>() {
    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        mCompositeDisposable?.add(d)
        if (mLoading) {
            mPresenter?.showLoading()
        }
    }

    override fun onNext(data: T) {
        super.onNext(data)
        // Both checks run independently, so a last page holding zero items triggers noMoreData and
        // then loadErrorData.
        if (data is PageBean<*> && data.endPage) {
            mPresenter?.noMoreData()
        }
        if (data is PageBean<*> && data.list.size==0){
            mPresenter?.loadErrorData()
        }
    }

    @SuppressLint("LogNotTimber")
    override fun onError(e: Throwable) {
        super.onError(e)
        // RxJava never calls onComplete after onError, so without this dismissal the indicator
        // would stay visible after a failure.
        if (mLoading) {
            mPresenter?.dismissLoading()
        }
        val exception = BaseException()
        if (e is BaseException) {
            // Any BaseException is reported as API_ERROR with its own displayMessage, and the code
            // it carried is dropped.
            exception.code = BaseException.API_ERROR
            exception.displayMessage = e.displayMessage
        } else {
            // HttpException passes its HTTP status through, so a 404 response becomes code 404,
            // which matches ERROR_HTTP_404.
            exception.code = when (e) {
                is SocketException-> BaseException.SOCKET_ERROR
                is HttpException -> e.code()
                is JsonSyntaxException, is JSONException -> BaseException.JSON_ERROR
                is UnknownHostException -> BaseException.NETWORK_ERROR
                is SocketTimeoutException -> BaseException.SOCKET_TIMEOUT_ERROR
                //其他异常
                else -> BaseException.UNKNOWN_ERROR
            }
        }
        when{
            // Only an API error with a non-empty message shows that message directly.
            exception.code == BaseException.API_ERROR && exception.displayMessage!="" -> {
                mPresenter?.showError(exception.displayMessage)
                Log.e("error",exception.displayMessage+"")
            }
            else -> {
                // Other codes are translated by ErrorMessageFactory. An empty translation shows
                // nothing, but the error is still logged.
                val errorMessage = ErrorMessageFactory().getErrorMessage(exception.code)
                if (errorMessage.isNotEmpty()) {
                    mPresenter?.showError(errorMessage)
                }
                Log.e("error","error"+e.message)
            }
        }
    }

    override fun onComplete() {
        super.onComplete()
        if (mLoading) {
            mPresenter?.dismissLoading()
        }
    }
}
