/*
 * Adds types, text and msg_id to JumpCommonBean's inherited fields.
 */
package com.ixsato.youxuanvip.bean

data class PullReceivedBean(
    var types: String = "",
    var text: String = "",
    var msg_id: String = ""
) : JumpCommonBean()
