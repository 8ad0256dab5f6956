/*
 * Shows a paged order list for one status filter. It loads page 1 the first time the view is set
 * up and further pages on demand. The OrderItemAdapter is built over the same list the presenter
 * fills. Each reply goes from OrderModel through getOrderDataResult into that list and then to the
 * adapter. initView must run first because it creates the adapter that results are written to.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.adapter.OrderItemAdapter
import com.ixsato.youxuanvip.bean.OrderBean
import com.ixsato.youxuanvip.contract.OrderItemContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.OrderModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class OrderItemPresenter(private val mView: OrderItemContract.OrderItemViewI, private val context: Context?) : BasePresenter<OrderItemContract.OrderItemViewI>(), OrderItemContract.OrderItemPresenterI {

    /**
     * Guards the first-time setup; once it is cleared, later initView calls only end the loading
     * state.
     */
    private var isInit = true
    private var isRefresh = true
    private var list = ArrayList<OrderBean>()
    private var page = 1
    private val model = OrderModel()
    private lateinit var adapter: OrderItemAdapter


    /**
     * On the first call with an empty list, this builds the adapter and loads page 1 with siteType
     * 0 and order type "my". Later calls only tell the view that loading has finished.
     */
    fun initView(status: Int) {
        if (list.size == 0 && isInit) {
            isInit = false
            initData()
            refresh(true, 0, "my", status)
        } else
            mView.loadFinishData(true)
    }

    private fun initData() {
        // The adapter is created only with a non-null context.
        if (context != null) {
            adapter = OrderItemAdapter(context, list, LinearLayoutHelper())
            mView.addAdapter(adapter)
        }
    }


    /**
     * True resets to page 1; false takes the next page, and gives it back if the request fails.
     */
    fun refresh(isRefresh: Boolean, siteType: Int, orderType: String, status: Int) {

        this.isRefresh = isRefresh

        if (isRefresh)
            page = 1
        else
            page++

        model.getListData(siteType, orderType, status, page).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<PageBean<OrderBean>>(this, compositeDisposable) {
            override fun onNext(data: PageBean<OrderBean>) {
                super.onNext(data)

                // An empty page is reported as a load error, and the list is left untouched.
                if (data.list.size > 0)
                    getOrderDataResult(data.list)
                else
                    mView.loadDataError()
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
     * On a refresh the list is replaced, and on a load-more it is appended to. With 10 rows held
     * and a page of 10 arriving, the adapter gets a list of 20 and the number 10.
     */
    private fun getOrderDataResult(data: ArrayList<OrderBean>) {

        mView.loadFinishData(isRefresh)

        if (isRefresh)
            list.clear()

        list.addAll(data)

        adapter.update(list, data.size)

    }


    /**
     * Runs the base handling, then shows the view's load-error state.
     */
    override fun loadErrorData() {
        super.loadErrorData()

        mView.loadDataError()
    }
}
