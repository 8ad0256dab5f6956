package com.ixsato.youxuanvip.face

import android.view.View

interface ScrollViewListener {

    /**
     * x and y come before oldx and lody; keep this order when forwarding.
     */
    fun onScrollChanged(scrollView: View, x: Int, y: Int,oldx:Int,lody:Int)
}
