/*
 * Loads the user's push-notification settings into one PushBean shown through a MsgSettingAdapter,
 * and sends each changed setting back to the server. The adapter, manager and AppUtils are created
 * in the constructor, and only when a context is given. refresh, jumpSetting and isOpen use them
 * afterwards. The adapter also receives this presenter as its MsgSettingPresenterI.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.ixsato.youxuanvip.adapter.MsgSettingAdapter
import com.ixsato.youxuanvip.bean.PushBean
import com.ixsato.youxuanvip.contract.MsgContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MsgModel
import com.ixsato.youxuanvip.utils.AppUtils
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MsgSettingPresenter(private var context: Context?, private var mView: MsgContract.MsgSettingViewI) : BasePresenter<MsgContract.MsgSettingViewI>(), MsgContract.MsgSettingPresenterI {


    private lateinit var adapter: MsgSettingAdapter
    private lateinit var manager: LinearLayoutManager
    /**
     * Starts as an empty PushBean so the adapter has something to render before the first reply. A
     * reply replaces this reference rather than the bean's contents, so the adapter only sees it
     * through update.
     */
    private var pushBean: PushBean = PushBean()
    private lateinit var appUtils: AppUtils
    private var model = MsgModel()


    init {
        initView()
    }


    fun initView() {
        if (context != null) {
            appUtils = AppUtils(context!!)
            manager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
            adapter = MsgSettingAdapter(pushBean, context!!, this)
            mView.addAdapter(manager, adapter)
        }
    }


    fun refresh() {

        model.open().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<PushBean>(this, compositeDisposable) {
            override fun onNext(data: PushBean) {
                super.onNext(data)
                getSettingData(data)
            }
        })
    }


    /**
     * Ends the loading state, then swaps in the server's bean and pushes it to the adapter.
     */
    private fun getSettingData(data: PushBean) {
        mView.loadFinishData(true)

        pushBean = data

        adapter.update(pushBean)
    }

    fun jumpSetting() {
        // Needs the context given at construction; with a null one the assertion here throws.
        appUtils.jumpSetting(context!!)
    }


    /**
     * Sends the view one of two fixed labels, depending on whether AppUtils reports notifications
     * as enabled.
     */
    fun isOpen() {
        if (appUtils.isOpenNotification())
            mView.isopen("已开启")
        else
            mView.isopen("去开启")
    }


    /**
     * The reply is not read and pushBean is not changed, so it keeps the old value until the next
     * refresh.
     */
    override fun updateState(type: String, state: Int) {

        model.setopen(type,state).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
            override fun onNext(data: ArrayList<String>) {
                super.onNext(data)
            }
        })
    }


}
