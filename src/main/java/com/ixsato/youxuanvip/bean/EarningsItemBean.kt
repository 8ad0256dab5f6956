/*
 * Holds one period's payment counts and commissions, split into own, team and team-subsidy pairs.
 */
package com.ixsato.youxuanvip.bean

import java.io.Serializable

/**
 * Serializable, so instances can go through Java serialization; numbers are kept as strings
 * defaulting to "0".
 */
data class EarningsItemBean(
    var ownPayNum: String = "0",
    var ownCommission: String = "0",
    var teamPayNum: String = "0",
    var teamCommission: String = "0",
    var teamSubsidyPayNum: String = "0",
    var teamSubsidyCommission: String = "0"
) : Serializable
