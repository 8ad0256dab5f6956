/*
 * Data holder pairing a url with an openApp string.
 */
package com.ixsato.youxuanvip.bean

data class UrlBean(
    var url: String = "",
    var openApp: String = ""
)
