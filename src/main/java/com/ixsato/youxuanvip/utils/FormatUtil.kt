/*
 * Formats counts above 10000 as tens of thousands with one decimal and a W suffix, e.g. 15500
 * becomes 1.55 and then "1.6W"; 10000 or less stays plain.
 */
package com.ixsato.youxuanvip.utils

import java.math.BigDecimal
import java.math.RoundingMode

class FormatUtil {
    companion object {
        fun formatNumToW(number: Int):String {
            if (number > 10000) {
                val result = (number / 10000.0).toString()
                val bigDecimal = BigDecimal(result)
                        .setScale(1, RoundingMode.HALF_UP)

                return "${bigDecimal}W"
            }
            return "$number"
        }
    }
}
