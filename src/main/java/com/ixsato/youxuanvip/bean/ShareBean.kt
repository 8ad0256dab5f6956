/*
 * Data holder read by ShareDialog: link, remark, desc and pic build a shared web page.
 */
package com.ixsato.youxuanvip.bean

data class ShareBean(
    var pic: String = "",
    var pic_list: ArrayList<String> = ArrayList(),
    var desc: String = "",
    var remark: String = "",
    var commission_money: String = "0",
    var all: String = "",
    var link: String = "",
    var commission: String = "",
    var no: String = ""
)
