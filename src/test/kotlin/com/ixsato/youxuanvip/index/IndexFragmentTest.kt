/*
 * Tests of IndexFragment, the home tab: categories become tabs, the first tab's ads and cards,
 * paging until no more data, the server's sort orders, recovery after failed requests, the push
 * badge and a direct check of the goods API. page(i) selects a pager item and finds its fragment
 * by the "android:switcher:<pager id>:<i>" tag. It then waits until the page shows goods or its
 * empty state. goods sums only the GoodItemAdapter parts of the vlayout DelegateAdapter, and cards
 * reads the laid-out cards in adapter order. A 1600dp-tall screen with native graphics lets more
 * of each page lay out at once.
 */
package com.ixsato.youxuanvip.index

import android.content.Intent
import android.graphics.Paint
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.google.gson.JsonObject
import com.ixsato.stubserver.ApiError
import com.ixsato.stubserver.GoodsRoutes
import com.ixsato.stubserver.SysRoutes
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.ui.fragment.IndexFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The home tab, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
class IndexFragmentTest : AppTestBase() {
    /**
     * Set by open; every helper that reads it must run after open.
     */
    private lateinit var index: IndexFragment

    private fun open() {
        index = openTab(IndexFragment::class.java)
        // The pager's adapter is set only once the categories have arrived.
        waitFor { index.view != null && pager().adapter != null }
    }

    private fun pager() = index.view!!.findViewById<ViewPager>(R.id.indexPager)

    /** Shows tab [i] and waits for its first goods. */
    private fun page(i: Int): View {
        pager().currentItem = i
        // the page that the pager shows at i (a tab list loaded again makes a new adapter, which shows the same pages)
        val page = { index.childFragmentManager.findFragmentByTag("android:switcher:${R.id.indexPager}:$i")?.view }
        // Goods plus visible tvNoData views: a total above 0 means the page shows content or its
        // empty state.
        waitFor { page()?.let { goods(it) + all<TextView>(it).count { v -> v.id == R.id.tvNoData && v.isShown } > 0 } == true }
        // Advances 300 more before returning the page.
        advance(300)
        return page()!!
    }

    /**
     * Pre-order list of v and all views under it.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> all(v: View) = views(v).filterIsInstance<T>()

    /**
     * The first RecyclerView on a page is taken as its goods list.
     */
    private fun list(page: View) = all<RecyclerView>(page).first()

    /**
     * Only GoodItemAdapter parts are counted; banners and ad rows sit in other adapters of the
     * same DelegateAdapter.
     */
    private fun goods(page: View) = (list(page).adapter as DelegateAdapter).let { d ->
        (0 until d.adaptersCount).map { d.findAdapterByIndex(it) }.filterIsInstance<GoodItemAdapter>().sumOf { it.itemCount }
    }

    /**
     * The last view added to the window manager is taken as the newest pop-up.
     */
    private fun popup() = Shadow.extract<ShadowWindowManagerImpl>(index.activity!!.windowManager).views.last()

    /**
     * Hidden views are left out, so only text a user could see counts.
     */
    private fun texts(v: View) = all<TextView>(v).filter { it.isShown }.map { it.text.toString() }

