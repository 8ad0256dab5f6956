/*
 * Builds a ranking screen's tab bar and pager from categories fetched by RankingModel. getTabData
 * requests the tabs. On success, getTabDataResult stores them, builds a CommonNavigator whose
 * titles come from each CatBean and a RankingPagerAdapter over the same list, and hands both to
 * the view. Tab taps are only reported to the view by position. The pager map is one instance for
 * the presenter's lifetime and is given to every adapter it creates.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.RankingPagerAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.contract.RankingContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.RankingModel
import com.ixsato.youxuanvip.ui.fragment.RankingItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class RankingPresenter(private val context: Context?, private var mView: RankingContract.RankingViewI, private val fr: FragmentManager, private val type: String) : BasePresenter<RankingContract.RankingViewI>(), RankingContract.RankingPresenterI {


    /**
     * Fragment map handed to each RankingPagerAdapter; the presenter itself only passes it on.
     */
    private val pager: HashMap<Int, RankingItemFragment> = HashMap()
    /**
     * Replaced by each tab result; the navigator's count and titles read this property at call
     * time, so they follow the newest list.
     */
    private var tabList = ArrayList<CatBean>()
    private val model = RankingModel()

    /**
     * The type argument only selects which tabs are fetched; the pages are built with the
     * constructor's type.
     */
    fun getTabData(type: String) {
        model.getTab(type).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<CatBean>) {
                        super.onNext(data)
                        getTabDataResult(data)
                    }
                })
    }

    private fun getTabDataResult(tabList: ArrayList<CatBean>) {
        this.tabList = tabList
        // Each successful fetch builds a fresh navigator and adapter instead of updating earlier
        // ones.
        val commNavigator = getCommNavigator(context)
        val adapter = RankingPagerAdapter(fr, tabList, pager, type)
        mView.initPage(commNavigator, adapter)
    }


    private fun getCommNavigator(context: Context?): CommonNavigator {
        // context may be null here; the title and indicator callbacks receive their own context.
        val commonNavigator = CommonNavigator(context)
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                // With a null context, the title view is returned without text, colours or a click
                // handler.
                context?.apply {
                    view.apply {
                        text = tabList[pos].title
                        normalColor = resources.getColor(R.color.text_27)
                        selectedColor = resources.getColor(R.color.them_ff2346)
                        textSize = 13f
                        setOnClickListener(({
                            // Reports the zero-based position, e.g. tapping the third title
                            // reports 2.
                            mView.tabClick(pos)
                        }))
                    }
                }
                return view

            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // No indicator line is drawn when the callback's context is null.
                context?.apply {
                    val lineIndicator = LinePagerIndicator(context)
                    lineIndicator.colors = resources.getColor(R.color.them_ff2346)
                    lineIndicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                    lineIndicator.lineHeight = 4f
                    return lineIndicator
                }
                return null
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        return commonNavigator
    }


}
