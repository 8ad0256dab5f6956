/*
 * Three argument-free requests forwarded to HttpConfig.apiFace, with no state kept.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class MainModel {
    fun getNav() = HttpConfig.apiFace.getNav()

    fun getVersion() = HttpConfig.apiFace.getVersion()

    fun getUserInfo() = HttpConfig.apiFace.getUserInfo()
}
