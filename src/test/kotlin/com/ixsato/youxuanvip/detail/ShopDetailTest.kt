/*
 * A goods detail's shop link opens ShopDetailActivity, which pages through that seller's goods
 * only. The test adds ten copies of the first goods (same seller, new ids and titles) so the
 * seller has twelve. It checks the shop header, a first page of ten, then a pull up that brings
 * the last two and the end-of-data text, with another seller's goods absent.
 */
package com.ixsato.youxuanvip.detail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.ui.activity.ShopDetailActivity
import com.ixsato.youxuanvip.utils.AppRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopDetailTest : DetailTestBase() {
    /**
     * Depth first, returns the first RecyclerView at or under v, or null when there is none.
     */
    private fun recycler(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { recycler(g.getChildAt(it)) }.firstOrNull() }

    @Test
    fun shopPagesThroughItsSellersGoodsOnly() {
        // ten more goods of the first goods' seller, so that they take two pages
        val first = server.list("goods")[0].asJsonObject
        (1..10).forEach { i -> server.list("goods").add(first.deepCopy().apply { addProperty("id", 2000 + i); addProperty("title", "店铺商品$i") }) }
        AppRoute.goodsJump(listedGoods(1001))
        val detail = started(GoodsDetailActivity::class.java)
        // tvShopGo may not exist until the detail's shop section has loaded.
        waitFor { detail.findViewById<View>(R.id.tvShopGo) != null }
        detail.findViewById<View>(R.id.tvShopGo).performClick()

        val a = started(ShopDetailActivity::class.java)
        // Header from the seller's data: nick, description score and the level icon high.
        assertEquals("优衣小铺", a.findViewById<TextView>(R.id.tvNick).text.toString())
        assertEquals("宝贝描述：4.8", a.findViewById<TextView>(R.id.tvDescribe).text.toString())
        assertEquals(R.mipmap.high, shadowOf(a.findViewById<ImageView>(R.id.imgDescribeDescribe).drawable).createdFromResId)
        val list = recycler(a.findViewById(R.id.recyclerView))!!
        // The first page holds ten of the seller's twelve goods.
        waitFor { list.adapter!!.itemCount == 10 }
        assertTrue(a.texts().any { it.contains("夏季纯棉短袖T恤女宽松百搭") })

        // pulling up at the end loads the next page, the last one
        loadMore(list)
        // The second page adds the last two, which makes twelve.
        waitFor { list.adapter!!.itemCount == 12 }
        // The end text shows that this page was the last one.
        waitFor { a.texts().contains("暂无更多数据") }
        // the seller's goods only: its two own and the ten added
        assertTrue(a.texts().none { it.contains("碎花连衣裙法式复古") })
    }
}
