/*
 * Forwards to apiFace; getGoodsList passes type as the named activity argument.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class RankingModel {
    fun getTab(type: String) = HttpConfig.apiFace.getActivityCat(type)

    fun getGoodsList(p: Int, cid: Int, order: Int, type: String) =
        HttpConfig.apiFace.getGoodsList(p, cid, order, activity = type)
}
