package com.ixsato.youxuanvip.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Money input: digits with at most two decimals, no leading zeros, up to MAX_VALUE.
 */
class CashierInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty()) return null
        return if (PATTERN.matches(result) && result.toDouble() <= MAX_VALUE) null else ""
    }

    companion object {
        private val PATTERN = Regex("^(0|[1-9]\\d*)(\\.\\d{0,2})?$")
        private const val MAX_VALUE = 1000000.0
    }
}
