/*
 * Provides an abstract fragment base that puts a subclass's layout under a status bar strip.
 * onCreateView inflates a shared frame, sizes the bar view to FrameLib.getBarHeight() and places
 * getLayoutView() into the content container. The bar and mask views it looks up are the ones the
 * setter methods later change. The setters switch the status bar text mode through StatusBarUtil
 * and, depending on API level, paint either the bar view or the activity window. Setters called
 * before onCreateView find a null bar view and skip painting it.
 */
package com.obrivia.mvp.framelibrary.ui.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.obrivia.mvp.framelibrary.FrameLib
import com.obrivia.mvp.framelibrary.R
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

abstract class BaseBarFragment : BaseFragment() {

    private var rootView: View? = null
    private var barView: View? = null
    private var alphaView: View? = null

    open override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is inflated once and reused when the view is recreated, while the bar and mask
        // references are looked up again each time and the new layout replaces the content.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.base_base_bar, container, false)
        barView = rootView!!.findViewById(R.id.barView)
        alphaView = rootView!!.findViewById(R.id.alphaView)
        // The height comes from FrameLib.getBarHeight() and replaces whatever size the inflated
        // layout gave the bar view.
        barView?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLib.getBarHeight())
        // The mask is resized to match the bar only on API 19 and 20; on other levels it keeps its
        // inflated size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            alphaView?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLib.getBarHeight())
        val layoutView = getLayoutView()
        layoutView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Clearing first matters when the root is reused, since addView would otherwise stack the
        // old content view beside the new one.
        rootView!!.findViewById<LinearLayout>(R.id.llBaseBarContent).apply { removeAllViews() }.addView(layoutView)
        return rootView
    }

    /**
     * Only the text mode changes here: true calls setLightMode and false calls setDarkMode, and
     * the bar background is left alone.
     */
    fun setStatusBarMode(blackText: Boolean) {
        if (blackText) {
            StatusBarUtil.setLightMode(getActivity())
        } else {
            StatusBarUtil.setDarkMode(getActivity())
        }
    }

    /**
     * This does the same mode switch as setStatusBarMode and also sets the bar background. Before
     * onCreateView the bar view is null, so only the mode changes.
     */
    fun setBarViewBGColor(@ColorRes colorID: Int, blackText: Boolean) {
        barView?.setBackgroundResource(colorID)
        if (blackText) {
            StatusBarUtil.setLightMode(getActivity())
        } else {
            StatusBarUtil.setDarkMode(getActivity())
        }
    }

    /**
     * 设置状态栏背景资源
     *
     * @param resourceID  资源ID
     * @param blackText   true:状态栏加半透明黑色遮罩，false:不加遮罩
     */
    fun setBarViewBGResource(@DrawableRes resourceID: Int, blackText: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//4.4   5.0    透明状态栏需要自行处理
            barView?.setBackgroundResource(resourceID)
            if (blackText) {
                alphaView?.visibility = View.VISIBLE
            } else {
                alphaView?.visibility = View.GONE
            }
        } else {
            // On every other API level the drawable goes to the activity window background instead
            // of the bar view, and the mask view is not touched.
            getActivity()?.window?.setBackgroundDrawableResource(resourceID)
            // The status bar colour is set directly only on API 21 and 22; on 23 and above this
            // method leaves it unchanged.
            if (blackText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//5.0
                getActivity()?.window?.statusBarColor = (Color.parseColor("#80000000"))
            } else if (!blackText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//5.0
                getActivity()?.window?.statusBarColor = (Color.parseColor("#00000000"))
            }
        }
    }
}
