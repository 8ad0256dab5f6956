/*
 * Data holder of four strings and an int num starting at 0.
 */
package com.ixsato.youxuanvip.bean

data class MessageBean(
    var type: String = "",
    var title: String = "",
    var img: String = "",
    var content: String = "",
    var num: Int = 0
)
