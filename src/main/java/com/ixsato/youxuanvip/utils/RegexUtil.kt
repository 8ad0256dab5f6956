package com.ixsato.youxuanvip.utils

class RegexUtil {
    companion object {
        private val PHONE = Regex("^1[3-9]\\d{9}$")
        private val INVITE_CODE = Regex("^[A-Za-z0-9]{8}$")

        fun regexPhone(phone: String): Boolean = PHONE.matches(phone)

        fun regexInviteCode(code: String): Boolean = INVITE_CODE.matches(code)
    }
}
