/*
 * Renders one tab title for a MagicIndicator pager navigator and switches it between two looks.
 * The constructor inflates the tab layout, writes the tab text and applies the same red text and
 * background that onDeselected sets, so a new tab starts out looking deselected. The navigator
 * then calls onSelected and onDeselected as the current page changes.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ThemeBar : LinearLayout, IPagerTitleView {

    constructor(context: Context?,tab:String) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_theme_tab, this)
        findViewById<TextView>(R.id.tvTable).text = tab
        findViewById<TextView>(R.id.tvTable).background = context!!.resources.getDrawable(R.drawable.corner_ff2346_bg_c15)
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#ff2346"))
    }

    /**
     * Swaps in the gradient background with white text.
     */
    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.tvTable).background = this.context!!.resources.getDrawable(R.drawable.corner_gradient_fd69bd_bg_c15)
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#ffffff"))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.tvTable).background = this.context!!.resources.getDrawable(R.drawable.corner_ff2346_bg_c15)
        findViewById<TextView>(R.id.tvTable).setTextColor(Color.parseColor("#ff2346"))
    }

    /**
     * Left empty, as is onEnter, so the style does not blend during a swipe and changes only on
     * onSelected or onDeselected.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

}
