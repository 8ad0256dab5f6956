package com.obrivia.mvp.framelibrary.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.obrivia.mvp.framelibrary.FrameLib

object StatusBarUtil {
    /** Dark status bar text, for a light bar. */
    fun setLightMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status bar text, for a dark bar. */
    fun setDarkMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Content drawn under a fully transparent status bar; the offset view, if any, moves below it. */
    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        needOffsetView?.setPadding(0, FrameLib.getBarHeight(), 0, 0)
    }

    /** As above, under a translucent status bar. */
    fun setTranslucentForImageViewInFragment(activity: Activity, needOffsetView: View?) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        needOffsetView?.setPadding(0, FrameLib.getBarHeight(), 0, 0)
    }

}
