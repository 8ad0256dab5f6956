/*
 * Tests the earnings, balance, withdraw and growth-value screens of MineExtendActivity for user 1
 * against the stub server. open() signs in and starts the activity by type. top is worked out anew
 * on every read as the last visible BaseFragment, so after a click pushes a page, v, text and
 * click read that page. Server state is read and set through the first row of the users table,
 * which the tests treat as the signed-in user's.
 */
package com.ixsato.youxuanvip.account

import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ProgressBar
import android.widget.TextView
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.ui.fragment.WithdrawFragment
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Earnings, balance, withdraw and growth value, opened in MineExtendActivity by their type as the Mine tab opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class MineExtendTest : AppTestBase() {
    private lateinit var activity: MineExtendActivity
    /**
     * Hidden fragments are passed over, so a page covered by a pushed one is never read.
     */
    private val top get() = activity.supportFragmentManager.fragments.last { it is BaseFragment && !it.isHidden } as BaseFragment

    private fun user() = server.list("users")[0].asJsonObject

    private fun open(type: String) {
        signIn(1)
        activity = openExtend(type)
    }

    private fun <T : View> v(id: Int): T = top.view!!.findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun click(id: Int) {
        // 600 ms of clock runs before each tap, so pending work has fallen due.
        advance(600)
        v<View>(id).performClick()
    }

    /**
     * The four figures of the period panel, read as one list in this order.
     */
    private fun own() = listOf(text(R.id.tvMyPayNum), text(R.id.tvMyYugu), text(R.id.tvTeamPayNum), text(R.id.tvTeamYugu))

    @Test
    fun earningsShowTheServersFiguresPerPeriod() {
        open("earn")
        // Reads wait until the load view is gone, once the earnings answer has been applied.
        waitFor { v<View>(R.id.loadView).visibility == View.GONE }
        assertEquals(listOf("56.80", "10.80", "4.00", "18.10"), listOf(R.id.tvMoney, R.id.tvLjs, R.id.tvTjs, R.id.tvAjs).map(::text))
        assertEquals(listOf("1", "6.00", "1", "3.00"), own())
        assertEquals(View.GONE, v<View>(R.id.llTeambtLayout).visibility)
        click(R.id.tvYes)
        // The tvYes tab shows that period's own and team figures in the same four places.
        assertEquals(listOf("1", "2.50", "0", "0.00"), own())
        click(R.id.tvLastMonth)
        // yesterday's order is last month's on the 1st
        assertEquals(if (LocalDate.now().dayOfMonth > 1) listOf("2", "12.80", "1", "2.00") else listOf("3", "15.30", "1", "2.00"), own())
        click(R.id.rlDetail)
        // The detail row pushes a settlement page, which top then returns.
        assertEquals("SettlementDetailFragment", top.javaClass.simpleName)
    }

    @Test
    fun balanceWithdrawsAndTheRecordListsItUnderReview() {
        // The balance is set before opening, so the field shows the server's figure.
        user().addProperty("money", "20.00")
        open("balance")
        assertEquals("20.00", text(R.id.etBalance))
        v<EditText>(R.id.etBalance).setText("")
        click(R.id.tvCommit)
        // An empty amount is refused with a prompt.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        v<EditText>(R.id.etBalance).setText("5")
        click(R.id.tvCommit)
        waitFor { ShadowToast.showedToast("申请成功") }
        // Withdrawing 5 lowers 20.00 to 15.00 on the server, and the field is refreshed to match.
        assertEquals("15.00", user()["money"].asString)
        assertEquals("15.00", text(R.id.etBalance))
        click(R.id.rlWithdraw)
        click(R.id.tvTabReview)
        // The record page's review tab lists the new 5.00 withdrawal.
        waitFor { v<View>(R.id.rvRecord).findViewById<TextView>(R.id.tvRecordMoney)?.text == "￥5.00" }
        assertEquals("审核中", text(R.id.tvRecordStatus))
    }

    @Test
    fun withdrawKeepsWithinTheBalance() {
        open("balance")
        // The withdraw page is pushed straight onto the back stack, not through a click.
        activity.pushFragmentToBackStack(WithdrawFragment::class.java, null)
        assertEquals("可提现金额:￥56.80", text(R.id.tvCanWithdrawMoney))
        assertEquals("设置", text(R.id.tvUpdate))
        v<EditText>(R.id.edMoney).setText("56.81")
        click(R.id.tvWithdraw)
        assertEquals("提现金额需要小于余额", ShadowToast.getTextOfLatestToast())
        // 56.81 is one cent above the balance and 0 is not above zero; both are refused with
        // prompts, so the balance stays 56.80.
        v<EditText>(R.id.edMoney).setText("0")
        click(R.id.tvWithdraw)
        assertEquals("提现金额需要大于0", ShadowToast.getTextOfLatestToast())
        assertEquals("56.80", user()["money"].asString)
        // llAll fills in the whole balance, and withdrawing it leaves 0.00 both on screen and on
        // the server.
        click(R.id.llAll)
        click(R.id.tvWithdraw)
        waitFor { text(R.id.tvCanWithdrawMoney) == "可提现金额:￥0.00" }
        assertEquals("0.00", user()["money"].asString)
    }

    @Test
    fun growthValueShowsProgressAndUpgradesAtTheLevel() {
        open("growValue")
        waitFor { text(R.id.tvGrowValue) == "120" }
        // With a growth value of 120, these are the two level figures.
        assertEquals(listOf("3000", "6000"), listOf(text(R.id.tvYb), text(R.id.tvTotal)))
        advance(1000)
        // After a second, the progress bar shows the growth value.
        assertEquals(120, v<ProgressBar>(R.id.pbProgress).progress)
        val grid = v<GridView>(R.id.myGridView)
        assertEquals(4, grid.adapter.count)
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        // The first of the four grid items opens the invite page.
        assertEquals("InviteFriendFragment", top.javaClass.simpleName)
        user().addProperty("growup_num", "6000")
        // With growup_num at 6000 and the screen opened again, the upgrade is offered.
        open("growValue")
        waitFor { text(R.id.tvUpdateContent) == "升级超级VIP" }
        click(R.id.tvUpdateContent)
        waitFor { text(R.id.tvUpdateContent) == "超级VIP" }
        assertEquals(1, user()["is_team"].asInt)
        // The upgrade sets is_team both on the server and in CommonDataManager's user info.
        assertEquals(1, CommonDataManager.userInfo!!.is_team)
    }
}
