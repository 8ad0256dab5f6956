/*
 * Data holder; isChoosed is a mutable flag that starts false.
 */
package com.ixsato.youxuanvip.bean

data class CatBean(
    var cid: Int = 0,
    var title: String = "",
    var img: String = "",
    var dir_img: String = "",
    var isChoosed: Boolean = false
)
