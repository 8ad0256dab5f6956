/*
 * Forwards to HttpConfig.apiFace; the properties have getters, so each read issues a new call
 * rather than returning a stored one.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class MineModel {
    val notice get() = HttpConfig.apiFace.getNotice()

    val userNav get() = HttpConfig.apiFace.getUserNav()

    /**
     * Renames the getter to userEarnings for Java, because getUserEarnings() below already takes
     * that JVM name; both return the same call.
     */
    @get:JvmName("userEarnings")
    val userEarnings get() = getUserEarnings()

    fun getUserEarnings() = HttpConfig.apiFace.getEarnings()

    fun about() = HttpConfig.apiFace.about()

    fun withdrawal(money: String) = HttpConfig.apiFace.withdrawal(money)

    fun invite() = HttpConfig.apiFace.invite()

    fun invitepic(picId: Int, type: String) = HttpConfig.apiFace.invitepic(picId, type)

    fun themePicList(type: Int) = HttpConfig.apiFace.sharethemeList(type)
}
