/*
 * Loads a grid of theme pictures for one type and turns a tapped picture into share content.
 * initView starts things once: it builds a three-column vlayout grid adapter, gives it to the
 * view, and requests the first page. Each response lands in getListData, which replaces or extends
 * the shared list depending on the isRefresh flag stored by the latest refresh call. Tapping an
 * item requests share data for that picture and opens the share dialog when the reply is
 * non-empty.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.text.TextUtils

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.youxuanvip.adapter.ThemeAdapter
import com.ixsato.youxuanvip.bean.PicBean
import com.ixsato.youxuanvip.contract.ThemeContract
import com.ixsato.youxuanvip.dialog.LoadingDialog
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class ThemeItemPresenter(mView: ThemeContract.ThemeItemViewI, private var context: Context?, private var type: Int) : BasePresenter<ThemeContract.ThemeItemViewI>(), ThemeContract.ThemeItemPresenterI {
    private var mView: ThemeContract.ThemeItemViewI = mView
    private lateinit var adapter: ThemeAdapter
    private var isInit = true
    private var list = arrayListOf<PicBean>()
    private var isRefresh = true
    private val model: MineModel = MineModel()
    private var loadingDialog: LoadingDialog = LoadingDialog(context)

    /**
     * Runs its body only on the first call and only while list is empty; isInit is cleared first,
     * so later calls do nothing.
     */
    fun initView(){
        if (isInit) {
            if (list.size==0) {
                isInit = false
                initManager()
                refresh(true)
            }
        }
    }

    private fun initManager() {
        context?.let {
            // Three columns with fixed gap and padding values; isAutoExpand false keeps a short
            // last row from stretching to fill the width.
            val helper = GridLayoutHelper(3)
            helper.setGap(26)
            helper.isAutoExpand = false
            helper.paddingLeft = 30
            helper.paddingRight = 30
            helper.paddingTop = 18
            adapter = ThemeAdapter(it,list,helper,this)
            mView.addAdapter(adapter)
        }
    }

    /**
     * The flag is stored on the presenter and read when the response arrives, so it reflects the
     * most recent call rather than the request being answered.
     */
    fun refresh(isRefresh:Boolean){
        this.isRefresh = isRefresh
        model.themePicList(type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<PicBean>>(this,compositeDisposable){
                    override fun onNext(data: ArrayList<PicBean>) {
                        super.onNext(data)
                        getListData(data)
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }

                })
    }

    /**
     * A refresh clears the list before appending; otherwise data is appended, e.g. 12 items plus 6
     * new gives 18, and update receives the whole list with the count 6.
     */
    fun getListData(data :ArrayList<PicBean>){
        mView.loadFinishData(isRefresh)
        if (isRefresh) {
            list.clear()
        }
        list.addAll(data)
        adapter.update(list,data.size)
    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    /**
     * The loading dialog is dismissed on both success and error; an empty reply closes it without
     * opening the share dialog.
     */
    override fun clickItem(picId: Int) {
        loadingDialog.show()
        model.invitepic(picId,"sharetheme")
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                    override fun onNext(data: String) {
                        super.onNext(data)
                        loadingDialog.dismiss()
                        if (!TextUtils.isEmpty(data)) {
                            mView.shareDialog(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadingDialog.dismiss()
                    }
                })
    }
}
