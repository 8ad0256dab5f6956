package com.ixsato.youxuanvip.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.http.HttpConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Goods as the home tab's `goods` list hands them on, and the screens ARouter starts from them. */
abstract class DetailTestBase : AppTestBase() {
    fun listedGoods(id: Int): GoodsInfoBean =
            HttpConfig.apiFace.getGoodsList(1, 0, 0).blockingFirst().data!!.list.first { it.id == id }

    fun <T : Activity> started(cls: Class<T>): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assert(intent.component!!.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.texts() = texts(window.decorView)

    fun records(uid: Int, type: Int) = server.list("user_goods").map { it.asJsonObject }
            .filter { it["uid"].asInt == uid && it["type"].asInt == type }.map { it["id"].asInt }
}
