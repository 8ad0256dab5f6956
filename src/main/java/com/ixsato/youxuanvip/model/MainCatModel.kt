/*
 * Stateless; catList returns apiFace.catList() with nothing added.
 */
package com.ixsato.youxuanvip.model

import com.ixsato.youxuanvip.http.HttpConfig

class MainCatModel {
    fun catList() = HttpConfig.apiFace.catList()
}
