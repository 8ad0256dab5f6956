/*
 * Two pairs for rankings: the outer view takes tab clicks and a CommonNavigator with a
 * RankingPagerAdapter, while each item view only adds vlayout delegate adapters; neither presenter
 * declares methods.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.adapter.RankingPagerAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface RankingContract {
    interface RankingViewI : Contract.View {
        fun tabClick(position: Int)
        fun initPage(commonNavigator: CommonNavigator, pageAdapter: RankingPagerAdapter)
    }

    interface RankingPresenterI : Contract.Presenter {
    }

    interface RankingItemViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    }

    interface RankingItemPresenterI : Contract.Presenter {
    }

}
