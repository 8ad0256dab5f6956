/*
 * Stateless; getListData sends its four arguments to getOrder in the same order.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class OrderModel {
    fun getTabs() = HttpConfig.apiFace.ordertabs()

    fun getListData(siteType: Int, orderType: String, status: Int, p: Int) =
        HttpConfig.apiFace.getOrder(siteType, orderType, status, p)
}
