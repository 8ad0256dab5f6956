/*
 * Helpers for the goods, share and shop tests: fetching a listed goods through the app's API
 * client, collecting visible text and reading the stub server's user_goods records.
 */
package com.ixsato.youxuanvip.detail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.http.HttpConfig

/** Goods as the home tab's `goods` list hands them on, and the screens ARouter starts from them. */
abstract class DetailTestBase : AppTestBase() {
    /**
     * Looks only at the first unfiltered page; if id is not on it, first throws.
     */
    fun listedGoods(id: Int): GoodsInfoBean =
            HttpConfig.apiFace.getGoodsList(1, 0, 0).blockingFirst().data!!.list.first { it.id == id }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.texts() = texts(window.decorView)

    /**
     * Ids from user_goods for one user and record type; the tests read 0 after favouriting, 1
     * after viewing and 2 after buying.
     */
    fun records(uid: Int, type: Int) = server.list("user_goods").map { it.asJsonObject }
            .filter { it["uid"].asInt == uid && it["type"].asInt == type }.map { it["id"].asInt }
}
