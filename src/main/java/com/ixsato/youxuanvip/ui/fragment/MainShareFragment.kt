/*
 * Hosts the circle tab. The presenter builds the tab navigator and the pager adapter and hands
 * both back through initPager. Taps on a tab come back as tableClick and move the pager, and
 * swipes on the pager are passed to the indicator, so both stay on the same page.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.support.v4.view.ViewPager
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MainSharePagerAdapter
import com.ixsato.youxuanvip.contract.MainShareContract
import com.ixsato.youxuanvip.presenter.MainSharePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_main_share.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainShareFragment : BaseBarFragment(), MainShareContract.MainShareViewI {

    private var mPresenter: MainSharePresenter? = null

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_main_share, null)
    }

    override fun initialize() {
        // The presenter is made once and kept if initialize runs again.
        if (mPresenter == null) mPresenter = MainSharePresenter(this, context, childFragmentManager)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun setEvent() {
        vpShare.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Only the selected page is forwarded; the indicator gets no scroll offsets.
            override fun onPageSelected(position: Int) = miShare.onPageSelected(position)
        })
    }

    override fun initRequestData() {
        // Tab data is requested here; nothing shows until initPager is called.
        mPresenter?.getTabDataList()
    }

    override fun tableClick(position: Int) {
        vpShare.currentItem = position
    }

    override fun initPager(comNavigator: CommonNavigator, pagerAdapter: MainSharePagerAdapter) {
        miShare.navigator = comNavigator
        vpShare.adapter = pagerAdapter
    }

    override fun loadFinish() {
    }

    companion object {
        fun newInstance() = MainShareFragment()
    }
}
