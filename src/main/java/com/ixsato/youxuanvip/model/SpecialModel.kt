/*
 * Fetches the activity categories of one type through the shared API.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class SpecialModel {
    fun getActivityCat(type: String) = HttpConfig.apiFace.getActivityCat(type)
}
