/*
 * Search view sets up tabs from TabBean data with a navigator and pager adapter, sets text and
 * toggles an auto-complete list; the presenter handles auto-complete item clicks by position and
 * title.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.adapter.SearchTabPagerAdapter
import com.ixsato.youxuanvip.bean.TabBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 搜索页
 *
 */
interface SearchContract {
    interface SearchViewI : Contract.View {
        fun tableClick(position: Int)
        fun initPager(
            commonNavigator: CommonNavigator,
            pagerAdapter: SearchTabPagerAdapter,
            data: ArrayList<TabBean>
        )

        fun setText(word: String)
        /**
         * autoUpClick appears on both view and presenter with the same word parameter.
         */
        fun autoUpClick(word: String)
        fun isShowAuto(isShow: Boolean)
    }

    interface SearchPresenterI : Contract.Presenter {
        fun autoItemClick(position: Int, title: String)
        fun autoUpClick(word: String)
    }
}
