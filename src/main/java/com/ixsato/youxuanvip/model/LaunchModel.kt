/*
 * Issues the same getAd call that IndexItemModel uses, adding nothing of its own.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class LaunchModel {
    fun getAdData() = HttpConfig.apiFace.getAd()
}
