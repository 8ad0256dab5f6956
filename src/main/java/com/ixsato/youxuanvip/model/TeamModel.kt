/*
 * Forwards two team requests to the shared API: members by keyword and page, and one user's
 * profit.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class TeamModel {
    fun teamuser(siteType: Int, keyword: String, p: Int) = HttpConfig.apiFace.teamuser(siteType, keyword, p)

    fun teamProfit(siteType: Int, userId: Int) = HttpConfig.apiFace.teamprofit(siteType, userId)
}
