/*
 * Switches a tab's text between its normal and selected colours at the middle of a swipe, without
 * blending them.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Text tab whose colour flips between normal and selected halfway through a swipe.
 */
class ColorFlipPagerTitleView(context: Context?) : SimplePagerTitleView(context) {
    private val changePercent = 0.5f

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // The leaving tab keeps the selected colour up to half the swipe. For example, 0.4 stays
        // selected and 0.5 turns normal.
        setTextColor(if (leavePercent >= changePercent) normalColor else selectedColor)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        setTextColor(if (enterPercent >= changePercent) selectedColor else normalColor)
    }
}
