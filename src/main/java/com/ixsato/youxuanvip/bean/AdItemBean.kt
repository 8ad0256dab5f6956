/*
 * Adds types, img and small_title to the inherited JumpCommonBean fields.
 */
package com.ixsato.youxuanvip.bean

data class AdItemBean(
    var types: String = "",
    var img: String = "",
    var small_title: String = ""
) : JumpCommonBean()
