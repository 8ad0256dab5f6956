/*
 * Builds one site's page of the search form as a vlayout list of up to four sections: the history
 * title, the history, the found-words title and the found words. initView must run first, because
 * it creates the adapters. setAdapters rebuilds the section list each time the history changes, so
 * empty sections drop out. The found words come from the ads in CommonDataManager for this page's
 * site and are read once at construction. The history comes from the server through getHistory and
 * is emptied by cleanSearchHistory. Clicks hand the word to the view's input and to
 * SearchPresenter.openResult with this page's site.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.youxuanvip.adapter.SearchFoundAdapter
import com.ixsato.youxuanvip.adapter.SearchFoundTitleAdapter
import com.ixsato.youxuanvip.adapter.SearchHistoryAdapter
import com.ixsato.youxuanvip.adapter.SearchHistoryTitleAdapter
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.bean.SearchWordBean
import com.ixsato.youxuanvip.bean.enums.GoodsType
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.SearchRecordContract
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * One site's page of the search form: the history (cleared from its title) and the site's found words
 * (hidden and shown again from theirs).
 */
class SearchRecordPresenter(private val mView: SearchRecordContract.SearchRecordViewI, private val context: Context?,
                            private val tabs: Int, private val activity: SearchActivity)
    : BasePresenter<SearchRecordContract.SearchRecordViewI>(), SearchRecordContract.SearchRecordPresenterI {

    private var historyList = ArrayList<SearchWordBean>()
    /**
     * Chosen by site: the PDD type gives the PDD ads, JD the JD ads, and any other value the TB
     * ads. Without ad data the list is empty and its section never shows.
     */
    private val foundList: ArrayList<AdItemBean> = CommonDataManager.adBean?.run {
        when (tabs) {
            GoodsType.PDD.type -> searchPddKeyAd
            GoodsType.JD.type -> searchJdKeyAd
            else -> searchTbKeyAd
        }
    } ?: ArrayList()
    private var delegateAdapter: DelegateAdapter? = null
    private var historyTitleAdapter: SearchHistoryTitleAdapter? = null
    private var historyAdapter: SearchHistoryAdapter? = null
    private var foundTitleAdapter: SearchFoundTitleAdapter? = null
    private var foundAdapter: SearchFoundAdapter? = null

    fun initView() {
        // Without a context nothing is built and the view gets no manager.
        val ctx = context ?: return
        val manager = VirtualLayoutManager(ctx)
        delegateAdapter = DelegateAdapter(manager)
        historyTitleAdapter = SearchHistoryTitleAdapter(ctx, SingleLayoutHelper(), this)
        // The adapter starts with the current history list object; showHistory later replaces the
        // field and pushes the new list through update.
        historyAdapter = SearchHistoryAdapter(ctx, historyList, SingleLayoutHelper(), this)
        foundTitleAdapter = SearchFoundTitleAdapter(ctx, SingleLayoutHelper(), this)
        // Found words are laid out two per row.
        foundAdapter = SearchFoundAdapter(ctx, foundList, GridLayoutHelper(2), this)
        setAdapters()
        mView.initManager(manager, delegateAdapter!!)
        // The hint starts hidden, since the found words start shown.
        mView.hint(View.GONE)
    }

    /** The history and its title show only while there is a history; the found words only if there are any. */
    private fun setAdapters() {
        val list = ArrayList<DelegateAdapter.Adapter<*>>()
        // Title and items are added together, so a title never shows without its list, and the
        // history comes before the found words.
        if (historyList.isNotEmpty()) list += listOf(historyTitleAdapter!!, historyAdapter!!)
        if (foundList.isNotEmpty()) list += listOf(foundTitleAdapter!!, foundAdapter!!)
        // Safe call: before initView there is no delegate adapter and nothing is set.
        delegateAdapter?.setAdapters(list)
    }

    fun getHistory() {
        HttpConfig.apiFace.getKeyword().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<SearchWordBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<SearchWordBean>) {
                        super.onNext(data)
                        showHistory(data)
                    }
                })
    }

    private fun showHistory(data: ArrayList<SearchWordBean>) {
        historyList = data
        historyAdapter?.update(data)
        // Rebuilt after every change, so emptying the history removes its title as well.
        setAdapters()
    }

    fun cleanSearchHistory() {
        HttpConfig.apiFace.delkeyword().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<String>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<String>) {
                        super.onNext(data)
                        // The server's answer is not read; any success shows an empty history.
                        showHistory(ArrayList())
                    }
                })
    }

    /** isShow false hides the found words behind the hint, true shows them again. */
    fun changeFound(isShow: Boolean) {
        // foundList itself is kept, so true restores the same words.
        foundAdapter?.update(if (isShow) foundList else ArrayList())
        mView.hint(if (isShow) View.GONE else View.VISIBLE)
    }

    fun jumpSearchList(keyword: String, save: Boolean) {
        // With save false the results open without adding the word to the history.
        SearchPresenter.openResult(activity, keyword, tabs, save)
    }

    override fun onFindItemClick(title: String) {
        // A found word is written into the input and saved to the history.
        setInput(title)
        jumpSearchList(title, true)
    }

    override fun setInput(text: String) {
        mView.setWord(text)
    }
}
