/*
 * Data holder of seven strings, each empty unless set.
 */
package com.ixsato.youxuanvip.bean

data class SysMessageListBean(
    var type: String = "",
    var title: String = "",
    var sub_title: String = "",
    var content: String = "",
    var img: String = "",
    var data: String = "",
    var format_addtime: String = ""
)
