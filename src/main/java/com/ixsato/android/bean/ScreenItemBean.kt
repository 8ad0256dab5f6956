/*
 * One option as SortAdapter uses it: the title is drawn, data is passed on a tap, and isActive
 * picks the colour.
 */
package com.ixsato.android.bean

data class ScreenItemBean(
    var title: String = "",
    var data: String = "",
    var isActive: Boolean = false
)
