package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView that shows every row at once and never scrolls itself.
 */
class NoScrollGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