    /** The goods cards on screen, in list order. */
    private fun cards(page: View) = list(page).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it.id == R.id.rlContent }.sortedBy { rv.getChildAdapterPosition(it) }
    }

    /** Pulls the list at its top down, as a finger does. */
    private fun pullDown(page: View) = listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
            .forEach { (action, y) -> (list(page).parent as View).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }

    /**
     * State of the SmartRefreshLayout around the list.
     */
    private fun state(page: View) = (list(page).parent as SmartRefreshLayout).state

    /**
     * Price texts in the cards' list order.
     */
    private fun prices(page: View) = cards(page).map { it.findViewById<TextView>(R.id.tvPrice).text.toString() }

    @Test
    fun categoriesBecomeTabsAndFirstTabShowsAdsAndGoods() {
        open()
        val tabs = all<View>(index.view!!.findViewById(R.id.tabBar))
        // A tab is read by its text, or by its content description when it is not a TextView.
        assertEquals(listOf("精选", "女装", "美食", "数码", "家居", "母婴"), tabs.mapNotNull { (it as? TextView)?.text ?: it.contentDescription }.map { it.toString() })
        val first = page(0)
        // The first tab has two banners; a category tab has one (see
        // categoryTabShowsItsGoodsSortedAsTheServerSorts).
        assertEquals(2, all<Banner>(first).size)
        assertTrue(texts(first).containsAll(listOf("9.9包邮", "品牌券", "排行榜", "新人专享", "签到")))
        assertEquals(5, all<ImageView>(first).count { it.id in listOf(R.id.ivIndexAd0, R.id.ivIndexAd1, R.id.ivIndexAd2, R.id.ivIndexAd3, R.id.ivIndexAd4) })
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.llAd).visibility)
        val card = cards(first)[0]
        // The first card's texts in order: title, coupon price, crossed-out old price, coupon,
        // sales and commission.
        assertEquals(listOf("  夏季纯棉短袖T恤女宽松百搭", "19.9", "¥39.9", "20元", "5321人已购", "佣金:12.5元"), texts(card))
        assertTrue(card.findViewById<TextView>(R.id.tvOldPrice).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // The fourth card shows its sales count shortened in W units.
        assertEquals("1.2W人已购", cards(first)[3].findViewById<TextView>(R.id.tvBug).text.toString())
        // the category pop-up turns the pager to the tapped category
        index.view!!.findViewById<View>(R.id.ivClassify).performClick()
        val grid = all<GridView>(popup()).single()
        assertEquals(6, grid.adapter.count)
        // Choosing item 3 in the pop-up turns the pager to item 3.
        grid.performItemClick(null, 3, 0)
        assertEquals(3, pager().currentItem)
    }

    @Test
    fun scrollingToTheEndLoadsPage2AndThenNoMore() {
        open()
        // The total is read from the server, so the loop below works for any number of goods.
        val total = server.list("goods").size()
        val first = page(0)
        assertEquals(10, goods(first))
        loadMore(list(first))
        // Page 2 brings the count up to 20, or to the total when there are fewer.
        waitFor { goods(first) == minOf(total, 20) }
        // Each pull up must add goods until the end text shows.
        while (!texts(first).contains("暂无更多数据")) {
            val shown = goods(first)
            advance(500)
            loadMore(list(first))
            waitFor { goods(first) > shown }
        }
        // after the last page, pulling up asks for nothing more
        advance(500)
        // A pull after the end text.
        loadMore(list(first))
        advance(500)
        // The state stays None, so no load was started.
        assertEquals(RefreshState.None, (list(first).parent as SmartRefreshLayout).state)
        // Every server goods was shown exactly once by the end.
        assertEquals(total, goods(first))
    }

    @Test
    fun categoryTabShowsItsGoodsSortedAsTheServerSorts() {
        open()
        val digital = page(3)
        assertEquals(1, all<Banner>(digital).size)
        assertTrue(texts(digital).containsAll(listOf("9.9包邮", "签到", "综合", "销量", "价格")))
        // Prices in the server's default order for this category.
        assertEquals(listOf("149.0", "69.0", "119.0"), prices(digital))
        // a sort tap also pulls the list's refresh, which asks again: both answers in before the next tap
        val settled = { advance(600); waitFor { (list(digital).parent as SmartRefreshLayout).state == RefreshState.None } }
        // The first price tap sorts ascending and the second descending.
        digital.findViewById<View>(R.id.llPrice).performClick()
        waitFor { prices(digital) == listOf("69.0", "119.0", "149.0") }
        settled()
        digital.findViewById<View>(R.id.llPrice).performClick()
        waitFor { prices(digital) == listOf("149.0", "119.0", "69.0") }
        settled()
        // the sort pop-up lists the server's orders; a choice titles the header and reorders
        digital.findViewById<View>(R.id.llSortOrder).performClick()
        val options = all<RecyclerView>(popup()).single()
        // Advances so the options list binds before it is searched.
        advance(100)
        all<TextView>(options).first { it.text == "最新上架" }.performClick()
        assertEquals("最新上架", digital.findViewById<TextView>(R.id.tvSortOrder).text.toString())
        // Newest-first gives this order for the three goods.
        waitFor { prices(digital) == listOf("119.0", "69.0", "149.0") }
    }

    @Test
    fun firstTabAsksAgainForWhatFailed() {
        // the ads fail from the start and on a pull: the pull ends, so the next one loads the tab
        server.route("GET", "ad") { throw ApiError(500, "服务器繁忙") }
        // The ad route fails from the start, so the first tab opens without its ads.
        open()
        waitFor { index.childFragmentManager.findFragmentByTag("android:switcher:${R.id.indexPager}:0")?.view != null }
        val first = index.childFragmentManager.findFragmentByTag("android:switcher:${R.id.indexPager}:0")!!.view!!
        // A pull while ads still fail: the layout goes to Refreshing and then back to None.
        pullDown(first)
        assertEquals(RefreshState.Refreshing, state(first))
        waitFor { advance(20); state(first) == RefreshState.None }
        // Registers the normal routes again, so the next pull loads the whole tab.
        SysRoutes.register(server)
        pullDown(first)
        waitFor { goods(first) == 10 }
        // page 2 failing once comes on the next pull up
        failOnce("goods") { it.int("p") == 2 }
        // Page 2 fails once here and loads on the pull that follows.
        loadMore(list(first), 2)
        waitFor { goods(first) == minOf(server.list("goods").size(), 20) }
    }

    @Test
    fun sortPopUpOpenedBeforeItsOptionsCameListsThemWhenOpenedAgain() {
        // Sort options fail from the start, so the first taps open an empty pop-up.
        server.route("GET", "search/listorder") { throw ApiError(500, "服务器繁忙") }
        open()
        val women = page(1)
        women.findViewById<View>(R.id.llSortOrder).performClick()
        advance(600)
        women.findViewById<View>(R.id.llSortOrder).performClick()
        // the next category's page asks for the options again
        GoodsRoutes.register(server)
        // Opening the next category asks for the sort options again; this time they arrive.
        page(2)
        waitFor { CommonDataManager.listSort.isNotEmpty() }
        // Back on page 1, the earlier women view is reused and its pop-up now lists the options.
        page(1)
        advance(600)
        women.findViewById<View>(R.id.llSortOrder).performClick()
        val options = all<RecyclerView>(popup()).single()
        advance(100)
        assertTrue(all<TextView>(options).any { it.text == "最新上架" })
    }

    @Test
    fun tappingGoodsOpensDetailWithIt() {
        open()
        // The second card on page 3 is the goods with num_iid 561008.
        cards(page(3))[1].performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, intent.component?.className)
        assertEquals("561008", (intent.getSerializableExtra("goodsInfoBean") as GoodsInfoBean).num_iid)
    }

    @Test
    fun categoryWithoutGoodsShowsEmptyState() {
        open()
        // Category 5 has no goods: tvNoData is shown and the list is hidden.
        val empty = page(5)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tvNoData).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.indexRecycle).visibility)
    }

    @Test
    fun pushMarksMessagesAndOpeningThemClearsTheMark() {
        open()
        val badge = index.view!!.findViewById<View>(R.id.ivMsgNoRead)
        assertEquals(View.GONE, badge.visibility)
        // A pullReceive broadcast with flag "1" shows the badge; sendBroadcast delivers later,
        // hence the advance.
        LocalBroadcastManager.getInstance(index.context!!).sendBroadcast(Intent("com.ixsato.android.pullReceive").putExtra("flag", "1"))
        advance(10)
        assertEquals(View.VISIBLE, badge.visibility)
        // Tapping the message entry hides the badge again.
        index.view!!.findViewById<View>(R.id.flMsg).performClick()
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun serverFiltersSortsAndPagesGoods() {
        val api = HttpConfig.apiFace
        // Calls the goods API with the given filters and returns the ids of one page.
        fun ids(p: Int = 1, cid: Int = 0, order: Int = 0, seller: String = "", ad: String = "0", nick: String = "") =
                api.getGoodsList(p, cid, order, seller, ad, nick).blockingFirst().data!!.list.map { it.id }
        val goods = server.list("goods").map { it.asJsonObject }
        // The server's goods kept by the filter, then cut to page p at 10 per page: p = 2 drops 10
        // and takes the next 10.
        fun expect(p: Int = 1, keep: (JsonObject) -> Boolean) = goods.filter(keep).map { it["id"].asInt }.drop(p * 10 - 10).take(10)
        assertEquals(expect { true }, ids())
        val second = api.getGoodsList(2, 0, 0).blockingFirst().data!!
        // endPage is true when all goods fit in two pages.
        assertEquals(expect(2) { true } to (goods.size <= 20), second.list.map { it.id } to second.endPage)
        assertEquals(expect { g -> g["activity"]?.asJsonArray?.any { it.asString == "99" } == true }, ids(ad = "99"))
        assertEquals(expect { it["seller_id"].asString == "s3001" }, ids(seller = "s3001"))
        assertEquals(expect { it["nick"].asString == "暖家家纺" }, ids(nick = "暖家家纺"))
        // Category 3 under orders 4, 5 and 3 gives three different orders of the same three ids.
        assertEquals(listOf(1009, 1007, 1008), ids(cid = 3, order = 4))
        assertEquals(listOf(1008, 1007, 1009), ids(cid = 3, order = 5))
        assertEquals(listOf(1007, 1009, 1008), ids(cid = 3, order = 3))
    }
}
