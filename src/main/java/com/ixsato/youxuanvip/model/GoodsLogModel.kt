/*
 * Forwards list and delete calls to HttpConfig.apiFace unchanged, keeping no state.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class GoodsLogModel {
    fun goodsLog(type: Int, p: Int) = HttpConfig.apiFace.getGoodslog(type, p)

    fun delGood(type: Int, lid: String) = HttpConfig.apiFace.delgoods(type, lid)
}
