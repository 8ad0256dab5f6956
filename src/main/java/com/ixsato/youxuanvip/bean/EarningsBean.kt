package com.ixsato.youxuanvip.bean

//收益
data class EarningsBean(
    var money: String = "0",
    var tabLastMonth: String = "0",
    var tabThisMonth: String = "0",
    var tabAll: String = "0",
    var todayEstimate: String = "0",
    var thisMonthEstimate: String = "0",
    var today: EarningsItemBean = EarningsItemBean(),
    var yesterday: EarningsItemBean = EarningsItemBean(),
    var thisMonth: EarningsItemBean = EarningsItemBean(),
    var lastMonth: EarningsItemBean = EarningsItemBean()
)
