/*
 * Hosts the team tabs: the presenter builds the navigator, the pager adapter and the page limit
 * and hands them back. Tab taps arrive as tableClick and jump without animation, and every pager
 * callback is forwarded to the indicator so it follows swipes. The back, search and sort clicks
 * all go through one onClick.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.support.v4.view.ViewPager
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.TeamPagerAdapter
import com.ixsato.youxuanvip.contract.TeamContract
import com.ixsato.youxuanvip.presenter.TeamPresenter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_team.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** 我的团队: the three fan tabs, the team search and the sort dialog. */
class TeamFragment : BaseBarFragment(), RxView.Action1, ViewPager.OnPageChangeListener, TeamContract.TeamViewI {

    private var mPresenter: TeamPresenter? = null

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_team, null)
    }

    override fun initialize() {
        mPresenter = TeamPresenter(this, context, childFragmentManager)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        // Tab data is requested here; the pager stays empty until initPager is called.
        mPresenter?.getTabDataResult()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, back, ivSearch, tvSort)
        teamPager.addOnPageChangeListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            // If the host is not an XActivity, back and search do nothing.
            back -> (activity as? XActivity)?.popTopFragment(null)
            ivSearch -> (activity as? XActivity)?.pushFragmentToBackStack(TeamSearchFragment::class.java, null)
            tvSort -> mPresenter?.showDialog()
        }
    }

    override fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter) {
        teamBar?.navigator = commonNavigator
        teamPager?.adapter = adapter
    }

    override fun limitSize(size: Int) {
        // Keeps this many pages alive beside the current one, so switching tabs does not rebuild
        // them.
        teamPager?.offscreenPageLimit = size
    }

    override fun tableClick(pos: Int) {
        // false turns off the page-change animation.
        teamPager?.setCurrentItem(pos, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        teamBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        teamBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        teamBar?.onPageSelected(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's isRun flag once the fragment is destroyed.
        mPresenter?.isRun = false
    }
}
