/*
 * Loads one type of system notification a page at a time into a list and shows it through a
 * SysNotifyAdapter. The adapter is built over that same list and is handed to the view in the
 * constructor. Each reply goes from MsgModel through getMsgNotify into the list, and the adapter
 * is then told about the change.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.adapter.SysNotifyAdapter
import com.ixsato.youxuanvip.bean.SysMessageListBean
import com.ixsato.youxuanvip.contract.MsgContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MsgModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MsgNotifyPresenter(private var context: Context, private var mView: MsgContract.MsgNotifyViewI, private var type: String) : BasePresenter<MsgContract.MsgNotifyViewI>(), MsgContract.MsgNotifyPresenterI {


    /**
     * Mode of the latest refresh call. getMsgNotify reads it when a reply arrives to choose
     * between replacing the list and appending to it.
     */
    private var isRefrsh = true
    /**
     * The adapter holds this same instance, so clearing or appending here changes what the adapter
     * renders.
     */
    private var list = ArrayList<SysMessageListBean>()
    private var page = 1
    private var model = MsgModel()
    private var adapter = SysNotifyAdapter(context, LinearLayoutHelper(), list)


    init {

        mView.addAdapter(adapter)
    }


    /**
     * True restarts at page 1; false asks for the next page, e.g. page 3 after pages 1 and 2, or
     * page 2 again after page 2 failed.
     */
    fun refresh(isRefrsh: Boolean) {
        this.isRefrsh = isRefrsh

        if (isRefrsh)
            page = 1
        else
            page++

        model.pushList(type, page).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<PageBean<SysMessageListBean>>(this, compositeDisposable) {
            override fun onNext(data: PageBean<SysMessageListBean>) {
                super.onNext(data)

                // An empty page is reported to the view as a load error, on both a first load and
                // a load-more, and the list is left untouched.
                if (data.list.size > 0)
                    getMsgNotify(data.list)
                else
                    mView.loadDataError()
            }

            // A failure ends the loading too; a failed load-more steps the page back for the next one.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (!isRefrsh) page--
                mView.loadFinishData(isRefrsh)
            }

        })
    }

    /**
     * Ends the loading state first, then replaces the list on a refresh or appends to it on a
     * load-more. The adapter gets the whole list plus the count of new rows: with 20 rows held and
     * 10 appended, it receives a list of 30 and the number 10.
     */
    fun getMsgNotify(data: ArrayList<SysMessageListBean>) {
        mView.loadFinishData(isRefrsh)
        if (isRefrsh)
            list.clear()
        list.addAll(data)

        adapter.updata(list, data.size)

    }


    /**
     * Runs the base handling, then shows the view's load-error state.
     */
    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }


}
