/*
 * Feeds the main screen's bottom tabs, one MainTabBar per MainMenuBean, and each tab passes taps
 * to the presenter's tabViewClick with its index. No indicator line is drawn. updata swaps in a
 * new list and asks the navigator to rebuild its tabs.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import com.ixsato.youxuanvip.bean.MainMenuBean
import com.ixsato.youxuanvip.contract.MainContract
import com.ixsato.youxuanvip.ui.customview.MainTabBar
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MainCommonAdapter(private var context: Context, private var barList: ArrayList<MainMenuBean>, private var presenterI: MainContract.MainPresenterI) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return barList.size
    }

    override fun getIndicator(navigatorContext: Context?): IPagerIndicator? {

        // Returning null leaves the navigator with no indicator.
        return null
    }

    override fun getTitleView(navigatorContext: Context?, index: Int): IPagerTitleView {
        val bean = barList[index]
        // The bar is built with the adapter's own context; the navigatorContext argument is
        // ignored.
        val bar = MainTabBar(context,bean)
        bar.setOnClickListener {
            presenterI.tabViewClick(index)
        }
        return bar
    }

    fun updata(barList: ArrayList<MainMenuBean>) {
        // The list reference itself is stored. notifyDataSetChanged then makes the navigator call
        // getCount and getTitleView again.
        this.barList = barList
        this.notifyDataSetChanged()
    }
}
