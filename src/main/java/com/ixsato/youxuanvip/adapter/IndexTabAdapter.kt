/*
 * Builds the category tab strip for the index page on MagicIndicator's CommonNavigator. A category
 * with a non-empty img gets an image tab (IndexIpagerView). Any other category gets a text tab
 * that changes from dark to red when selected. Both kinds of tab report their index to
 * mView.onBarClick when tapped. getIndicator draws a short, rounded red underline, and getCount
 * makes the number of tabs follow catList.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.contract.IndexContract
import com.ixsato.youxuanvip.ui.customview.ColorFlipPagerTitleView
import com.ixsato.youxuanvip.ui.customview.IndexIpagerView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class IndexTabAdapter(private var catList: ArrayList<CatBean>, private var mView: IndexContract.IndexViewI) : CommonNavigatorAdapter() {
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        // The text tab is always built first and is simply dropped when the image branch returns.
        var view = ColorFlipPagerTitleView(context)
        // Both a null img and an empty img fall through to the text tab.
        if (catList[index].img != null&&catList[index].img != "") {
            var view = IndexIpagerView(context, catList[index])
            view.setOnClickListener {
                mView.onBarClick(index)
            }
            // An image tab gets no title text or colors here.
            return view
        }
        view.text = catList[index].title
        view.normalColor = Color.parseColor("#1e1e1e")
        view.selectedColor = Color.parseColor("#ff2e46")
        view.setOnClickListener {
            mView.onBarClick(index)
        }
        return view

    }

    override fun getCount(): Int {
        return catList.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        var indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        // dip2px turns dp into pixels for the screen density, so at density 3 this 2dp line is 6px
        // tall.
        indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        // The two ends of the line use different interpolators, so they move at different rates
        // while the pager scrolls; a factor of 8 gives a strong slowdown.
        indicator.endInterpolator = DecelerateInterpolator(8f)
        indicator.setColors(Color.parseColor("#ff3751"))
        return indicator
    }
}
