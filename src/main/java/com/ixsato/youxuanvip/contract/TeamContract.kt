/*
 * Groups MVP view and presenter interfaces for three screens, all built on the framework's
 * Contract types. The two pager views receive a CommonNavigator with a TeamPagerAdapter and react
 * to tab clicks by position, while the item view receives a total, DelegateAdapter adapters to
 * add, and a weixin string to show in a dialog, the same string its presenter accepts in
 * getContract.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.adapter.TeamPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface TeamContract {
    interface TeamViewI : Contract.View {
        fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter)
        fun limitSize(size: Int)
        fun tableClick(pos: Int)
    }

    /**
     * Declares nothing beyond Contract.Presenter.
     */
    interface TeamPresenterI : Contract.Presenter

    interface TeamItemViewI : Contract.View {
        fun total(total: Int)
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun showWeixinDialog(weixin: String)
    }

    interface TeamItemPresenterI : Contract.Presenter {
        fun getUserOrder(userId: Int, pos: Int)
        fun getContract(weixin: String)
    }

    interface TeamSearchViewI : Contract.View {
        fun limitSize(size: Int)
        fun initPager(commonNavigator: CommonNavigator, adapter: TeamPagerAdapter)
        fun tableClick(pos: Int)
    }

    interface TeamSearchPresenterI : Contract.Presenter
}
