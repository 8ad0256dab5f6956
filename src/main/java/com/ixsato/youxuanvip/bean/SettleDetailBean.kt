/*
 * Data holder whose four money fields are strings defaulting to "0", plus two date strings.
 */
package com.ixsato.youxuanvip.bean

data class SettleDetailBean(
    var addtime: String = "",
    var earning_date: String = "",
    var earning_money: String = "0",
    var user_money: String = "0",
    var team_money: String = "0",
    var teams_money: String = "0"
)
