/*
 * Data holder of four strings: title, img, type and data.
 */
package com.ixsato.youxuanvip.bean

data class TabBean(
    var title: String = "",
    var img: String = "",
    var type: String = "",
    var data: String = ""
)
