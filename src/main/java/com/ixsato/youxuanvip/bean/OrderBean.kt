/*
 * Data holder: amounts are strings defaulting to "0", while create_time and earning_time are Long
 * values starting at 0.
 */
package com.ixsato.youxuanvip.bean

data class OrderBean(
    var trade_id: String = "",
    var title: String = "",
    var pic: String = "",
    var pay_price: String = "0",
    var user_money: String = "0",
    var source_name: String = "",
    var status: Int = 0,
    var create_time: Long = 0L,
    var earning_time: Long = 0L
)
