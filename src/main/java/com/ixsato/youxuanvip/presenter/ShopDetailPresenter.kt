/*
 * Shows one seller's goods in a two-column grid and pages through them. init builds the grid
 * adapter over dataList and hands it to the view, then loads page 1. Later refresh calls either
 * restart at page 1 or fetch the next page. Each response is appended to dataList, and the view is
 * told loading finished whether the request succeeded or failed.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsListSortStatus
import com.ixsato.youxuanvip.contract.ShopDetailContract
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class ShopDetailPresenter(var mView: ShopDetailContract.ShopDetailViewI, private val sellerId: String, private val context: Context) : BasePresenter<ShopDetailContract.ShopDetailViewI>(), ShopDetailContract.ShopDetailPresenterI {

    /**
     * Assigned only in getAdapter, so a response arriving before init has run would hit an
     * uninitialised lateinit property.
     */
    lateinit var adapter: GoodItemAdapter
    private var p = 1
    /**
     * Holds every page loaded since the last refresh; it is passed to the adapter constructor and
     * to each adapter.update call.
     */
    var dataList = ArrayList<GoodsInfoBean>()

    /**
     * Order matters: the adapter must exist before refresh's response reaches adapter.update.
     */
    fun init(){
        getAdapter()
        refresh(true)
    }

    fun refresh(isRefresh : Boolean){
        // A refresh resets to page 1 and empties dataList before the request, so the list stays
        // empty if it fails; a load-more advances the page, and a failed one steps it back.
        if (isRefresh){
            p = 1
            dataList.clear()
        }else{
            p ++
        }
        HttpConfig.apiFace.getGoodsList(p,0,GoodsListSortStatus.DEFAULT.order,sellerId)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this@ShopDetailPresenter, compositeDisposable){
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        dataList.addAll(data.list)
                        // Passes the whole list plus the count of new items, e.g. a second page of
                        // 10 after 20 items gives a 30-item list and 10.
                        adapter.update(dataList,data.list.size)
                        mView.loadFinishData(isRefresh)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (!isRefresh) p--
                        mView.loadFinishData(isRefresh)
                    }
                })

    }

    /**
     * Two columns with 18-unit gaps and left, right and top padding, no auto-expand, on the split
     * colour background.
     */
    private fun getAdapter(){
        val helper = GridLayoutHelper(2)
        helper.setGap(18)
        helper.setAutoExpand(false)
        helper.setPaddingLeft(18)
        helper.setPaddingRight(18)
        helper.setPaddingTop(18)
        helper.setBgColor(context.resources.getColor(R.color.split))
        adapter = GoodItemAdapter(dataList,context,helper)
        mView.addAdapter(adapter)
    }

    /**
     * Runs the base handling first, then passes the no-more-data signal on to the view.
     */
    override fun noMoreData() {
        super.noMoreData()
        mView.noMoreData()
    }
}
