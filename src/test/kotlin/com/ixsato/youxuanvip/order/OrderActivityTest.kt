/*
 * Tests the orders screen, OrderActivity, against the server's orders table: five status tabs in a
 * ViewPager, the site filter, the switch between my orders and team orders, paging and guest
 * handling. Each tab's OrderItemFragment is checked by binding its list rows into pipe-joined
 * strings. The first field is compared with "订单号：" plus each expected order's trade_id. Site and
 * team choices carry across tabs, so one pick is checked on several pages in turn.
 */
package com.ixsato.youxuanvip.order

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.OrderPagerAdapter
import com.ixsato.youxuanvip.ui.activity.OrderActivity
import com.ixsato.youxuanvip.ui.fragment.OrderItemFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class OrderActivityTest : AppTestBase() {
    private lateinit var activity: OrderActivity

    /** Opens the orders screen through its route, as Mine → 我的订单 does. */
    private fun open() {
        ARouter.getInstance().build("/youxuanvip/order").navigation()
        // The route's navigation is expected to start the activity, and its intent is popped here
        // so the activity gets the route's extras.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        activity = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
    }

    private fun <T : View> v(id: Int) = activity.findViewById<T>(id)
    private fun pager() = v<ViewPager>(R.id.orderPager)
    /**
     * The cast assumes every page is an OrderItemFragment, and callers use page(i).view!!, which
     * throws while that page has no view.
     */
    private fun page(i: Int) = (pager().adapter as OrderPagerAdapter).getItem(i) as OrderItemFragment
    /**
     * Depth-first search in child order that also tests the root. It returns null when nothing
     * matches. rvOrder's view is searched rather than cast, so this works whether that id sits on
     * the RecyclerView itself or on a view around it.
     */
    private fun <T> find(view: View, cls: Class<T>): T? = if (cls.isInstance(view)) cls.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), cls) }.firstOrNull() }
    private fun noData(i: Int) = page(i).view!!.findViewById<View>(R.id.llNoData).visibility == View.VISIBLE

    /** The rows of page i as its adapter binds them: number|state|title|pay|earn|source|time. */
    private fun rows(i: Int): List<String> {
        val rv = find(page(i).view!!.findViewById(R.id.rvOrder), RecyclerView::class.java)!!
        val a = rv.adapter!!
        return (0 until a.itemCount).map { p ->
            val h = a.createViewHolder(rv, a.getItemViewType(p)).also { a.bindViewHolder(it, p) }
            listOf(R.id.tvOrderNum, R.id.tvState, R.id.tvTitle, R.id.tvPay, R.id.tvGetMoney, R.id.tvSource, R.id.tvTime)
                    .joinToString("|") { h.itemView.findViewById<TextView>(it).text }
        }
    }

    private fun order(id: Int) = server.list("orders").map { it.asJsonObject }.first { it["id"].asInt == id }
    /**
     * For example, nums(7) gives "订单号：" followed by order 7's trade_id, the same text as a row's
     * first field.
     */
    private fun nums(vararg ids: Int) = ids.map { "订单号：" + order(it)["trade_id"].asString }

    /** Waits until page i lists the orders [ids], or shows the no-data view when there are none. */
    private fun expect(i: Int, vararg ids: Int) {
        if (ids.isEmpty()) waitFor { noData(i) }
        else waitFor { !noData(i) && rows(i).map { it.substringBefore('|') } == nums(*ids) }
    }

    /** Opens the filter and picks the site type of grid position pos (0 is its heading). */
    private fun pickSite(pos: Int) {
        // Clicking the title bar opens llScreens. The 100 ms advance lets it show before the grid
        // item at pos is clicked, and the 600 ms advance follows the pick. In the tests, 1 selects
        // the all choice, titled 全部.
        v<View>(R.id.llOrder).performClick()
        advance(100)
        assertEquals(View.VISIBLE, v<View>(R.id.llScreens).visibility)
        v<View>(R.id.llScreens).findViewById<RecyclerView>(R.id.rvOrder).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.tvConetnt).performClick()
        advance(600)
    }

    /**
     * The parent of the first title view is taken to hold every tab title, and each child is cast
     * to TextView.
     */
    private fun tabs() = find(v<MagicIndicator>(R.id.orderBar), SimplePagerTitleView::class.java)!!.parent.let { it as ViewGroup }
            .let { g -> (0 until g.childCount).map { g.getChildAt(it) as TextView } }
    private fun title() = v<View>(R.id.llOrder).findViewById<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun allTabListsTheUsersOrdersNewestFirst() {
        signIn(1)
        open()
        assertEquals(listOf("全部", "付款", "结算", "失效", "维权"), tabs().map { it.text.toString() })
        // The expected order is not the id order: orders 3 and 6 come before 4, 5 and 7.
        expect(0, 1, 2, 3, 6, 4, 5, 7)
        val today = LocalDate.now()
        // Expected times are built from LocalDate.now(), so order 1 must have been paid today at
        // 10:00 for this row to match.
        assertEquals("订单号：200000007919|订单付款|夏季纯棉短袖T恤女宽松百搭|付款金额：39.90|可获金额：6.00|来源：淘宝|$today 10:00", rows(0)[0])
        assertEquals("订单失效", rows(0)[1].split('|')[1])
        // a settled order shows when it was settled (the 25th of last month), not when it was paid
        assertEquals("订单号：200000039595|订单结算|螺蛳粉正宗柳州特产5袋|付款金额：88.00|可获金额：8.80|来源：拼多多|${today.withDayOfMonth(1).minusMonths(1).withDayOfMonth(25)} 10:00", rows(0)[5])
        // The fourth row, order 6, is the one in rights protection.
        assertEquals("订单维权", rows(0)[3].split('|')[1])
    }

    @Test
    fun statusTabsListOnlyTheirOrders() {
        signIn(1)
        open()
        // Each order of the all tab appears on exactly one status tab: 1 and 3 paid, 4, 5 and 7
        // settled, 2 invalid, 6 in rights protection.
        expect(1, 1, 3)
        expect(2, 4, 5, 7)
        expect(3, 2)
        expect(4, 6)
        tabs()[2].performClick()
        // Clicking a tab title moves the pager to that page.
        assertEquals(2, pager().currentItem)
    }

    @Test
    fun siteTypeNarrowsEveryTab() {
        signIn(1)
        open()
        expect(0, 1, 2, 3, 6, 4, 5, 7)
        pickSite(3)
        assertEquals("拼多多", title())
        assertEquals(View.GONE, v<View>(R.id.llScreens).visibility)
        // The site filter applies to every tab. For this site the all tab holds orders 2 and 5,
        // and the paid tab is empty.
        expect(0, 2, 5)
        expect(1)
        expect(2, 5)
        expect(3, 2)
        pickSite(1)
        assertEquals("全部", title())
        expect(0, 1, 2, 3, 6, 4, 5, 7)
    }

    @Test
    fun teamShowsTheInvitedUsersOrdersAndKeepsTheSite() {
        signIn(1)
        open()
        expect(0, 1, 2, 3, 6, 4, 5, 7)
        // The team view shows orders 8 and 9, split as 8 paid and 9 settled.
        v<View>(R.id.tvTeam).performClick()
        expect(0, 8, 9)
        expect(1, 8)
        expect(2, 9)
        expect(4)
        // Picking a site within the team view narrows it to order 9. Switching back to my orders
        // keeps the site, which leaves 3 and 6 and keeps the title 京东.
        pickSite(4)
        expect(0, 9)
        expect(1)
        v<View>(R.id.tvMy).performClick()
        expect(0, 3, 6)
        assertEquals("京东", title())
    }

    @Test
    fun userWithoutTeamSeesNoData() {
        signIn(2)
        open()
        // User 2's own orders are 8 and 9, the ones user 1's team view showed, while user 2's team
        // view is empty on all five tabs.
        expect(0, 8, 9)
        v<View>(R.id.tvTeam).performClick()
        (0..4).forEach { expect(it) }
    }

    @Test
    fun moreThanAPageLoadsTheRestAtTheEndOnceItsRequestGoesThrough() {
        val orders = server.list("orders")
        (10..14).forEach { n -> orders.add(order(7).deepCopy().apply { addProperty("id", n); addProperty("trade_id", "3000000000$n"); addProperty("create_time", order(7)["create_time"].asLong - n) }) }
        signIn(1)
        open()
        expect(0, 1, 2, 3, 6, 4, 5, 7, 10, 11, 12)
        // at the end the user pulls the list up: the first try fails, the second brings the rest
        failOnce("user/order") { it.int("p") == 2 }
        loadMore(find(page(0).view!!.findViewById(R.id.rvOrder), RecyclerView::class.java)!!, 2)
        expect(0, 1, 2, 3, 6, 4, 5, 7, 10, 11, 12, 13, 14)
    }

    @Test
    fun guestIsAskedToSignIn() {
        // No one is signed in: the screen shows the sign-in toast and page 0 binds no rows.
        open()
        waitFor { ShadowToast.showedToast("请先登录") }
        assertEquals(0, rows(0).size)
    }

    @Test
    fun aSingleSiteTypeLeavesNothingToFilter() {
        // Removes every site entry but the first. With one site left, the filter's point is hidden
        // and the title bar is disabled.
        server.list("ordertabs").run { while (size() > 1) remove(1) }
        signIn(1)
        open()
        waitFor { v<View>(R.id.ivPoint).visibility == View.GONE }
        assertEquals(false, v<View>(R.id.llOrder).isEnabled)
    }
}
