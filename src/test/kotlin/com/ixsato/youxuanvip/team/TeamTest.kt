/*
 * Checks the team screens that MineExtendActivity hosts: three fan lists with totals, paging, a
 * fan's figures, search and contact. It also covers the invite poster, the super VIP rows and the
 * team model's server rules, called directly. open() signs in and starts the host, and top() then
 * gives the fragment on show. The page, row and text helpers search its child pages by their
 * siteType argument and read the bound rows of each page's RecyclerView. Waits go through until(),
 * which moves the clock 20 ms before each check so lists can bind between checks.
 */
package com.ixsato.youxuanvip.team

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.dialog.InviteShareDialog
import com.ixsato.youxuanvip.dialog.TeamDialog
import com.ixsato.youxuanvip.model.TeamModel
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.ui.fragment.SuperVipFragment
import com.ixsato.youxuanvip.ui.fragment.TeamFragment
import com.ixsato.youxuanvip.ui.fragment.TeamItemFragment
import com.ixsato.youxuanvip.ui.fragment.TeamSearchFragment
import com.ixsato.youxuanvip.utils.SaveBitmapToFile
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

/**
 * Native graphics give real bitmaps, so the saved poster is an image file that ImageIO can decode.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TeamTest : AppTestBase() {
    private lateinit var host: MineExtendActivity

    /** The screen of [type] in MineExtendActivity, as the Mine tab opens it for the user [uid]. */
    private fun open(type: String, uid: Int = 1) {
        signIn(uid)
        host = openExtend(type)
    }

    /** Waits as waitFor does, letting the clock run so that views are laid out. */
    private fun until(done: () -> Boolean) = waitFor { advance(20); done() }
    /**
     * Pushed fragments hide the ones below them, so the last BaseFragment that is not hidden is
     * the screen on show.
     */
    private fun top() = host.supportFragmentManager.fragments.last { it is BaseFragment && !it.isHidden }
    private fun <T : View> Fragment.v(id: Int): T = view!!.findViewById(id)
    /**
     * The view and all its descendants, each parent before its children.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
    private fun texts(v: View) = all(v).filterIsInstance<TextView>().map { it.text.toString() }
    /**
     * Null until the pager has created the page whose siteType argument matches. Until then
     * total() gives an empty string and rows() an empty list.
     */
    private fun page(siteType: Int) = top().childFragmentManager.fragments.filterIsInstance<TeamItemFragment>().firstOrNull { it.arguments!!.getInt("siteType") == siteType }
    private fun total(siteType: Int) = page(siteType)?.view?.findViewById<TextView>(R.id.tvNum)?.text?.toString() ?: ""
    private fun recycler(v: View) = all(v).filterIsInstance<RecyclerView>().first()
    private fun row(siteType: Int, pos: Int) = recycler(page(siteType)!!.view!!).findViewHolderForAdapterPosition(pos)!!.itemView
    /**
     * Only bound holders are read, so rows that are not laid out are left out.
     */
    private fun rows(siteType: Int) = page(siteType)?.view?.let { recycler(it) }?.let { rv -> (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tvNick)?.text?.toString() } } ?: listOf()
    private fun rowText(siteType: Int, pos: Int, id: Int) = row(siteType, pos).findViewById<TextView>(id).text.toString()

    @Test
    fun teamShowsThreeTabsAndTheFans() {
        open("team")
        // Waits for all three totals, because each page loads its own.
        until { total(0).isNotEmpty() && total(1).isNotEmpty() && total(2).isNotEmpty() }
        assertTrue("我的团队" in texts(top().view!!))
        assertEquals(listOf("直属粉丝", "附属粉丝", "待激活粉丝"), texts(top().v(R.id.teamBar)))
        assertEquals("共有直属粉丝4人", total(0))
        assertEquals(listOf("阿选", "佳佳", "小美", "大强"), rows(0))
        assertEquals("手机号:13800000002", rowText(0, 0, R.id.tvPhone))
        assertEquals("共有附属粉丝3人", total(1))
        assertEquals(listOf("晨晨", "阿福", "乐乐"), rows(1))
        assertEquals("共有待激活粉丝1人", total(2))
        assertEquals(listOf("大强"), rows(2))
        // Rows on the third page have no expand control.
        assertEquals(View.GONE, row(2, 0).findViewById<View>(R.id.llPoint).visibility)
        all(top().v(R.id.teamBar)).first { (it as? TextView)?.text == "待激活粉丝" }.performClick()
        // Tapping the third label moves the pager to index 2.
        assertEquals(2, top().v<ViewPager>(R.id.teamPager).currentItem)
    }

    @Test
    fun moreFansLoadAtTheEndOnceTheirRequestGoesThrough() {
        // Eight copies of the second user, uids 20 to 27, raise the first tab's total from 4 to
        // 12. That is one page of 10 and 2 more.
        val users = server.list("users")
        (20..27).forEach { users.add(users[1].asJsonObject.deepCopy().apply { addProperty("uid", it); addProperty("nickname", "粉丝$it") }) }
        open("team")
        val count = { recycler(page(0)!!.view!!).adapter!!.itemCount }
        until { count() == 10 && total(1).isNotEmpty() && total(2).isNotEmpty() }
        // the next page fails once: the next pull asks for it again
        failOnce("user/teamuser") { it.int("p") == 2 }
        loadMore(recycler(page(0)!!.view!!), 2)
        until { count() == 12 }
    }

    @Test
    fun expandingAFanShowsItsFiguresInItsRow() {
        open("team")
        until { rows(0).size == 4 }
        row(0, 0).findViewById<View>(R.id.llPoint).performClick()
        until { rowText(0, 0, R.id.tvMoney).isNotEmpty() }
        assertEquals(View.VISIBLE, row(0, 0).findViewById<View>(R.id.llOrder).visibility)
        assertEquals(listOf("1", "￥3.00", "1", "￥3.00", "1", "￥2.00", "共邀请粉丝1人"),
                listOf(R.id.tvOrderNum, R.id.tvMoney, R.id.tvTOrderNum, R.id.tvTMoney, R.id.tvLOrderNum, R.id.tvLMoney, R.id.tvInvite).map { rowText(0, 0, it) })
        // The expected date is computed the same way, 60 days before today, in yyyy.MM.dd form.
        assertEquals("邀请日期:" + LocalDate.now().minusDays(60).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), rowText(0, 0, R.id.tvDate))
        val others = recycler(page(0)!!.view!!).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } - row(0, 0) }
        // Every other row still has an empty money field, because the figures load only into the
        // tapped row.
        assertEquals(setOf(""), others.map { it.findViewById<TextView>(R.id.tvMoney).text.toString() }.toSet())
        advance(600)
        row(0, 1).findViewById<View>(R.id.llPoint).performClick()
        until { rowText(0, 1, R.id.tvMoney).isNotEmpty() }
        assertEquals(View.VISIBLE, row(0, 1).findViewById<View>(R.id.llOrder).visibility)
    }

    @Test
    fun searchListsOnlyMatchingFans() {
        open("team")
        top().v<View>(R.id.ivSearch).performClick()
        val search = top() as TeamSearchFragment
        until { rows(0).size == 4 && rows(1).size == 3 }
        // Expands a row before searching, so the check below shows that the search results start
        // collapsed.
        row(0, 2).findViewById<View>(R.id.llPoint).performClick()
        until { rowText(0, 2, R.id.tvMoney).isNotEmpty() }
        search.v<EditText>(R.id.edNick).setText("138")
        search.v<View>(R.id.tvSearch).performClick()
        // The search filters both the first and the second page.
        until { rows(0).size == 3 && rows(1).size == 1 }
        assertEquals(listOf("阿选", "佳佳", "大强"), rows(0))
        // distinct() leaves a single GONE only when all three rows are collapsed.
        assertEquals(listOf(View.GONE), (0..2).map { row(0, it).findViewById<View>(R.id.llOrder).visibility }.distinct())
        assertEquals(listOf("乐乐"), rows(1))
        assertEquals("共有直属粉丝3人", total(0))
        search.v<View>(R.id.back).performClick()
        // Back pops the search screen and leaves the team screen on top.
        assertTrue(top() is TeamFragment)
    }

    @Test
    fun contactingAFanNeedsTheirWeChatAccount() {
        open("team")
        until { rows(0).size == 4 }
        row(0, 1).findViewById<View>(R.id.tvContract).performClick()
        // The second fan has no WeChat account, so the tap only shows a toast.
        assertEquals("他还未设置微信号", ShadowToast.getTextOfLatestToast())
        row(0, 0).findViewById<View>(R.id.tvContract).performClick()
        val cm = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("axuan_wx", cm.text.toString())
        // The first fan's account is copied, and a TeamDialog is shown.
        val dialog = ShadowDialog.getLatestDialog() as TeamDialog
        assertEquals("微信号已复制，去微信添加好友", dialog.findViewById<TextView>(R.id.tvDesc).text.toString())
    }

    @Test
    fun aTabWithoutFansShowsTheEmptyView() {
        // User 2 has no fans on the third tab.
        open("team", uid = 2)
        until { page(2)?.view?.findViewById<View>(R.id.llNoData)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, page(2)!!.v<View>(R.id.llList).visibility)
        until { total(1).isNotEmpty() }
        // This user's second-tab total reads 0.
        assertEquals("共有附属粉丝0人", total(1))
    }

    @Test
    fun teamServerRules() {
        // The model reads the uid from CommonDataManager, so the uid is set directly without
        // signing in.
        CommonDataManager.uid = 1
        val model = TeamModel()
        // blockingFirst waits for the first reply. Passing 小美 as the second argument returns only
        // that fan.
        assertEquals(listOf("小美"), model.teamuser(0, "小美", 1).blockingFirst().data!!.list.map { it.nickname })
        assertEquals("0.00", model.teamProfit(1, 14).blockingFirst().data!!.todayCommission)
        // teamProfit(0, 1) answers with an error message instead of figures.
        assertEquals("粉丝不存在", model.teamProfit(0, 1).blockingFirst().msg)
        CommonDataManager.uid = 0
        // With uid 0 the same list call answers with the sign-in message.
        assertEquals("请先登录", model.teamuser(0, "", 1).blockingFirst().msg)
    }

    @Test
    fun inviteFriendSharesAndSavesThePoster() {
        // The permission is granted ahead of time, so saving the poster does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open("inviteFriend")
        val f = top()
        assertEquals("YX800001", f.v<TextView>(R.id.tvInviteCode).text.toString())
        val banner = f.v<ViewPager>(R.id.banner)
        until { banner.adapter?.count == 2 }
        // The second poster is the one that gets shared and saved.
        banner.currentItem = 1
        f.v<View>(R.id.tvShare).performClick()
        until { ShadowDialog.getLatestDialog() is InviteShareDialog }
        // Empties the save folder so single() below finds only the new file.
        File(SaveBitmapToFile.path).deleteRecursively()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llSaveBitmap).performClick()
        until { ShadowToast.showedToast("图片已保存到相册") }
        val saved = ImageIO.read(File(SaveBitmapToFile.path).listFiles()!!.single())
        // The saved poster is 200 by 300 pixels.
        assertEquals(200 to 300, saved.width to saved.height)
    }

    @Test
    fun superVipFromTheGrowthValueListShowsItsFourRows() {
        open("growValue")
        val grid = top().v<GridView>(R.id.myGridView)
        until { grid.adapter?.count == 4 }
        // Position 3 is the super VIP entry, and clicking it pushes SuperVipFragment.
        grid.performItemClick(grid.adapter.getView(3, null, grid), 3, 0)
        assertTrue(top() is SuperVipFragment)
        val rv = top().v<RecyclerView>(R.id.rvSuperVip)
        // Waits until the fourth row is bound, so all four can be read.
        until { rv.findViewHolderForAdapterPosition(3) != null }
        val rowsShown = (0 until 4).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("一级合伙人", "二级合伙人", "近30天收入", "自购佣金比例"), rowsShown.map { it.findViewById<TextView>(R.id.tvGrade).text.toString() })
        assertEquals(listOf(20, 20, 20, 60), rowsShown.map { it.findViewById<ProgressBar>(R.id.pbProgress).progress })
    }
}
