/*
 * Drives the messages screen, MsgActivity, under Robolectric against the fake server: the list of
 * message types, one type's messages, paging, taps that jump, and push settings. Each test signs
 * in, opens the screen through its ARouter route and reads rows with the inherited rows helper.
 * That helper binds rows through their adapters, so the checks see bound text without needing a
 * layout pass. Server-side effects are read back from the users table through user(uid), under the
 * keys read_msgs and push_off.
 */
package com.ixsato.youxuanvip.msg

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MsgAdapter
import com.ixsato.youxuanvip.adapter.MsgSettingAdapter
import com.ixsato.youxuanvip.adapter.SysNotifyAdapter
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.ui.activity.MsgActivity
import com.ixsato.youxuanvip.ui.fragment.MsgNotifyFragment
import com.ixsato.youxuanvip.ui.fragment.MsgSettingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgFragmentTest : MsgTestBase() {
    /**
     * Set only by open(). Every helper that reads the screen fails with
     * UninitializedPropertyAccessException if it runs before open().
     */
    private lateinit var activity: MsgActivity

    /** Opens the messages screen through its route, as Mine's message icon does. */
    private fun open() {
        // The route call is expected to start the activity in Robolectric's queue. nextStarted()
        // then pops that intent, so the activity is built with the route's extras. setup() takes
        // it through create, start and resume.
        ARouter.getInstance().build("/youxuanvip/msg").navigation()
        activity = Robolectric.buildActivity(MsgActivity::class.java, nextStarted()).setup().get()
    }

    /**
     * The last fragment added to the activity. After a type or the settings entry is tapped, this
     * is the pushed page. fragments.last() throws when the activity holds no fragments.
     */
    private fun top() = activity.supportFragmentManager.fragments.last()
    private fun types(): List<MsgAdapter.Holder> {
        val rv = activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.rvMsg)
        // Binds fresh holders for every item in the adapter on each call, so the result follows
        // the adapter's current data rather than the rows laid out on screen.
        return rows(rv, rv.adapter as MsgAdapter)
    }
    /**
     * Each row becomes title|last message|count. The count stays empty while the badge is not
     * VISIBLE, so "系统通知|版本更新|" means the badge is hidden, while two unread messages give
     * "系统通知|版本更新|2".
     */
    private fun typeRows() = types().map { "${it.tvMsgTitle.text}|${it.tvMsgContent.text}|" + if (it.tvMsgNum.visibility == View.VISIBLE) it.tvMsgNum.text else "" }
    private fun messages(): List<SysNotifyAdapter.Holder> {
        // Takes the first RecyclerView under the top fragment's view and casts its first delegate
        // to SysNotifyAdapter. Callers check `top() is MsgNotifyFragment` first with &&, so the
        // cast only runs once the message page is on top.
        val rv = recycler(top().view!!)
        val d = rv.adapter as DelegateAdapter
        return rows(rv, d.findAdapterByIndex(0) as SysNotifyAdapter)
    }

    @Test
    fun listsTheServersMessageTypesWithLastMessageAndUnreadCount() {
        signIn(1)
        open()
        // The rows must match the server's type order exactly, each with its last message and its
        // unread count.
        waitFor { typeRows() == listOf("系统通知|版本更新|2", "收益提醒|收益到账|1", "活动消息|双十二排行|1") }
    }

    @Test
    fun openingATypeListsItsMessagesAndMarksItReadOnTheServerForThatUserOnly() {
        signIn(1)
        open()
        waitFor { types().size == 3 }
        types()[0].itemView.performClick()
        // The two messages of the first type, newest first, as the times on the next line confirm.
        waitFor { top() is MsgNotifyFragment && messages().map { it.tvTextPatternTitle.text.toString() } == listOf("版本更新", "欢迎使用") }
        assertEquals(listOf("2026-12-10 10:00", "2026-12-01 10:00"), messages().map { it.tvTime.text.toString() })
        // The ids are sorted so the check does not depend on the order in which the screen marks
        // messages read.
        waitFor { user(1)["read_msgs"]?.asJsonArray?.map { it.asInt }?.sorted() == listOf(1, 2) }
        activity.onBackPressed()
        // After going back, the first type shows the same last message but no badge.
        waitFor { typeRows()[0] == "系统通知|版本更新|" }
        // User 2 still gets an unread count of 2 for the first type straight from pushTabs, so the
        // reads above were recorded for user 1 only.
        signIn(2)
        assertEquals(2, HttpConfig.apiFace.pushTabs().blockingFirst().data!![0].num)
    }

    @Test
    fun moreMessagesLoadAtTheEndOnceTheirRequestGoesThrough() {
        // Adds 14 copies of the first message with ids 10 to 23. The first type then holds 16
        // messages: the first page shows 10, and the second page must bring the other 6.
        val items = server.table("messages").asJsonObject["items"].asJsonArray
        (10..23).forEach { items.add(items[0].asJsonObject.deepCopy().apply { addProperty("id", it) }) }
        signIn(1)
        open()
        waitFor { types().size == 3 }
        types()[0].itemView.performClick()
        waitFor { top() is MsgNotifyFragment && messages().size == 10 }
        // the next page fails once: the next pull asks for it again
        failOnce("push/list") { it.int("p") == 2 }
        loadMore(recycler(top().view!!), 2)
        waitFor { messages().size == 16 }
    }

    @Test
    fun aMessagesTapFollowsItsJumpAndAnEmptyJumpGoesNowhere() {
        signIn(1)
        open()
        waitFor { types().size == 3 }
        types()[0].itemView.performClick()
        waitFor { top() is MsgNotifyFragment && messages().size == 2 }
        // The second message carries a url jump. Its data is the server base without "v1/" plus
        // page/guide.html, passed inside an AdItemBean.
        messages()[1].llTextPattern.performClick()
        val intent = nextStarted()
        assertEquals("url", intent.getStringExtra("type"))
        assertEquals(server.baseUrl.removeSuffix("v1/") + "page/guide.html", (intent.getSerializableExtra("jumpData") as AdItemBean).data)
        messages()[0].llTextPattern.performClick()
        // The first message's jump is empty, so tapping it starts no activity and nextStarted()
        // returns null.
        assertNull(nextStarted())
    }

    @Test
    fun settingsSwitchATypeOffOnTheServerAndOfferToOpenNotifications() {
        // The shadow reports notifications as disabled, so the screen must show the llMsgNotify
        // banner, and the settings page must show its open button with the text 去开启.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        signIn(1)
        open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llMsgNotify).visibility)
        activity.findViewById<View>(R.id.tvMsgSetting).performClick()
        val setting = top() as MsgSettingFragment
        assertEquals("去开启", setting.view!!.findViewById<TextView>(R.id.tvSettingOpen).text.toString())
        val rv = recycler(setting.view!!)
        waitFor { rv.adapter!!.itemCount == 3 }
        // Row 1 is the earn type, and its switch starts checked.
        val earn = rows(rv, rv.adapter as MsgSettingAdapter)[1]
        assertEquals("收益提醒", earn.tvSettingTitle.text.toString())
        assertEquals(true, earn.itemView.findViewById<Switch>(R.id.swSetting).isChecked)
        earn.swSetting.performClick()
        // Switching the earn type off stores ["earn"] in user 1's push_off list on the server.
        waitFor { user(1)["push_off"]?.asJsonArray?.map { it.asString } == listOf("earn") }
        // Reading the settings back through the API gives states in type order, with 0 only for
        // the type switched off: 1, 0, 1.
        assertEquals(listOf(1, 0, 1), HttpConfig.apiFace.open().blockingFirst().data!!.list.map { it.state })
        earn.swSetting.performClick()
        // Switching it back on leaves push_off as an empty array rather than removing the key.
        waitFor { user(1)["push_off"]!!.asJsonArray.size() == 0 }
    }
}
