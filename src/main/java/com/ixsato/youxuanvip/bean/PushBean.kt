/*
 * Holds a list of nested Item entries, each with type, title and state.
 */
package com.ixsato.youxuanvip.bean

data class PushBean(
    var list: ArrayList<Item> = ArrayList()
) {
    data class Item(
        var type: String = "",
        var title: String = "",
        var state: Int = 0
    )
}
