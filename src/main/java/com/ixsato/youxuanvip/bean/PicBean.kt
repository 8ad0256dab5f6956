/*
 * Data holder with an int pic_id and three strings.
 */
package com.ixsato.youxuanvip.bean

data class PicBean(
    var pic_id: Int = 0,
    var pic: String = "",
    var img: String = "",
    var title: String = ""
)
