/*
 * Tests the Mine tab's extended screens, footprints, favourites, coupons, shop orders, settlements
 * and withdraw records, each opened through MineExtendActivity against the stub server, plus the
 * server's own balance and growth rules. push() stores the newest BaseFragment of the opened
 * activity in screen, and v, rows, texts, click, list and web all read from it, so a test must
 * push (or set screen) before reading. Data is seeded by adding rows to the server's user_goods
 * table, and results are checked both on screen and in that table through lids().
 */
package com.ixsato.youxuanvip.account

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.google.gson.JsonParser
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.ui.activity.AppAdManagerActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The Mine tab's extended screens, each pushed as MineExtendActivity pushes it (its host until that activity is in the build). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class AccountTest : AppTestBase() {
    /**
     * The page under test; push() sets it, and the shop-order test points it at the ad screen.
     */
    private lateinit var screen: BaseFragment

    /** The screen of [type] in MineExtendActivity, as the Mine tab opens it. */
    private fun push(type: String) {
        // The last BaseFragment in the manager is taken as the page just opened; the type check
        // passes over any other fragments.
        screen = openExtend(type).supportFragmentManager.fragments.last { it is BaseFragment } as BaseFragment
    }

    /**
     * The WebView is found inside the progress view's subtree; its shadow records what the page
     * loaded.
     */
    private fun web() = shadowOf(v<View>(R.id.pbProgesss).findViewById<WebView>(R.id.webView))

    private fun <T : View> v(id: Int): T = screen.view!!.findViewById(id)

    /** The shown views with this id, top to bottom, and their texts. */
    private fun rows(id: Int): List<View> = ArrayList<View>().also { out ->
        fun walk(v: View) {
            // isShown needs the view and every ancestor visible, so rows under a gone parent are
            // left out.
            if (v.id == id && v.isShown) out.add(v)
            // Depth first, a parent before its children in child order, so the result follows
            // layout order.
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(screen.view!!)
    }

    private fun texts(id: Int) = rows(id).map { (it as TextView).text.toString().trim() }

    private fun click(id: Int) {
        // Each click first runs 600 ms of clock, so pending work has fallen due before the tap.
        advance(600)
        v<View>(id).performClick()
    }

    /** The list inside the history's refresh layout. */
    private fun list() = (v<ViewGroup>(R.id.rvHistory).getChildAt(0) as ViewGroup).run { (0 until childCount).map { getChildAt(it) } }.filterIsInstance<RecyclerView>().single()

    /**
     * Throws if the goods table has no row with that id.
     */
    private fun title(id: Int) = server.list("goods").map { it.asJsonObject }.first { it["id"].asInt == id }["title"].asString

    /**
     * The lids of user 1's user_goods rows of one type, type 1 being footprints as viewed() writes
     * them.
     */
    private fun lids(type: Int) = server.list("user_goods").map { it.asJsonObject }.filter { it["uid"].asInt == 1 && it["type"].asInt == type }.map { it["lid"].asInt }.toSet()

    /** A footprint as goods detail records it. */
    private fun viewed(lid: Int, id: Int, daysAgo: Long) = server.list("user_goods").add(JsonParser.parseString(
            """{"lid":$lid,"uid":1,"type":1,"id":$id,"gtype":1,"addtime":"${LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))}"}"""))

    @Test
    fun footprintsNewestFirstThenDeleteChosen() {
        // Added out of order: lid 11 today, 12 yesterday, 10 two days ago; the stub data's own
        // footprint, lid 2 for goods 1007, makes a fourth.
        viewed(10, 1003, 2); viewed(11, 1001, 0); viewed(12, 1002, 1)
        signIn(1)
        push("history")
        waitFor { texts(R.id.tvTitle).size == 4 }
        assertEquals("我的足迹", texts(R.id.tvTitleText)[0])
        // Newest first: 1001 today, 1002, 1003, then the stub's 1007.
        assertEquals(listOf(1001, 1002, 1003, 1007).map(::title), texts(R.id.tvTitle))
        click(R.id.tvEdit)
        waitFor { rows(R.id.cbChoice).size == 4 }
        // Choosing the top two removes lids 11 and 12, leaving 2 and 10 on the server.
        rows(R.id.cbChoice).take(2).forEach { it.performClick() }
        click(R.id.tvDelete)
        waitFor { lids(1) == setOf(2, 10) && texts(R.id.tvTitle).size == 2 }
        click(R.id.tvEdit)
        waitFor { rows(R.id.cbChoice).size == 2 }
        // The first remaining row is 1003, lid 10, so only lid 2 stays.
        rows(R.id.cbChoice)[0].performClick()
        click(R.id.tvDelete)
        waitFor { lids(1) == setOf(2) && texts(R.id.tvTitle) == listOf(title(1007)) }
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    fun scrolledFootprintsKeepTheirChoiceAndDateHeaders() {
        (0 until 9).forEach { viewed(20 + it, 1001 + it % 3, it / 2L) }
        // Nine footprints above, lids 20 to 28, goods cycling 1001 to 1003; it / 2 gives days
        // 0,0,1,1,2,2,3,3,4.
        signIn(1)
        push("history")
        waitFor { texts(R.id.tvTitle).isNotEmpty() }
        click(R.id.tvEdit)
        waitFor { rows(R.id.cbChoice).isNotEmpty() }
        // One row is chosen before scrolling; the final check shows it was lid 21, so the choice
        // must survive the scroll away and back.
        rows(R.id.cbChoice)[0].performClick()
        val rv = list()
        // Scrolling 30 times 120 px down and 30 times 60 px back rebinds rows from recycled views
        // before choice and headers are checked.
        repeat(30) { rv.scrollBy(0, 120); advance(16) }
        repeat(30) { rv.scrollBy(0, -60); advance(16) }
        // Newest first: two rows a day, then the 1007 footprint of 2024; a header where the day changes.
        val days = listOf(0, 0, 1, 1, 2, 2, 3, 3, 4, 9)
        (0 until rv.childCount).map { rv.getChildAt(it) }.forEach { row ->
            val p = rv.getChildAdapterPosition(row)
            // A row shows its date only at position 0 or where its day differs from the row above:
            // position 2 (day 1 after day 0) shows one, position 3 does not.
            assertEquals("row $p", p == 0 || days[p] != days[p - 1], row.findViewById<View>(R.id.tvDate).visibility == View.VISIBLE)
        }
        click(R.id.tvDelete)
        // Only lid 21 is gone; the stub's lid 2 and the eight other new rows stay.
        waitFor { lids(1) == setOf(2, 20) + (22..28) }
    }

    @Test
    fun deletingEveryFootprintAfterMoreLoadedEmptiesTheList() {
        (10..20).forEach { viewed(it, 1001, 1) }
        // Eleven new footprints plus the stub's make twelve; the first page holds ten, and one
        // load-more brings the other two.
        signIn(1)
        push("history")
        waitFor { list().adapter!!.itemCount == 10 }
        loadMore(list())
        waitFor { list().adapter!!.itemCount == 12 }
        click(R.id.tvEdit)
        // Choosing all after the second page loaded must cover all twelve, the stub's footprint
        // included, leaving none on the server.
        click(R.id.cbAll)
        click(R.id.tvDelete)
        waitFor { lids(1).isEmpty() && list().adapter!!.itemCount == 0 }
    }

    @Test
    fun deleteWithNoneChosenAsksForAChoice() {
        signIn(1)
        push("history")
        waitFor { texts(R.id.tvTitle).size == 1 }
        click(R.id.tvEdit)
        click(R.id.tvDelete)
        // With nothing chosen, delete only shows a prompt and the server keeps the single stub
        // footprint.
        assertEquals("请您先选择需要删除的商品", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(2), lids(1))
    }

    @Test
    fun favouritesAndCouponsListTheirs() {
        signIn(1)
        push("coupon")
        waitFor { texts(R.id.tvTitle) == listOf(title(1010)) }
        assertEquals("已领优惠券", texts(R.id.tvTitleText)[0])
        // A second push opens a fresh MineExtendActivity and replaces screen with its page.
        push("collect")
        waitFor { texts(R.id.tvTitle) == listOf(title(1004)) }
        click(R.id.tvEdit)
        click(R.id.cbAll)
        click(R.id.tvDelete)
        waitFor { v<View>(R.id.llNoData).visibility == View.VISIBLE }
        // Deleting every favourite clears type 0 for user 1, while the type 2 row, lid 3, stays.
        assertEquals(emptySet<Int>(), lids(0))
        assertEquals(setOf(3), lids(2))
    }

    @Test
    fun shopOrdersShowAfterTheShopSignIn() {
        AlibcLogin::class.java.getDeclaredField("mSession").apply { isAccessible = true }.set(AlibcLogin.getInstance(), null)
        signIn(1)
        push("tbOrder")
        assertEquals(View.VISIBLE, v<View>(R.id.llLogin).visibility)
        // Before the shop sign-in, the WebView has loaded no page data.
        assertEquals(null, web().lastLoadDataWithBaseURL)
        click(R.id.tvLogin)
        waitFor { web().lastLoadDataWithBaseURL != null }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, v<View>(R.id.llLogin).visibility)
        assertTrue(web().lastLoadDataWithBaseURL.data.contains("我的订单 · 全部"))
        // a shop-page ad opens its page in the same screen
        AppRoute.adJump(AdItemBean(types = "taobaourl").apply { title = "活动"; data = "https://s.example/a?pid={pid}" })
        // The ad opens in an AppAdManagerActivity, whose page becomes screen so that web() reads
        // its WebView.
        screen = started(AppAdManagerActivity::class.java).supportFragmentManager.fragments.last { it is BaseFragment } as BaseFragment
        // The {pid} placeholder in the ad's link is replaced before the page is loaded.
        assertEquals("https://s.example/a?pid=mm_1_2_3", web().lastLoadedUrl)
    }

    @Test
    fun settlementListsTheUsersSettlements() {
        signIn(1)
        push("settleDetail")
        // Four settlements, the first dated today; amounts are checked in list order and team
        // earnings on the second row.
        waitFor { texts(R.id.tvJsje).size == 4 }
        assertEquals("结算时间:" + LocalDate.now(), texts(R.id.tvTime)[0])
        assertEquals(listOf("4.00", "2.00", "8.80", "3.30").map { "结算金额:$it" }, texts(R.id.tvJsje))
        assertEquals("团队收益:2.00", texts(R.id.tvTeamEarn)[1])
    }

    @Test
    fun withdrawRecordTabsFilterByStatus() {
        signIn(2)
        push("withDrawRecord")
        // User 2 has two withdrawals; the review tab keeps only the one under review.
        waitFor { texts(R.id.tvRecordMoney) == listOf("￥50.00", "￥100.00") }
        click(R.id.tvTabReview)
        waitFor { texts(R.id.tvRecordMoney) == listOf("￥50.00") }
        assertEquals(listOf("审核中"), texts(R.id.tvRecordStatus))
        click(R.id.tvTabSuccess)
        waitFor { texts(R.id.tvRecordStatus) == listOf("成功") }
    }

    @Test
    fun serverKeepsBalanceGrowthAndRecordsRules() {
        signIn(1)
        val api = HttpConfig.apiFace
        // 56.81 is one cent above the 56.80 balance, so the server refuses it and the balance
        // stays unchanged.
        assertEquals("余额不足", api.withdrawal("56.81").blockingFirst().msg)
        assertEquals("56.80", server.list("users")[0].asJsonObject["money"].asString)
        assertEquals("成长值不足", api.upteam().blockingFirst().msg)
        // Raising growup_num to 7000 passes the 6000 level that growup() reports, after which
        // upteam succeeds and sets is_team.
        server.list("users")[0].asJsonObject.addProperty("growup_num", "7000")
        assertEquals(6000, api.growup().blockingFirst().data!!.growthValue)
        assertEquals(1, api.upteam().blockingFirst().data!!.is_team)
        api.delgoods(2, "0").blockingFirst()
        // After delgoods(2, "0"), user 1 has no type 2 rows, while types 0 and 1 keep theirs.
        assertEquals(listOf(setOf(1), setOf(2), emptySet<Int>()), listOf(lids(0), lids(1), lids(2)))
    }
}
