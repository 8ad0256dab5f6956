/*
 * Exercises MainActivity under Robolectric against the stub server: the bottom tabs and their
 * pages, status bar colours, login from the Mine tab, the notice bar, the start-up dialogs, the
 * clipboard search prompt, and the fallback tabs used when the navigation request fails. Helpers
 * walk view trees to find tab icons and labels, sample the drawn colour at the centre of an icon,
 * and identify the pager page on show by its fragment class. Dialogs are checked through
 * ShadowDialog's list of shown dialogs, filtered to those still showing. The test that replaces a
 * server route restores the default routes with MainRoutes.register in a finally block, so later
 * tests see the usual server.
 */
package com.ixsato.youxuanvip.main

import android.app.Dialog
import android.app.NotificationManager
import android.content.ClipData
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonArray
import com.ixsato.stubserver.ApiError
import com.ixsato.stubserver.MainRoutes
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.dialog.ClipboardDialog
import com.ixsato.youxuanvip.dialog.IndexAdDialog
import com.ixsato.youxuanvip.dialog.NotifyDialog
import com.ixsato.youxuanvip.dialog.VersionDialog
import com.ixsato.youxuanvip.ui.activity.LaunchActivity
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.ui.fragment.IndexFragment
import com.ixsato.youxuanvip.ui.fragment.MainCatFragment
import com.ixsato.youxuanvip.ui.fragment.MainShareFragment
import com.ixsato.youxuanvip.ui.fragment.MineFragment
import com.ixsato.youxuanvip.ui.fragment.SpecialFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A depth-first search that returns matches in child order; a view that matches is not
     * searched further, so matches nested inside it are left out.
     */
    private fun <T : View> find(root: View, cls: Class<T>): List<T> = when {
        cls.isInstance(root) -> listOf(cls.cast(root))
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), cls) }
        else -> emptyList()
    }

    /**
     * The first ImageView inside tab i, found by the same search.
     */
    private fun icon(main: MainActivity, i: Int) = find(mainTabs(main)[i], ImageView::class.java)[0]

    /** The colour at the middle of a view as drawn; the first draw starts a picture's fade-in. */
    private fun centre(view: View): Int {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        advance(500)
        view.draw(Canvas(bitmap))
        // Masking with 0xFFFFFF drops the alpha, so a pixel of 0xFFFF3751 gives 0xFF3751.
        return bitmap.getPixel(view.width / 2, view.height / 2) and 0xFFFFFF
    }

    private fun pager(main: MainActivity) = main.findViewById<ViewPager>(R.id.viewPager)

    /** The fragment of the page on show. */
    private fun page(main: MainActivity) = main.supportFragmentManager.fragments.single { it.userVisibleHint && it.view?.parent == pager(main) }.javaClass

    /** Lets the requests in flight answer. */
    private fun settle() = repeat(40) { advance(20); Thread.sleep(20) }

    /**
     * getShownDialogs also keeps dialogs that were dismissed later, so only those still showing
     * are counted.
     */
    private fun shown(cls: Class<out Dialog>) = ShadowDialog.getShownDialogs().filter { cls.isInstance(it) && it.isShowing }

    @Test
    fun mainShowsServerTabsAndEachTabItsPage() {
        val main = openMain().get()
        // The server's five tabs are in place only when all five icons have loaded.
        waitFor { mainTabs(main).size == 5 && (0..4).all { icon(main, it).drawable != null } }
        assertEquals(listOf("首页", "9.9包邮", "优选圈", "分类", "我的"), mainTabs(main).map { find(it, TextView::class.java)[0].text.toString() })
        // the first tab is selected and shows its active icon, the others their plain one
        assertEquals(0xFF3751, centre(icon(main, 0)))
        assertEquals(0x8D6E63, centre(icon(main, 1)))
        val pages = listOf(IndexFragment::class.java, SpecialFragment::class.java, MainShareFragment::class.java, MainCatFragment::class.java)
        // pages 0 and 3 colour the bar in the theme's red with light text, 1 and 2 white with dark text
        for (i in listOf(1, 3, 2, 0)) {
            mainTabs(main)[i].performClick()
            advance(100)
            assertEquals(i, pager(main).currentItem)
            assertEquals(pages[i], page(main))
            val red = i == 0 || i == 3
            // The cast assumes the decor view's background is a plain ColorDrawable.
            assertEquals(if (red) 0xFFFF3751.toInt() else 0xFFFFFFFF.toInt(), (main.window.decorView.background as ColorDrawable).color)
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons, which go with the
            // white bar.
            assertEquals(!red, main.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        }
        // the first page's view, made anew on the way back to it, holds its layout once
        val index = main.supportFragmentManager.fragments.first { it is IndexFragment }.view!!
        assertEquals(1, index.findViewById<ViewGroup>(R.id.llBaseBarContent).childCount)
    }

    @Test
    fun loginTabWhileLoggedOutOpensLoginThenReturnsToIt() {
        val main = openMain().get()
        waitFor { mainTabs(main).size == 5 }
        mainTabs(main)[4].performClick()
        // While signed out, the Mine tab does not switch pages.
        assertEquals(0, pager(main).currentItem)
        val login = shadowOf(app).nextStartedActivity?.component?.className
        // Passes either when LoginActivity was started or when a toast names the login route path.
        assertTrue(login?.endsWith("LoginActivity") ?: ShadowToast.getTextOfLatestToast().contains("/youxuanvip/login"))
        // the login screen ends by storing the user and sending its result, as LoginPresenter does
        CommonDataManager.uid = 1
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(Constants.Broadcast.BroadcastName))
        advance(100)
        // After the result broadcast, the pager moves to the tab that was asked for.
        assertEquals(4, pager(main).currentItem)
        assertEquals(MineFragment::class.java, page(main))
    }

    @Test
    fun noticeBarShowsFirstNoticeAndCloseHidesIt() {
        val main = openMain().get()
        val bar = main.findViewById<View>(R.id.llMsg)
        assertEquals(View.VISIBLE, bar.visibility)
        // The bar shows the first notice from the server.
        assertEquals("公告：双十二活动开始啦，全场优惠券翻倍", main.findViewById<TextView>(R.id.autoScrollText).text.toString())
        main.findViewById<View>(R.id.ivCloseMsg).performClick()
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun firstLoadShowsPopupAdAndVersionDialogs() {
        openMain()
        // both nav requests of the start (permission granted, first data) may build the first page: one set each
        waitFor { shown(IndexAdDialog::class.java).isNotEmpty() && shown(VersionDialog::class.java).isNotEmpty() }
        val version = shown(VersionDialog::class.java)[0]
        // The version dialog's text comes from the server's version table.
        assertEquals("1.1.0 新版本：领券更快，分享更方便", version.findViewById<TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun dialogsFollowTheServerAndTheNotificationSetting() {
        // Turns off the update, empties the popup ads and disables notifications; clearing
        // showDate makes the daily reminder due again.
        server.table("version").asJsonObject.addProperty("updata", false)
        server.table("ad").asJsonObject.add("popupAd", JsonArray())
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        CommonDataManager.showDate = ""
        openMain()
        waitFor { shown(NotifyDialog::class.java).size == 1 }
        // Lets the remaining start-up requests answer, so the absence of the other two dialogs is
        // not just a matter of timing.
        settle()
        assertEquals(0, shown(VersionDialog::class.java).size + shown(IndexAdDialog::class.java).size)
        // the notification reminder shows once a day
        shown(NotifyDialog::class.java)[0].dismiss()
        // A second MainActivity on the same day must not show the reminder again.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        assertEquals(0, shown(NotifyDialog::class.java).size)
    }

    @Test
    fun newClipboardTextOpensSearchDialogOnce() {
        // Cleared so that whatever is copied next counts as new text.
        CommonDataManager.lastClipString = ""
        val controller = openMain()
        // Waits for the start-up dialogs, so the clipboard dialog is checked apart from them.
        waitFor { shown(VersionDialog::class.java).isNotEmpty() }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "夏季 连衣裙"))
        // The clipboard is read when the activity resumes, so each check goes through pause and
        // resume.
        controller.pause().resume()
        val dialog = shown(ClipboardDialog::class.java).single()
        // Spaces are removed before the text is shown, so "夏季 连衣裙" appears as "夏季连衣裙".
        assertEquals("夏季连衣裙", dialog.findViewById<TextView>(R.id.tvClipContent).text.toString())
        dialog.dismiss()
        // Resuming again with the same clip must not reopen the dialog that was dismissed.
        controller.pause().resume()
        // the same text copied again with other spacing counts as the same
        clipboard.setPrimaryClip(ClipData.newPlainText("", " 夏季连衣裙 "))
        controller.pause().resume()
        assertEquals(0, shown(ClipboardDialog::class.java).size)
        clipboard.setPrimaryClip(ClipData.newPlainText("", "蓝牙耳机"))
        controller.pause().resume()
        // Text that differs from the last one opens the dialog again.
        assertEquals(1, shown(ClipboardDialog::class.java).size)
    }

    @Test
    fun navFailingShowsTheLocalTabs() {
        // Every nav request now fails with a 500 error.
        server.route("GET", "sys/nav") { throw ApiError(500, "服务器繁忙") }
        try {
            val main = openMain().get()
            waitFor { mainTabs(main).size == 5 }
            // The tab labels fall back to the app's own list in Constants.TEXT.mainMenuText.
            assertEquals(Constants.TEXT.mainMenuText, mainTabs(main).map { find(it, TextView::class.java)[0].text.toString() })
            // The first two icons come from the app's own mipmap resources instead of server
            // images.
            assertEquals(listOf(R.mipmap.main_homes, R.mipmap.mian_nine), (0..1).map { shadowOf(icon(main, it).drawable).createdFromResId })
            // The server's error message is shown as a toast.
            assertTrue(ShadowToast.showedToast("服务器繁忙"))
        } finally {
            MainRoutes.register(server)
        }
    }
}
