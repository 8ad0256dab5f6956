/*
 * Three view and presenter pairs for sharing: a top pager, a second-level pager and item lists;
 * each pager view takes a CommonNavigator with its own adapter type and tab clicks by position.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.adapter.MainSharePagerAdapter
import com.ixsato.youxuanvip.adapter.MainShareSePagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 首页分享
 *
 */
interface MainShareContract {
    interface MainShareViewI : Contract.View {
        fun tableClick(position: Int)
        fun initPager(comNavigator: CommonNavigator, pagerAdapter: MainSharePagerAdapter)
        /**
         * loadFinish exists only on the top share view, not on the second-level one.
         */
        fun loadFinish()
    }

    interface MainSharePresenterI : Contract.Presenter {

    }

    interface MainShareSeViewI : Contract.View {
        fun tableClick(position: Int)
        fun initPager(
            comNavigator: CommonNavigator,
            pagerAdapter: MainShareSePagerAdapter
        )
    }

    interface MainShareSePresenterI : Contract.Presenter {

    }

    interface MainShareItemViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface MainShareItemPresenterI : Contract.Presenter {
        /**
         * The item presenter receives a clicked entry as a String together with its adapter
         * position.
         */
        fun onTabListItemClickListener(data: String, adapterPosition: Int)
    }
}
