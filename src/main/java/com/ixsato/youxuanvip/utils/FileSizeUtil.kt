package com.ixsato.youxuanvip.utils

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class FileSizeUtil {
    companion object {
        /**
         * Deletes everything inside the folder and keeps the folder itself.
         */
        fun deleteShareFile(file: File) {
            file.listFiles()?.forEach {
                if (it.isDirectory) deleteShareFile(it)
                it.delete()
            }
        }

        fun getFolderSize(file: File): Long =
                if (file.isDirectory) file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L else file.length()

        fun getFormatSize(size: Long): String {
            val units = arrayOf("B", "KB", "MB", "GB")
            var value = size.toDouble()
            var unit = 0
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            return BigDecimal(value).setScale(if (unit == 0) 0 else 2, RoundingMode.HALF_UP).toPlainString() + units[unit]
        }
    }
}
