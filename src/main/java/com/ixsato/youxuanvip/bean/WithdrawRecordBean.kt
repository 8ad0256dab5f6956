/*
 * Data holder: money is a string defaulting to "0", status an int.
 */
package com.ixsato.youxuanvip.bean

data class WithdrawRecordBean(
    var money: String = "0",
    var status: Int = 0,
    var remark: String = "",
    var addtime: String = ""
)
