/*
 * Checks the Mine tab's MineFragment, reached from the start of the app, against the stub server's
 * data: the user card and earnings, the notice, the navigation grids and menus, the guest view and
 * the invite-code redirect. open waits until the notice row is visible, and helpers read texts and
 * views from the fragment's view. Navigation is checked by taking the next started activity and
 * reducing its intent to a short route string. earningsBean is cleared before each test so
 * earnings from one test never appear in the next.
 */
package com.ixsato.youxuanvip.mine

import android.content.Intent
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.ixsato.stubserver.ApiError
import com.ixsato.stubserver.MainRoutes
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.JumpCommonBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest : AppTestBase() {
    /**
     * Set by open(), so v and text throw if they are called before it.
     */
    private lateinit var mine: MineFragment

    @Before
    fun noEarningsYet() {
        CommonDataManager.earningsBean = null
    }

    /** The Mine tab, from the app's start. */
    private fun open() {
        mine = openTab(MineFragment::class.java)
        waitFor { mine.view?.findViewById<View>(R.id.rlNotice)?.visibility == View.VISIBLE }
    }

    private fun <T : View> v(id: Int) = mine.view!!.findViewById<T>(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /** The screen an intent opens, with its "type" extra. */
    private fun route(intent: Intent?) = intent!!.component!!.className.substringAfterLast('.').removeSuffix("Activity") + (intent.getStringExtra("type")?.let { ":$it" } ?: "")

    private fun clickItem(grid: Int, position: Int): Intent? {
        val gv = v<GridView>(grid)
        // Passes the adapter's view for that position, as a real tap on the grid would.
        gv.performItemClick(gv.adapter.getView(position, null, gv), position, 0)
        // Lets 600 ms pass before reading the queue; the result is null if nothing was started.
        advance(600)
        return started()
    }

    @Test
    fun signedInUserSeesCardAndEarnings() {
        signIn(1)
        open()
        // The card is complete only once the estimate text is filled and the avatar has loaded.
        waitFor { text(R.id.tvYugu).isNotEmpty() && v<ImageView>(R.id.ivHeader).drawable != null }
        assertEquals("小优", text(R.id.tvUserName))
        assertEquals("普通VIP", text(R.id.tvVip))
        assertEquals("120", text(R.id.tvDesc))
        assertEquals("余额 ¥56.80", text(R.id.tvBalance))
        // today: own 6.00 + a fan's order 3.00; an invalid order of today counts for nothing
        assertEquals("¥9.00", text(R.id.tvYugu))
        // yesterday's 2.50 belongs to this month unless today is the 1st
        assertEquals(if (LocalDate.now().dayOfMonth > 1) "¥11.50" else "¥9.00", text(R.id.tvMonthYugu))
        // settled last month: own 8.80 + team 2.00; the order of last month settled today is this month's
        assertEquals("¥10.80", text(R.id.tvLastMonthJs))
        assertEquals(View.VISIBLE, v<View>(R.id.llUserVipAd).visibility)
        // The first VIP ad opens its target with a JumpCommonBean whose title is the ad's.
        assertEquals("升级超级VIP", (clickItem(R.id.gvMineAd, 0)!!.getSerializableExtra("jumpData") as JumpCommonBean).title)
        assertEquals(View.VISIBLE, v<View>(R.id.banner).visibility)
    }

    @Test
    fun superVipFiguresFollowTheServer() {
        // Sets status -1 on the eighth order in the server's list; the figures below are those
        // expected with that change.
        server.list("orders")[7].asJsonObject.add("status", JsonPrimitive(-1))
        signIn(2)
        open()
        waitFor { text(R.id.tvLastMonthJs).isNotEmpty() }
        assertEquals("超级VIP", text(R.id.tvVip))
        assertEquals("余额 ¥320.50", text(R.id.tvBalance))
        assertEquals("¥0.00", text(R.id.tvYugu))
        assertEquals("¥10.00", text(R.id.tvLastMonthJs))
    }

    @Test
    fun noticeOpensItsPage() {
        signIn(1)
        open()
        assertEquals("优选VIP新版上线，邀请好友得现金奖励", text(R.id.tvNotice))
        v<View>(R.id.rlNotice).performClick()
        val intent = started()!!
        assertEquals("Web", route(intent))
        // The page URL is the server's base URL without its "v1/" suffix, followed by the page
        // path.
        assertEquals(server.baseUrl.removeSuffix("v1/") + "page/notice-invite.html", intent.getStringExtra("url"))
        assertEquals("优选VIP新版上线，邀请好友得现金奖励", intent.getStringExtra("mTitle"))
    }

    @Test
    fun userNavRoutesByType() {
        signIn(1)
        open()
        assertEquals(View.VISIBLE, v<View>(R.id.llUnfixedLayout).visibility)
        val intent = clickItem(R.id.gvUserNav, 0)!!
        // gvUserNav items open screens chosen by the item's type: positions 0 and 1 go to
        // AppAdManager with "url" and "appUrl", and position 2 goes to MineExtend with "about".
        assertEquals("AppAdManager:url", route(intent))
        assertEquals("新手教程", (intent.getSerializableExtra("jumpData") as JumpCommonBean).title)
        assertEquals("AppAdManager:appUrl", route(clickItem(R.id.gvUserNav, 1)))
        assertEquals("MineExtend:about", route(clickItem(R.id.gvUserNav, 2)))
    }

    @Test
    fun guestSeesNoCardAndNoEarnings() {
        // without the server's tab list main shows its own tabs, whose Mine needs no login
        server.route("GET", "sys/nav") { throw ApiError(500, "服务器繁忙") }
        try {
            open()
            // A guest gets a toast asking to sign in, and the card is left empty.
            waitFor { ShadowToast.showedToast("请先登录") }
            assertEquals("", text(R.id.tvUserName))
            assertEquals("", text(R.id.tvVip))
            assertNull(v<ImageView>(R.id.ivHeader).drawable)
            assertEquals("", text(R.id.tvYugu))
            assertEquals("", text(R.id.tvBalance))
            // No earnings are fetched for a guest.
            assertNull(CommonDataManager.earningsBean)
            assertEquals(View.GONE, v<View>(R.id.banner).visibility)
        } finally {
            MainRoutes.register(server)
        }
    }

    @Test
    fun menusOpenMineExtendWithTheirType() {
        signIn(1)
        open()
        // The eight menu items map in order to MineExtend types, four in each grid.
        assertEquals(listOf("inviteFriend", "mineOrder", "team", "earn").map { "MineExtend:$it" }, (0..3).map { route(clickItem(R.id.gvMineMenu, it)) })
        assertEquals(listOf("tbOrder", "coupon", "collect", "history").map { "MineExtend:$it" }, (0..3).map { route(clickItem(R.id.gvMineOrderMenu, it)) })
        v<View>(R.id.tvTx).performClick()
        assertEquals("MineExtend:balance", route(started()))
        v<View>(R.id.ivSetting).performClick()
        assertEquals("Setting", route(started()))
        v<View>(R.id.ivMsg).performClick()
        assertEquals("Msg", route(started()))
    }

    @Test
    fun userWithoutSoftIdIsSentToLogin() {
        // Gives the first server user the soft_id "0", which the app treats as having no invite
        // code bound.
        server.list("users")[0].asJsonObject.addProperty("soft_id", "0")
        signIn(1)
        val main = openMainTabs()
        // the Mine tab sends the user to enter an invite code and stays on the home tab
        mainTabs(main)[4].performClick()
        assertEquals("Login:softId", route(started()))
        // The pager stays on page 0 and the Mine page is not opened.
        assertEquals(0, main.findViewById<android.support.v4.view.ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun noVipAdHidesItsBlock() {
        // An empty userVipAd list hides the VIP ad block.
        server.table("ad").asJsonObject.add("userVipAd", JsonArray())
        signIn(1)
        open()
        waitFor { text(R.id.tvYugu).isNotEmpty() }
        assertEquals(View.GONE, v<View>(R.id.llUserVipAd).visibility)
    }
}
