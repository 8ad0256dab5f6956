/*
 * Drives the message tab. It fetches the message categories into a list shown through a MsgAdapter
 * and reports whether system notifications are switched on. It also marks a category as read on
 * the server and forwards a category tap to the view. The adapter, layout manager and AppUtils are
 * built once in the constructor, and only when a context is given. refresh, isOpenNotify and
 * jumpSetting use them afterwards. The adapter is also given this presenter as its MsgPresenterI.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ixsato.youxuanvip.adapter.MsgAdapter
import com.ixsato.youxuanvip.bean.MessageBean
import com.ixsato.youxuanvip.contract.MsgContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MsgModel
import com.ixsato.youxuanvip.utils.AppUtils
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MsgPresenter(private var mView: MsgContract.MsgViewI, private var context: Context?) : BasePresenter<MsgContract.MsgViewI>(), MsgContract.MsgPresenterI {


    private var model = MsgModel()
    /**
     * This field, manager and appUtils are assigned only in initView, and only with a non-null
     * context; reading any of them before that throws.
     */
    private lateinit var adapter: MsgAdapter
    private lateinit var manager: LinearLayoutManager
    private lateinit var appUtils: AppUtils
    private var list = ArrayList<MessageBean>()
    private var isInit = true

    /**
     * At construction the list is empty and isInit is true, so this branch runs initView once.
     */
    init {
        if (list.size == 0 && isInit) {
            isInit = false
            initView()
        }
    }


    fun initView() {

        if (context != null) {
            appUtils = AppUtils(context!!)
            manager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
            adapter = MsgAdapter(list, context!!, this)
            mView.addAdapter(manager, adapter)
        }
    }

    /**
     * On success the categories replace the list; on failure the view shows its load-error state.
     */
    fun refresh() {

        model.pushTab().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<ArrayList<MessageBean>>(this, compositeDisposable) {
            override fun onNext(data: ArrayList<MessageBean>) {
                super.onNext(data)

                getMsgData(data)

            }

            override fun onError(e: Throwable) {
                super.onError(e)

                mView.loadDataError()
            }
        })
    }


    /**
     * Replaces the list in full each time, so the adapter shows exactly the latest server list.
     * The instance the adapter was built with is cleared and refilled rather than swapped.
     */
    private fun getMsgData(data: ArrayList<MessageBean>) {
        mView.loadFinishData(true)


        list.clear()
        list.addAll(data)

        adapter.update(list)
    }


    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    fun jumpSetting() {
        if (context != null) {
            appUtils.jumpSetting(context!!)
        }
    }


    /**
     * The prompt is set to VISIBLE only when AppUtils reports notifications as off, and to GONE
     * otherwise.
     */
    fun isOpenNotify() {
        if (appUtils.isOpenNotification())
            mView.isOpenNotify(View.GONE)
        else
            mView.isOpenNotify(View.VISIBLE)
    }


    /**
     * The reply is not read and no local state changes; only the base observer's handling runs.
     */
    override fun setRead(type: String) {

        model.read(type).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
            override fun onNext(data: ArrayList<String>) {
                super.onNext(data)

            }
        })
    }


    /**
     * Passes the tap straight to the view, which decides how to open the notification list for
     * that type and title.
     */
    override fun jumpSystemNotify(type: String, title: String) {
        mView.jumpSystemNotify(type, title)
    }


}
