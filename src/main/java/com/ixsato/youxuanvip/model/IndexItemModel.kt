/*
 * Stateless pass-through to HttpConfig.apiFace.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class IndexItemModel {
    fun getAdData() = HttpConfig.apiFace.getAd()

    /**
     * type defaults to "0" and is sent as the named activity argument.
     */
    fun getGoodsListData(p: Int, cid: Int, order: Int, type: String = "0") =
        HttpConfig.apiFace.getGoodsList(p, cid, order, activity = type)

    fun listOrder() = HttpConfig.apiFace.listOrder()
}
