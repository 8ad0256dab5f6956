/*
 * Backs one list of share items: it loads pages of items for its type and channel, keeps them in
 * list and pushes them to MainShareAdapter, which also gets this presenter so item actions come
 * back here. Construction runs initView and a first refresh, then builds the share and loading
 * dialogs. Each request goes through MainShareModel, is composed with SimpleDataTransformer bound
 * to the lifecycle, and is observed by a SimpleObserver tied to compositeDisposable. Share, copy
 * and click-report actions fetch extra data per item by sid and then update the dialogs, the
 * clipboard or the cached click count.
 */
package com.ixsato.youxuanvip.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

import com.ixsato.youxuanvip.adapter.MainShareAdapter
import com.ixsato.youxuanvip.bean.MainShareBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.MainShareContract
import com.ixsato.youxuanvip.dialog.LoadingDialog
import com.ixsato.youxuanvip.dialog.ShareDialog
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MainShareModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MainShareItemPresenter(private var context: Context?, var mView: MainShareContract.MainShareItemViewI, private var type: Int, private var channel: String, private var activity: Activity?) : BasePresenter<MainShareContract.MainShareItemViewI>(), MainShareContract.MainShareItemPresenterI {
    /**
     * 分享的适配器
     */
    lateinit var adapter: MainShareAdapter
    /**
     * 剪切板
     */
    private lateinit var cm: ClipboardManager
    /**
     * 判断init 方法是否调用
     */
    private var isInit = true
    /**
     * 首页的列表
     */
    var list = ArrayList<MainShareBean>()
    /**
     * 是刷新还是加载
     */
    private var isRefresh = true
    /**
     * 当前页
     */
    private var page = 1

    @SuppressLint("CheckResult")
    private val model = MainShareModel()
    /**
     * 分享的弹窗
     */
    private val shareDialog: ShareDialog

    /**
     * 加载Loading
     */
    private val loadingDialog: LoadingDialog


    /**
     * 初始化
     */
    private fun initView() {
        // With no context, initView returns before the clipboard and adapter are created.
        context ?: return
        cm = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        adapter = MainShareAdapter(context!!, list, cm, type, this)
        mView.addAdapter(adapter)
    }

    /**
     * 刷新和加载数据
     * @param isRefresh
     */
    fun refresh(isRefresh: Boolean, order: Int = 0) {
        // The field keeps the mode of the last request, while the callbacks below read the
        // isRefresh parameter captured for this call.
        this.isRefresh = isRefresh
        // A refresh restarts at page 1, and load-more moves on one page. For example, page 3
        // becomes 4, and a failure below steps it back to 3.
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        model.getList(page, type, channel, order)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<MainShareBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<MainShareBean>) {
                        super.onNext(data)
                        // A non-empty page ends loading and is merged. An empty page is reported
                        // as a load error, and neither the list nor the page number changes.
                        if (data.list.size > 0) {
                            mView.loadFinishData(isRefresh)
                            if (isRefresh) {
                                list.clear()
                            }
                            list.addAll(data.list)
                            adapter.update(list)
                        } else {
                            mView.loadDataError()
                        }
                    }

                    // A failure ends the loading too; a failed load-more steps the page back for the next one.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (!isRefresh) page--
                        mView.loadFinishData(isRefresh)
                    }

                })
    }

    /**
     * Forwards the base presenter's load error to the view through loadDataError, which refresh
     * also uses for an empty page.
     */
    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    @SuppressLint("CheckResult")
    fun share(data: MainShareBean, type: Int) {
        // Here type is the parameter, not the field. A value of 1 fetches the item's share data by
        // sid and shows its picture list, and any other value shows only the item's own img
        // without a request.
        if (type == 1) {
            loadingDialog.show()
            model.getShareData(data.sid)
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ShareBean>(this@MainShareItemPresenter, compositeDisposable) {
                        override fun onNext(data: ShareBean) {
                            super.onNext(data)
                            // The loading dialog is dismissed on both success and error, so it
                            // does not stay open after either outcome.
                            loadingDialog.dismiss()
                            shareDialog.show(data.pic_list)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            loadingDialog.dismiss()
                        }

                    })
        } else {
            shareDialog.show(arrayListOf(data.img))
        }
    }

    /**
     * 获取复制文案
     */
    @SuppressLint("CheckResult")
    fun copyComment(sid: Int) {
        loadingDialog.show()
        model.getShareData(sid)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ShareBean>(this@MainShareItemPresenter, compositeDisposable) {
                    override fun onNext(data: ShareBean) {
                        super.onNext(data)
                        loadingDialog.dismiss()
                        // The description goes both into the system clipboard and into
                        // CommonDataManager.lastClipString, and then a success message is shown
                        // through showError.
                        cm.text = data.desc
                        CommonDataManager.lastClipString = data.desc
                        showError("复制成功")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadingDialog.dismiss()
                    }

                })
    }

    override fun onTabListItemClickListener(data: String, pos: Int) {
    }

    /**
     * 点击分享上报
     */
    @SuppressLint("CheckResult")
    fun shareClick(pos: Int, sid: Int) {
        // The server's answer is taken as the new click count for the item at pos; an error gets
        // only the base observer's handling.
        model.shareClick(sid)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                    override fun onNext(data: String) {
                        super.onNext(data)
                        updateShareTimes(data, pos)
                    }
                })
    }

    /**
     * 点击分享刷新点击量
     */
    fun updateShareTimes(data: String, pos: Int) {
        // An empty answer leaves the row untouched. Otherwise only the item whose index equals pos
        // is updated, and a pos outside 0 until list.size changes no data.
        if (!TextUtils.isEmpty(data)) {
            for (i in 0 until list.size) {
                if (i == pos) {
                    list[i].click_num = data
                }
            }
            adapter.notifyItemChanged(pos)
        }
    }


    /**
     * Runs after all property initializers above, so list is empty and isInit is true, and the
     * first load starts; the dialogs are created after that call.
     */
    init {
        if (list.size == 0 && isInit) {
            isInit = false
            this.initView()
            this.refresh(true)
        }

        shareDialog = ShareDialog(this.context, null, this.activity)
        loadingDialog = LoadingDialog(context)

    }
}
