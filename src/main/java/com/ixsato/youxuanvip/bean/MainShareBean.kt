/*
 * Data holder whose click_num is a string defaulting to "0" and pic_list an empty list.
 */
package com.ixsato.youxuanvip.bean

data class MainShareBean(
    var sid: Int = 0,
    var nickname: String = "",
    var headimg: String = "",
    var content: String = "",
    var img: String = "",
    var pic_list: ArrayList<String> = ArrayList(),
    var click_num: String = "0",
    var addtime: String = ""
)
