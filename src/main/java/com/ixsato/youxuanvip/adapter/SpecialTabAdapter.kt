/*
 * Feeds a MagicIndicator CommonNavigator with one title per CatBean and a line under the selected
 * title. A tap on a title calls the view's onBarClick with its index, and the view decides what
 * follows.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.graphics.Color
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.contract.SpecialContract
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class SpecialTabAdapter(private val catList: ArrayList<CatBean>, private val mView: SpecialContract.SpecialViewI) : CommonNavigatorAdapter() {
    override fun getCount() = catList.size

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val view = SimplePagerTitleView(context)
        view.text = catList[index].title
        // Unselected titles use the first colour; the selected title uses the same colour as the
        // indicator line.
        view.normalColor = Color.parseColor("#1e1e1e")
        view.selectedColor = Color.parseColor("#ff2e46")
        view.setOnClickListener { mView.onBarClick(index) }
        return view
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_WRAP_CONTENT makes the line as wide as the title's content; 2 dp becomes 6 px at
        // density 3.
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.setColors(Color.parseColor("#ff2e46"))
        return indicator
    }
}
