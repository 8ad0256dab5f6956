package com.ixsato.youxuanvip.utils

class FilterUtils {
    companion object {
        private val BLANK = Regex("\\s*|\t|\r|\n")
        private val EMOJI = Regex("[\\x{1F000}-\\x{1FAFF}]|[\\x{2600}-\\x{27BF}]|[\\x{FE0F}\\x{200D}]")

        fun replaceBlank(str: String): String = str.replace(BLANK, "")

        fun filterEmoji(str: String): String = str.replace(EMOJI, "")
    }
}
