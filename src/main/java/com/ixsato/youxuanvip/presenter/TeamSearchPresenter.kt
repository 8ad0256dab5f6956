/*
 * Builds the tab strip and pager for the team search screen and pushes a search keyword into the
 * listed fragments. getTabDataResult loads the tab titles into list, then builds a MagicIndicator
 * CommonNavigator that reads its count and titles from that list and gives it, with a
 * TeamPagerAdapter, to the view. The pager map is shared with that adapter, and refreshData walks
 * it to rerun the search on each stored fragment. Title clicks are passed to the view by position.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.TeamPagerAdapter
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.TeamContract
import com.ixsato.youxuanvip.ui.fragment.TeamItemFragment
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TeamSearchPresenter(mView: TeamContract.TeamSearchViewI, private var context: Context?, private val fr: FragmentManager) : BasePresenter<TeamContract.TeamSearchViewI>(), TeamContract.TeamSearchPresenterI {

    internal var list = arrayListOf<String>()
    private val pager = hashMapOf<Int, TeamItemFragment>()
    private lateinit var adapter: TeamPagerAdapter
    internal var mView: TeamContract.TeamSearchViewI = mView
    private var isInit = true
    fun getTabDataResult() {
        list = Constants.TEXT.teamTabText
        // Runs before the context check, so the view gets the limit even when no pager is built;
        // e.g. 4 titles give 3.
        mView.limitSize(list.size-1)
        context?.let {
            val commNavigator = getCommNavigator(context!!)
            commNavigator.isAdjustMode = true
            adapter = TeamPagerAdapter(fr, list, pager,"")
            mView.initPager(commNavigator, adapter)
        }
    }

    private fun getCommNavigator(context: Context): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            // Without a context the returned title has no text, colours or click listener; with
            // one, clicking sends its position to the view.
            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                context?.let {
                    view.text = list[pos]
                    view.normalColor = it.resources.getColor(R.color.text_1d)
                    view.selectedColor = it.resources.getColor(R.color.them_ff2346)
                    view.textSize = 13f
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            mView.tableClick(pos)
                        }
                    })
                    return view
                }
                return view
            }


            // A null return leaves the strip with no underline.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                context?.let {
                    val indicator = LinePagerIndicator(context)
                    indicator.setColors(it.resources.getColor(R.color.them_ff2346))
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = 3f
                    return indicator
                }
                return null
            }
        }
        return navigator
    }

    /**
     * Calls reSearchData with each stored fragment, its tab index and the keyword; fragments not
     * yet placed in pager by the adapter are not reached, and an empty map makes this a no-op.
     */
    fun refreshData(keyWord:String) {
        for (index in pager.keys) {
            val itemFragment = pager[index]
            itemFragment?.let {
                TeamItemFragment.reSearchData(itemFragment,index,keyWord)
            }
        }
    }

}
