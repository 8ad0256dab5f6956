/*
 * Passes its ShareTabBean to a presenter, which builds the sub-tab navigator and pager and keeps
 * one order per page. The order button flips the current page's order and asks the presenter to
 * reload that page. The label follows the current page's order whenever the page or the order
 * changes.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MainShareSePagerAdapter
import com.ixsato.youxuanvip.bean.ShareTabBean
import com.ixsato.youxuanvip.contract.MainShareContract
import com.ixsato.youxuanvip.presenter.MainShareSePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_main_share_se.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/** One top tab of the circle tab: its sub-tabs, each a list, and the order of the current list. */
class MainShareSeFragment : BaseFragment(), MainShareContract.MainShareSeViewI {

    private lateinit var mPresenter: MainShareSePresenter

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_main_share_se, null)

    override fun initialize() {
        // A missing "tabs" argument passes null to the presenter.
        mPresenter = MainShareSePresenter(context, this, childFragmentManager, arguments?.getSerializable("tabs") as ShareTabBean?)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun setEvent() {
        vpShareSe.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                miShareSe.onPageSelected(position)
                // Each page has its own order, so the label is recomputed on every page change.
                showOrder()
            }
        })
        tvOrder.setOnClickListener {
            val page = vpShareSe.currentItem
            // Orders are 0 and 1. For example, page 2 at 0 is reloaded at 1, and the label then
            // reads share_order_hot.
            mPresenter.refreshPageOrder(if (mPresenter.getOrder(page) == 0) 1 else 0, page)
            showOrder()
        }
    }

    private fun showOrder() {
        // Order 0 shows share_order_new; any other value shows share_order_hot.
        tvOrder.setText(if (mPresenter.getOrder(vpShareSe.currentItem) == 0) R.string.share_order_new else R.string.share_order_hot)
    }

    override fun tableClick(position: Int) {
        vpShareSe.currentItem = position
    }

    override fun initPager(comNavigator: CommonNavigator, pagerAdapter: MainShareSePagerAdapter) {
        miShareSe.navigator = comNavigator
        vpShareSe.adapter = pagerAdapter
    }

    companion object {
        fun newInstance(tabs: ShareTabBean) = MainShareSeFragment().apply {
            arguments = Bundle().apply { putSerializable("tabs", tabs) }
        }
    }
}
