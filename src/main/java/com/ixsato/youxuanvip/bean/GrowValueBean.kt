/*
 * Data holder with two int values, an image and a TabBean list.
 */
package com.ixsato.youxuanvip.bean

data class GrowValueBean(
    var growthValue: Int = 0,
    var levelValue: Int = 0,
    var levelImg: String = "",
    var list: ArrayList<TabBean> = ArrayList()
)
