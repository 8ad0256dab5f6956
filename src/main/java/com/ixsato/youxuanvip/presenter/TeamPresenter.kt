/*
 * Builds the team screen's tab strip and pager and handles a sort dialog whose confirm button
 * reloads the team lists. getTabDataResult must run first: it loads the tab titles into list,
 * builds a MagicIndicator CommonNavigator whose titles and count are read from that list, and
 * hands the navigator and a TeamPagerAdapter to the view. The pager map is shared with the adapter
 * and is what clickOk walks when the dialog is confirmed. Clicks on tab titles are forwarded to
 * the view by position.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.TeamPagerAdapter
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.TeamContract
import com.ixsato.youxuanvip.dialog.TeamDialog
import com.ixsato.youxuanvip.face.DialogClickFace
import com.ixsato.youxuanvip.ui.fragment.TeamItemFragment
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TeamPresenter(mView: TeamContract.TeamViewI, private var context: Context?, private val fr: FragmentManager) : BasePresenter<TeamContract.TeamViewI>(), TeamContract.TeamPresenterI,DialogClickFace {

    internal var list = arrayListOf<String>()
    /**
     * Keyed by tab index and handed to TeamPagerAdapter; this class never adds entries itself, so
     * clickOk reaches only the fragments stored here, and does nothing while it is empty.
     */
    private val pager = hashMapOf<Int, TeamItemFragment>()
    private lateinit var adapter: TeamPagerAdapter
    internal var mView: TeamContract.TeamViewI = mView
    private var sortDialog: TeamDialog? = null
    /**
     * Gate for showDialog; while false the dialog may still be created but is not shown.
     */
    var isRun = true
    fun getTabDataResult() {
        list = Constants.TEXT.teamTabText
        context?.let {
            val commNavigator = getCommNavigator(context!!)
            // Adjust mode spreads the titles across the navigator's width rather than letting them
            // scroll.
            commNavigator.isAdjustMode = true
            adapter = TeamPagerAdapter(fr, list, pager,"")
            mView.initPager(commNavigator, adapter)
            // Sends one less than the tab count, e.g. 4 titles give 3; an empty title list would
            // give -1.
            mView.limitSize(list.size-1)
        }
    }

    private fun getCommNavigator(context: Context): CommonNavigator {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                // With no context the title view comes back with no text, colours or click
                // listener.
                context?.let {
                    view.text = list[pos]
                    view.normalColor = it.resources.getColor(R.color.text_1d)
                    view.selectedColor = it.resources.getColor(R.color.them_ff2346)
                    view.textSize = 13f
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The position captured for this title is what the view receives, so
                            // it must match the pager page order of list.
                            mView.tableClick(pos)
                        }
                    })
                    return view
                }
                return view
            }


            // Returning null leaves the navigator without an underline indicator.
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

    fun showDialog() {
        context?.let {
            // Built once and reused, so later calls show the same dialog with the same strings and
            // listener.
            if (sortDialog==null) {
                sortDialog = TeamDialog(it, it.getString(R.string.teamSort),it.getString(R.string.sortWay),it.getString(R.string.cancel), it.resources.getColor(R.color.them_ff2346),this)
            }
            if (isRun) {
                sortDialog!!.show()
            }
        }
    }

    /**
     * Reloads every stored team fragment, passing its tab index and the fixed value "1" to
     * reSearchData.
     */
    override fun clickOk() {
        for (index in pager.keys) {
            val itemFragment = pager[index]
            itemFragment?.let {
                TeamItemFragment.reSearchData(itemFragment,index,"1")
            }
        }
    }

    override fun clickCancel() {

    }

}
