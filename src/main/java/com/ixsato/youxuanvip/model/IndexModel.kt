/*
 * Holds no state; getCatData returns apiFace.getCat() as it is.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class IndexModel {
    fun getCatData() = HttpConfig.apiFace.getCat()
}
