/*
 * Shows a ranking screen whose category type arrives through onEnter, with an image title and a
 * tab indicator tied to a ViewPager. RankingPresenter is built in initialize with that type, loads
 * tab data in initRequestData, and hands back a navigator and pager adapter through initPage. Tab
 * clicks come back through tabClick to switch pages. Every pager scroll event is forwarded to
 * rankTab so the indicator tracks swipes.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.support.v4.view.ViewPager

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.RankingPagerAdapter
import com.ixsato.youxuanvip.contract.RankingContract
import com.ixsato.youxuanvip.presenter.RankingPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import kotlinx.android.synthetic.main.fragment_ranking.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 排行榜
 */
class RankingFragment : BaseTitleBarFragment(), RankingContract.RankingViewI ,ViewPager.OnPageChangeListener{

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white,true)
        return layoutInflater.inflate(R.layout.fragment_ranking,null)
    }

    private var mPresenter: RankingPresenter? = null
    private var type = ""
    private var titles = ""
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.apply {
            val bundle = this as Bundle
            // initialize passes type to the presenter's constructor and initRequestData passes it
            // to getTabData, so both read whatever value onEnter has stored by then.
            type = bundle.getString("type")
            titles = bundle.getString("title")
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabData(type)
    }

    override fun initialize() {
        titleHeaderBar.setImageTitle(R.mipmap.img_rank_title)
        val titleBar = titleHeaderBar.getImageTitle()
        val layoutParams = titleBar.layoutParams
        // The image title is sized to 200 by 20 dp, converted to pixels for the current screen
        // density.
        layoutParams.height = DisplayUtils.dp2px(context,20F)
        layoutParams.width = DisplayUtils.dp2px(context,200F)
        titleBar.layoutParams = layoutParams
        mPresenter = RankingPresenter(context,this,childFragmentManager,type)
    }

    override fun setEvent() {
        super.setEvent()
        rankViewpager.addOnPageChangeListener(this)
    }

    override fun initPage(commonNavigator: CommonNavigator, adapter: RankingPagerAdapter) {
        rankTab?.navigator = commonNavigator
        rankViewpager?.adapter = adapter
    }

    override fun tabClick(index: Int) {
        // Passing false switches pages without the smooth-scroll animation.
        rankViewpager?.setCurrentItem(index, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        rankTab?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        rankTab?.onPageScrolled(position,positionOffset,positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        rankTab?.onPageSelected(position)
    }
}
