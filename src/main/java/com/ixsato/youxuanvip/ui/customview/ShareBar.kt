/*
 * Tab title view for a MagicIndicator navigator. Selection turns the text red and shows the
 * divider, and deselection restores the grey text and hides the divider. onEnter and onLeave do
 * nothing, so the style switches at once rather than blending during a swipe, and the text size
 * stays 15 in both states.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixsato.youxuanvip.R
import kotlinx.android.synthetic.main.layout_share_tab.view.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ShareBar(context: Context?, tab :String) : LinearLayout(context),IPagerTitleView {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_share_tab,this)
        tvTable.text = tab
        tvTable.setTextColor(Color.parseColor("#272727"))
        tvTable.textSize=15f
    }

    override fun onDeselected(index: Int, totalCount: Int) {

        tvTable.setTextColor(Color.parseColor("#272727"))
        tvTable.textSize=15f
        vDivider.visibility=View.INVISIBLE
    }

    /**
     * Left empty, so no partial styling happens while a swipe is in progress.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onSelected(index: Int, totalCount: Int) {

        tvTable.setTextColor(Color.parseColor("#ff2346"))
        tvTable.textSize=15f
        vDivider.visibility=View.VISIBLE

    }
}
