/*
 * Data holder with a boolean updata flag plus three strings.
 */
package com.ixsato.youxuanvip.bean

data class VersionBean(
    var updata: Boolean = false,
    var msg: String = "",
    var newv: String = "",
    var url: String = ""
)
