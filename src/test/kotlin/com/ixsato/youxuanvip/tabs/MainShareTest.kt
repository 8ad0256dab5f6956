/*
 * Checks the share tab: its main tabs and store sub-tabs, a paged list that retries a failed page,
 * copying, sharing to WeChat and ordering by share count. The sub-tabs live in view pagers that
 * also lay out neighbouring pages. Every lookup therefore goes through shown(), which keeps only
 * the view that is on screen, and list() waits until that list has items. Rows are reached through
 * item(), which scrolls to a position and lets the clock run so the holder exists.
 */
package com.ixsato.youxuanvip.tabs

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.dialog.ShareDialog
import com.ixsato.youxuanvip.ui.fragment.MainShareFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainShareTest : TabTestBase() {
    private lateinit var root: View

    private fun open(): RecyclerView {
        root = openTab(MainShareFragment::class.java).view!!
        // The 淘宝 sub-tab label shows that the tab data has arrived.
        waitFor { root.findText("淘宝") != null }
        return list()
    }

    /** The list of the sub-tab shown now. */
    private fun list(): RecyclerView {
        // Elvis binds tighter than the comparison, so a missing list or adapter counts as 0 items
        // and the wait goes on.
        waitFor { (shown(R.id.rvShare) as RecyclerView?)?.adapter?.itemCount ?: 0 > 0 }
        return shown(R.id.rvShare) as RecyclerView
    }

    /** The view of [id] on the page on screen (the pagers lay out their neighbours off screen). */
    private fun shown(id: Int, from: View = root): View? = when {
        // getGlobalVisibleRect returns false for views laid out off screen, so a neighbouring
        // page's copy is skipped.
        from.id == id -> from.takeIf { it.getGlobalVisibleRect(Rect()) }
        from is ViewGroup -> (0 until from.childCount).asSequence().mapNotNull { shown(id, from.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun item(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        advance(50)
        // The !! fails if the position is still not laid out after the scroll.
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun tabsSubTabsAndPagedList() {
        val rv = open()
        assertTrue(root.findText("每日爆款") != null && root.findText("宣传素材") != null)
        assertTrue(root.findText("拼多多") != null && root.findText("京东") != null)
        // The first page holds 10 items.
        assertEquals(10, rv.adapter!!.itemCount)
        // newest first
        assertEquals("【今日爆款】收纳箱三个装 券后仅需42元", item(rv, 0).findViewById<TextView>(R.id.tvContent).text.toString())
        // the next page fails once: the next pull asks for it again
        failOnce("share/list") { it.int("p") == 2 }
        loadMore(rv, 2)
        // 10 items from the first page plus 2 from the retried second page.
        waitFor { rv.adapter!!.itemCount == 12 }
    }

    @Test
    fun copyPutsTheDescOnTheClipboard() {
        val rv = open()
        item(rv, 0).findViewById<View>(R.id.tvCopy).performClick()
        waitFor { ShadowToast.showedToast("复制成功") }
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("【今日爆款】收纳箱三个装 券后仅需42元 复制口令打开淘宝领券下单", cm.text.toString())
    }

    @Test
    fun shareSendsTheItemsPicturesAndCountsTheClick() {
        val app = RuntimeEnvironment.getApplication()
        // Installs the WeChat package so the share dialog can target it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val rv = open()
        item(rv, 0).findViewById<View>(R.id.tvShare).performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? ShareDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llShareWeChat).performClick()
        lateinit var sent: Intent
        // Captures the first queued intent as soon as one exists.
        waitFor { shadowOf(app).nextStartedActivity?.also { sent = it } != null }
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        // The item's pictures go out as two stream URIs.
        assertEquals(2, sent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        waitFor { item(rv, 0).findViewById<TextView>(R.id.tvClickNum).text.toString() == "8人已分享" }
        // Finds the shared item, sid 12, in the server's share table.
        val stored = server.table("share").asJsonObject["items"].asJsonArray.first { it.asJsonObject["sid"].asInt == 12 }
        assertEquals(8, stored.asJsonObject["click_num"].asInt)
    }

    @Test
    fun orderSwitchesToMostShared() {
        val rv = open()
        (shown(R.id.tvOrder) as TextView).performClick()
        // After the order toggle is tapped, the first row becomes the item with 48 shares.
        waitFor { item(rv, 0).findViewById<TextView>(R.id.tvClickNum).text.toString() == "48人已分享" }
        assertEquals("最热", (shown(R.id.tvOrder) as TextView).text.toString())
    }

    @Test
    fun subTabWithoutItemsShowsEmptyState() {
        open()
        root.findText("京东")!!.performClick()
        // Draws frames inside the wait so the pager's move to the 京东 page completes.
        waitFor { frames(root, 50); shown(R.id.tvEmpty)?.visibility == View.VISIBLE }
    }
}
