/*
 * Data holder of three strings, each defaulting to empty.
 */
package com.ixsato.youxuanvip.bean

data class HotSearchBean(
    var title: String = "",
    var img: String = "",
    var data: String = ""
)
