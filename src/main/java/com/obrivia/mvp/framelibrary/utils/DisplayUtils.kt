/*
 * Converts dp to whole pixels by screen density, rounding half up; a null context counts density
 * 1.
 */
package com.obrivia.mvp.framelibrary.utils

import android.content.Context

object DisplayUtils {
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }
}
