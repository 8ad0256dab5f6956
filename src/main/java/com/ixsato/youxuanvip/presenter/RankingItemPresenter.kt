/*
 * Loads one ranking list of goods, fixed by the constructor's cid and type and the default sort,
 * page by page into a horizontal GoodItemAdapter that the view receives at construction.
 * refresh(true) restarts at page 1 and replaces the list, while refresh(false) fetches the next
 * page and appends it.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsListSortStatus
import com.ixsato.youxuanvip.contract.RankingContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.RankingModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class RankingItemPresenter(private val context: Context, private var mView: RankingContract.RankingItemViewI, private val cid: Int, private val type: String) : BasePresenter<RankingContract.RankingItemViewI>(), RankingContract.RankingItemPresenterI {


    private val list = ArrayList<GoodsInfoBean>()
    private val model = RankingModel()
    /**
     * Mode of the latest request; getRankingData reads it to choose between replacing and
     * appending.
     */
    private var isRefresh = true
    private var page = 1
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            // e.g. after pages 1 and 2 are shown, a load-more asks for page 3.
            page++
        }
        model.getGoodsList(page, cid, GoodsListSortStatus.DEFAULT.order, this.type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        getRankingData(data.list)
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
     * Declared after list and before the init block; properties and init blocks run in source
     * order, so init can use adapter only because it is declared first.
     */
    private val adapter = GoodItemAdapter(list, context, LinearLayoutHelper(), isRanking = true)

    init {
        adapter.changeLayout(R.layout.good_item_holder_horizontal)
        mView.addAdapter(adapter)
    }


    fun getRankingData(data: ArrayList<GoodsInfoBean>) {
        // The view is told loading finished before the list changes, in both refresh and load-more
        // modes.
        mView.loadFinishData(isRefresh)
        if (isRefresh) {
            list.clear()
        }
        list.addAll(data)
        // Passes the whole list and the number of new items, e.g. 20 shown plus 10 fetched gives
        // 30 and 10.
        adapter.update(list, data.size)
    }

    override fun loadErrorData() {
        super.loadErrorData()
        // After the base handling, the view is also told the load failed.
        mView.loadDataError()
    }

}
