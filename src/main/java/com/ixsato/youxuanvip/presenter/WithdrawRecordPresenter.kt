/*
 * Fetches the withdrawal records for a status into the public adapter that the screen shows. The
 * view gets the error state for an empty or failed load and a finished load otherwise.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import com.ixsato.youxuanvip.adapter.WithdrawRecordAdapter
import com.ixsato.youxuanvip.bean.WithdrawRecordBean
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WithdrawRecordPresenter(context: Context, private val mView: Contract.View) : BasePresenter<Contract.View>() {
    /**
     * Public so the screen can attach it. Each answer or failure of records replaces its rows.
     */
    val adapter = WithdrawRecordAdapter(context)

    fun records(status: Int) {
        // status is passed straight to the API, and each call asks for one page.
        HttpConfig.apiFace.withdrawRecord(status).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<WithdrawRecordBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<WithdrawRecordBean>) {
                        super.onNext(data)
                        adapter.update(data.list)
                        // An empty page shows the error state, after update has already emptied
                        // the adapter.
                        if (data.list.isEmpty()) mView.loadDataError() else mView.loadFinishData(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Clears old rows so that a failed reload does not leave the previous
                        // status's records showing.
                        adapter.update(arrayListOf())
                        mView.loadDataError()
                    }
                })
    }
}
