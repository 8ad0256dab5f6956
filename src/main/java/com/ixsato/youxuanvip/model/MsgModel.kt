/*
 * Stateless forwarder to HttpConfig.apiFace; setopen passes type and state to setOpen in that
 * order.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class MsgModel {
    fun pushTab() = HttpConfig.apiFace.pushTabs()

    fun pushList(type: String, p: Int) = HttpConfig.apiFace.pushList(type, p)

    fun read(type: String) = HttpConfig.apiFace.read(type)

    fun open() = HttpConfig.apiFace.open()

    fun setopen(type: String, state: Int) = HttpConfig.apiFace.setOpen(type, state)
}
