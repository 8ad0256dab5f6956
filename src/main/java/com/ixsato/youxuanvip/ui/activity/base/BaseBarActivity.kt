/*
 * Wraps every screen layout in the base_base_bar root. setContentView sizes the bar, adds a hidden
 * no-network line and inflates the screen's layout below it. barColor and showNoNetLayout keep
 * settings made before the views exist or before the next connectivity change. onNetWorkChange
 * reads showNoNetLayout to show or hide the line.
 */
package com.ixsato.youxuanvip.ui.activity.base

import android.support.annotation.ColorRes
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.obrivia.mvp.framelibrary.FrameLib
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

/**
 * The layout of getLayoutId under a view as high as the status bar, whose colour
 * setBarViewBGColor sets (also from getLayoutId, before the layout exists). With
 * setShowNoNetLayout(true) a line over the content tells when the connection is lost.
 */
abstract class BaseBarActivity : BaseActivity() {
    private var barView: View? = null
    /**
     * 0 means no colour has been set, so the bar keeps the layout's own background.
     */
    private var barColor = 0
    private var showNoNetLayout = false
    private var noNetView: TextView? = null

    override fun setContentView(layoutResID: Int) {
        // Inflated without a parent. super.setContentView attaches the whole tree at the end.
        val root = layoutInflater.inflate(R.layout.base_base_bar, null)
        barView = root.findViewById(R.id.barView)
        // Full width, and exactly the height FrameLib.getBarHeight reports.
        barView?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLib.getBarHeight())
        // Applies a colour that setBarViewBGColor stored while barView was still null.
        if (barColor != 0) barView?.setBackgroundResource(barColor)
        val content = root.findViewById<LinearLayout>(R.id.llBaseBarContent)
        noNetView = TextView(this).apply {
            setText(R.string.no_net)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        // Added before the screen's layout, so the line sits above that content.
        content.addView(noNetView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // attachToRoot true places the screen's views inside the content LinearLayout, after
        // noNetView.
        layoutInflater.inflate(layoutResID, content, true)
        super.setContentView(root)
    }

    fun setBarViewBGColor(@ColorRes colorID: Int, blackText: Boolean) {
        barColor = colorID
        // Before setContentView barView is null, so only barColor is kept for later.
        barView?.setBackgroundResource(colorID)
        if (blackText) StatusBarUtil.setLightMode(this) else StatusBarUtil.setDarkMode(this)
    }

    fun setShowNoNetLayout(show: Boolean) {
        // Takes effect at the next connectivity broadcast. The current visibility is left
        // unchanged here.
        showNoNetLayout = show
    }

    override fun onNetWorkChange(isConnectivity: Boolean) {
        super.onNetWorkChange(isConnectivity)
        noNetView?.visibility = if (showNoNetLayout && !isConnectivity) View.VISIBLE else View.GONE
    }
}
