package com.ixsato.youxuanvip.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Timestamps from the API are Unix seconds, as numbers or numeric strings.
 */
class TimeUtils {
    companion object {
        private fun format(pattern: String, seconds: Long): String =
                SimpleDateFormat(pattern, Locale.CHINA).format(Date(seconds * 1000))

        private fun seconds(time: String): Long = time.trim().toLongOrNull() ?: 0L

        fun getMD(time: String): String = format("MM月dd日", seconds(time))

        fun getYMD(time: String): String = format("yyyy-MM-dd", seconds(time))

        fun getDateYMD(time: String): String = format("yyyy.MM.dd", seconds(time))

        fun getYMDHM(time: Long): String = format("yyyy-MM-dd HH:mm", time)
    }
}
