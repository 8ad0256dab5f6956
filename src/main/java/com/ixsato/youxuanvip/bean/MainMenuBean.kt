/*
 * Data holder mixing int resource ids with nullable strings; login defaults to false.
 */
package com.ixsato.youxuanvip.bean

data class MainMenuBean(
    var resId: Int = 0,
    var resPressId: Int = 0,
    var img: String? = null,
    var title: String = "",
    var activeImg: String? = null,
    var type: String? = null,
    var data: String? = null,
    var login: Boolean = false
)
