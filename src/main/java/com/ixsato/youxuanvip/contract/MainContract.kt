/*
 * initPage receives the menu list, a MagicIndicator CommonNavigator and a MainPagerAdapter
 * together, so indicator and pager are bound in one call; the presenter takes tab clicks by
 * position and the view is told the selected index.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.adapter.MainPagerAdapter
import com.ixsato.youxuanvip.bean.MainMenuBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

interface MainContract {
    interface MainViewI : Contract.View {
        fun initPage(
            dataList: ArrayList<MainMenuBean>,
            commonNavigator: CommonNavigator,
            adapter: MainPagerAdapter
        )

        fun onMenuSelected(index: Int)

    }

    interface MainPresenterI : Contract.Presenter {
        fun tabViewClick(position: Int)
    }
}
