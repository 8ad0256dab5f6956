/*
 * Builds a share screen's title strip and pager from a ShareTabBean once, at construction, and
 * hands both to the view through initPager. Titles and the tab count come from tabs.list, and a
 * title tap goes to mView.tableClick with its index. Later, refreshPageOrder and getOrder reach a
 * page by index through the same pagerAdapter, so they depend on that setup having run.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MainShareSePagerAdapter
import com.ixsato.youxuanvip.bean.ShareTabBean
import com.ixsato.youxuanvip.contract.MainShareContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class MainShareSePresenter(private var context: Context?, private var mView: MainShareContract.MainShareSeViewI,
                           private var fr: FragmentManager, private var tabs: ShareTabBean?) : BasePresenter<MainShareContract.MainShareSeViewI>(), MainShareContract.MainShareSePresenterI {


    /**
     * Set only in getTabDataResult when context and tabs are both non-null; otherwise it stays
     * uninitialized, so refreshPageOrder and getOrder need a presenter built with both.
     */
    private lateinit var pagerAdapter: MainShareSePagerAdapter

    init {
        getTabDataResult()
    }

    private fun getTabDataResult() {
        if (context != null) {
            if (tabs != null) {
                val commonNavigator = getCommonNavigator(context!!)
                // Adjust mode spreads the titles across the navigator's width instead of scrolling
                // them.
                commonNavigator.isAdjustMode = true
                // The pages get the same list the navigator uses for titles and count, so page 2
                // and title 2 come from the same entry.
                pagerAdapter = MainShareSePagerAdapter(fr, tabs!!.type, tabs!!.list)
                mView.initPager(commonNavigator, pagerAdapter)
            }
        }
    }

    /**
     * currPage must be a valid page index of pagerAdapter.
     */
    fun refreshPageOrder(order: Int, currPage: Int) {
        pagerAdapter.getItem(currPage).refreshByOrder(order)
    }

    fun getOrder(currPage: Int) = pagerAdapter.getItem(currPage).order

    /**
     * 获取自定义的导航器
     */
    private fun getCommonNavigator(context: Context): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // With a null context the title view comes back with no text, colors or click
            // listener.
            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                context?.let {
                    simplePagerTitleView.text = tabs!!.list[pos].title
                    simplePagerTitleView.normalColor = it.resources.getColor(R.color.text_84)
                    simplePagerTitleView.selectedColor = it.resources.getColor(R.color.them_ff2346)
                    simplePagerTitleView.textSize = 13f
                    // pos is captured per title, so tapping the third title calls tableClick(2).
                    simplePagerTitleView.setOnClickListener {
                        mView.tableClick(pos)
                    }
                    return simplePagerTitleView
                }
                return simplePagerTitleView
            }

            // tabs is non-null here because this adapter is only built after getTabDataResult
            // checked it.
            override fun getCount() = tabs!!.list.size

            override fun getIndicator(context: Context?): IPagerIndicator? {
                context?.let {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(it.resources.getColor(R.color.them_ff2346))
                    // The line is as wide as the title text, 4 pixels tall, in the selected-title
                    // color; with no context no indicator is drawn.
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = 4.0f
                    return indicator
                }
                return null
            }
        }
        return commonNavigator
    }
}
