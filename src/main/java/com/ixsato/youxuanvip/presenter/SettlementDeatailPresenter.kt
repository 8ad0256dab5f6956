/*
 * Loads the user's settlement records into a linear list for the settlement detail screen. The
 * adapter wraps the presenter's own list and is given to the view at construction, so each answer
 * changes that list and then updates the adapter with it.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.adapter.SettleDetailAdapter
import com.ixsato.youxuanvip.bean.SettleDetailBean
import com.ixsato.youxuanvip.contract.SettlementDeatailContract
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class SettlementDeatailPresenter(context: Context, private val mView: SettlementDeatailContract.SettlementDetailViewI) :
        BasePresenter<SettlementDeatailContract.SettlementDetailViewI>(), SettlementDeatailContract.SettlementDetalPresenterI {
    /**
     * Changed in place and never replaced, since the adapter was built on this list.
     */
    private val list = arrayListOf<SettleDetailBean>()
    private val adapter = SettleDetailAdapter(context, list, LinearLayoutHelper())

    init {
        mView.addAdapter(adapter)
    }

    /** The settlements come in one page, so a refresh reloads them all. */
    fun refresh(isRefresh: Boolean) {
        HttpConfig.apiFace.getEarning().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<SettleDetailBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<SettleDetailBean>) {
                        super.onNext(data)
                        // An empty answer is reported as a load error, and the list keeps its old
                        // rows.
                        if (data.list.isEmpty()) {
                            mView.loadDataError()
                            return
                        }
                        // The view is told before the rows change.
                        mView.loadFinishData(isRefresh)
                        // A refresh drops the old rows before the new ones are added.
                        if (isRefresh) list.clear()
                        list.addAll(data.list)
                        // The second argument is the number of rows in this answer.
                        adapter.update(list, data.list.size)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }
}
