/*
 * Serializable tree node: list nests further ShareTabBean entries of the same shape.
 */
package com.ixsato.youxuanvip.bean

import java.io.Serializable

data class ShareTabBean(
    var title: String = "",
    var type: Int = 0,
    var channel: String = "",
    var list: ArrayList<ShareTabBean> = ArrayList()
) : Serializable
