package com.ixsato.youxuanvip.face

import android.view.View

interface ScrollViewListener {

    /**
     * x and y are the new scroll position, oldx and oldy the one before.
     */
    fun onScrollChanged(scrollView: View, x: Int, y: Int,oldx:Int,oldy:Int)
}
