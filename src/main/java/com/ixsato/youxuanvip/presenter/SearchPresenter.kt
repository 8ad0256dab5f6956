/*
 * Drives the search screen: it loads the site tabs, builds a MagicIndicator navigator and pager
 * over them, fetches keyword suggestions while the user types, and opens the results fragment for
 * a chosen word. tabs holds the site id of the selected tab and goes into every results request,
 * so setTabs must run whenever the page changes. Suggestions go through one AutoWordAdapter, which
 * getAutoAdapter creates and searchAuto refreshes; the adapter calls back into autoItemClick and
 * autoUpClick. openResult is shared with SearchRecordPresenter, which opens results the same way.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.AutoWordAdapter
import com.ixsato.youxuanvip.adapter.SearchTabPagerAdapter
import com.ixsato.youxuanvip.bean.SearchWordBean
import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.bean.enums.GoodsType
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.SearchContract
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.ixsato.youxuanvip.ui.fragment.SearchResultFragment
import com.ixsato.youxuanvip.utils.KeyBoardUtils
import com.obrivia.mvp.framelibrary.http.observer.EmptyObserver
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import io.reactivex.Observable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 搜索页: site tabs with their history pages, suggestions for the typed text, and the jump to results.
 */
class SearchPresenter(private val mView: SearchContract.SearchViewI, private val context: Context?, private val fr: FragmentManager,
                      private val activity: SearchActivity) : BasePresenter<SearchContract.SearchViewI>(), SearchContract.SearchPresenterI {

    /**
     * The tabs shown by the navigator and pager; setTabs reads the site id from these entries.
     */
    private var tabList = ArrayList<TabBean>()
    /**
     * Starts as the TB site until initTabs selects tab 0.
     */
    private var tabs = GoodsType.TB.type
    /**
     * Null until getAutoAdapter runs; until then searchAuto only stores the words in
     * CommonDataManager.
     */
    private var autoAdapter: AutoWordAdapter? = null

    fun getAutoAdapter(keyword: String): AutoWordAdapter {
        // A new adapter on each call, seeded with the last suggestions kept in CommonDataManager,
        // so it shows them before a new answer arrives.
        autoAdapter = AutoWordAdapter(context!!, CommonDataManager.resultAuto, keyword, this)
        return autoAdapter!!
    }

    fun getTabData() {
        HttpConfig.apiFace.tabs().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<TabBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<TabBean>) {
                        super.onNext(data)
                        initTabs(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On failure the tabs come from the local text array, numbered from 1 in
                        // order: the third text gets data "3".
                        initTabs(Constants.TEXT.searchTabText.mapIndexedTo(ArrayList()) { i, t -> TabBean(t, data = "${i + 1}") })
                    }
                })
    }

    private fun initTabs(data: ArrayList<TabBean>) {
        // Without a context or with no tabs nothing is built, and tabList and tabs keep their old
        // values.
        if (context == null || data.isEmpty()) return
        tabList = data
        // Tab 0 is selected first, so the site id follows the first tab; for example, data "1"
        // gives tabs 1.
        setTabs(0)
        val navigator = CommonNavigator(context)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Reads tabList on each call, so it reflects the list set above.
            override fun getCount() = tabList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                view.text = tabList[index].title
                view.normalColor = context.resources.getColor(R.color.text_2a)
                view.selectedColor = context.resources.getColor(R.color.them_ff2346)
                view.textSize = 14f
                // A title click only reports the index; the view decides how to switch pages and
                // when to call setTabs.
                view.setOnClickListener { mView.tableClick(index) }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(context.resources.getColor(R.color.them_ff2346))
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = 3f
                return indicator
            }
        }
        // The pager adapter gets the same list, so page i and title i are the same tab.
        mView.initPager(navigator, SearchTabPagerAdapter(fr, tabList), tabList)
    }

    /** The site searched from now on: the tab's data (1 淘宝, 2 拼多多, 3 京东). */
    fun setTabs(position: Int) {
        // data must be a number string, or toInt throws NumberFormatException.
        tabs = tabList[position].data.toInt()
    }

    fun searchAuto(keyword: String) {
        HttpConfig.apiFace.reckeyword(keyword).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<SearchWordBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<SearchWordBean>) {
                        super.onNext(data)
                        // Kept in CommonDataManager so the next getAutoAdapter starts from these
                        // words.
                        CommonDataManager.resultAuto = data
                        autoAdapter?.update(data, keyword)
                        // An empty answer hides the suggestion list.
                        mView.isShowAuto(data.isNotEmpty())
                    }
                })
    }

    /**
     * Uses the site of the selected tab and always saves the word to the history.
     */
    fun jumpToDetail(keyword: String) = openResult(activity, keyword, tabs)

    override fun autoItemClick(position: Int, title: String) {
        // The input shows the picked word before the results open.
        mView.setText(title)
        jumpToDetail(title)
    }

    override fun autoUpClick(adaterAutoBeen: String) {
        mView.autoUpClick(adaterAutoBeen)
    }

    companion object {
        /** Adds the word to the history (save) and shows its results: on the results page below, or on a new one. */
        fun openResult(activity: SearchActivity, keyword: String, tabs: Int, save: Boolean = true) {
            // Unlike the other requests this one is not bound to the screen's lifecycle, and
            // EmptyObserver drops the answer, so the results open without waiting for the save.
            if (save) HttpConfig.apiFace.setKeyword(keyword).compose(SimpleDataTransformer(Observable.never())).subscribe(EmptyObserver())
            // Closes the keyboard before the results page covers the input.
            KeyBoardUtils.closeKeyboard(activity)
            val bd = Bundle()
            // The keys keyword and tabs carry the search into the results page.
            bd.putString("keyword", keyword)
            bd.putInt("tabs", tabs)
            // The lookup uses the class name as the tag; on a match the bundle goes to
            // popTopFragment instead of pushing another page.
            if (activity.supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.name) != null) {
                activity.popTopFragment(bd)
            } else {
                activity.pushFragmentToBackStack(SearchResultFragment::class.java, bd)
            }
        }
    }
}
