/*
 * Data holder whose counts and commissions are all strings defaulting to "0"; reg_time defaults to
 * empty.
 */
package com.ixsato.youxuanvip.bean

data class UserOrderBean(
    var todayPayNum: String = "0",
    var todayCommission: String = "0",
    var thisMonthPayNum: String = "0",
    var thisMonthCommission: String = "0",
    var lastMonthPayNum: String = "0",
    var lastMonthCommission: String = "0",
    var userNum: String = "0",
    var reg_time: String = ""
)
