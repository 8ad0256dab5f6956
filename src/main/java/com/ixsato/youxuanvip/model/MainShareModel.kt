/*
 * Forwards tab, list, detail and click requests to HttpConfig.apiFace, passing the arguments in
 * the order received.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class MainShareModel {
    fun getTabs() = HttpConfig.apiFace.getShareTabs()

    fun getList(p: Int, type: Int, channel: String, order: Int) =
        HttpConfig.apiFace.getMainShareList(p, type, channel, order)

    fun getShareData(sid: Int) = HttpConfig.apiFace.getShareData(sid)

    fun shareClick(sid: Int) = HttpConfig.apiFace.click(sid)
}
