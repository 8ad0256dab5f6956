/*
 * Order view sets up a GridLayoutManager with an OrderTypeAdapter, a tab pager with
 * CommonNavigator, classify state by tag, tab enabling and a size limit; the presenter takes
 * classify item choices by position.
 */
package com.ixsato.youxuanvip.contract

import android.support.v7.widget.GridLayoutManager
import com.ixsato.youxuanvip.adapter.OrderPagerAdapter
import com.ixsato.youxuanvip.adapter.OrderTypeAdapter
import com.obrivia.mvp.framelibrary.contract.Contract
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface OrderContract {
    interface OrderViewI : Contract.View {
        fun initClassifyAdapter(manager: GridLayoutManager, classifyAdapter: OrderTypeAdapter)
        fun tableClick(position: Int)
        fun changeClassifyState(tag: String)
        fun initPage(commonNavigator: CommonNavigator, adapter: OrderPagerAdapter)
        /**
         * enable defaults to false, so a bare tabsOneEnable() call passes false.
         */
        fun tabsOneEnable(enable : Boolean = false)
        fun limitSize(size : Int)

    }

    interface OrderPresenterI : Contract.Presenter {

        fun choiceTypeItem(adapterPosition: Int)
    }
}
