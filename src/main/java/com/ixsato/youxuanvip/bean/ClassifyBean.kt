/*
 * Data holder; type defaults to the string "0" and viewType to 0.
 */
package com.ixsato.youxuanvip.bean

data class ClassifyBean(
    var title: String = "",
    var subTitle: String = "",
    var type: String = "0",
    var active: Boolean = false,
    var viewType: Int = 0
)
