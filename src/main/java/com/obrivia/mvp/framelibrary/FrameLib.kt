package com.obrivia.mvp.framelibrary

import android.content.Context

object FrameLib {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * The status bar's height in pixels, 0 where the system names none.
     */
    fun getBarHeight(): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
