/*
 * Data holder pairing a title with a url, both empty by default.
 */
package com.ixsato.youxuanvip.bean

data class NoticeBean(
    var title: String = "",
    var url: String = ""
)
