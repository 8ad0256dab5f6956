/*
 * A titled, typed group of ScreenItemBean options; every field defaults to empty.
 */
package com.ixsato.android.bean

data class ScreenBean(
    var title: String = "",
    var type: String = "",
    var list: ArrayList<ScreenItemBean> = ArrayList()
)
