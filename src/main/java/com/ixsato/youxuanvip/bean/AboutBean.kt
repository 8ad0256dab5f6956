/*
 * Mutable data holder whose fields default to empty, false or an empty list.
 */
package com.ixsato.youxuanvip.bean

data class AboutBean(
    var logo: String = "",
    var name: String = "",
    var updata: Boolean = false,
    var newv: String = "",
    var url: String = "",
    var list: ArrayList<PicBean> = ArrayList()
)
