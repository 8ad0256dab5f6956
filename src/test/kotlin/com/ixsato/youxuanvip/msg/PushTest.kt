/*
 * Checks the push path under Robolectric. A Umeng UMessage goes to PushAgent's message handler,
 * which must start UmReceiveService. The test then runs that service by hand and reads the one
 * notification it posts. A tap replays the notification's saved content intent straight into
 * PullReceiveBroadcast. The tests then look at started activities, YXApplication's mainStack and
 * CommonDataManager's receivedList and pullModel. With the shadow ActivityManager reporting the
 * app in front, a tap follows the jump; in the background, it starts LaunchActivity and keeps the
 * message in pullModel.
 */
package com.ixsato.youxuanvip.msg

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.app.YXApplication
import com.ixsato.youxuanvip.bean.PullReceivedBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.push.PullReceiveBroadcast
import com.ixsato.youxuanvip.push.UmReceiveService
import com.ixsato.youxuanvip.ui.activity.LaunchActivity
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : MsgTestBase() {
    private val nm get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** A push arrives: the app's handler keeps it and starts UmReceiveService, which posts it. */
    private fun receive(): Notification {
        // The extra block's types and data are what the tap tests later find as the jump type and
        // the jump data.
        val json = """{"msg_id":"m1","display_type":"custom","body":{"title":"双十二排行","text":"爆款排行榜"},"extra":{"types":"ranking","data":"99"}}"""
        PushAgent.getInstance(app).messageHandler.handleMessage(app, UMessage(JSONObject(json)))
        // Asserts that the handler started UmReceiveService before the service is run. Robolectric
        // does not run a started service on its own.
        val service = shadowOf(app).nextStartedService
        assertEquals(UmReceiveService::class.java.name, service.component!!.className)
        // The service is created and handed one start command with flags 0 and startId 1, using
        // the intent the handler built.
        Robolectric.buildService(UmReceiveService::class.java, service).create().startCommand(0, 1)
        // single() fails if the service posted no notification or more than one.
        return shadowOf(nm).allNotifications.single()
    }

    /**
     * Replaces the shadow's process list with a single entry for this package, marked as
     * foreground or cached.
     */
    private fun foreground(on: Boolean) = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo().apply {
                processName = app.packageName
                importance = if (on) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            }))

    /**
     * Calls onReceive directly with the intent saved in the notification's PendingIntent, instead
     * of sending a broadcast.
     */
    private fun tap(n: Notification) = PullReceiveBroadcast().onReceive(app, shadowOf(n.contentIntent).savedIntent)

    @Test
    fun aStoredMessagePostsANotificationWithItsTitleAndText() {
        val n = receive()
        // Inflates the notification's RemoteViews into a throwaway parent so the custom layout's
        // title and description can be read.
        val shown = n.contentView.apply(app, FrameLayout(app))
        assertEquals("双十二排行", shown.findViewById<TextView>(R.id.title_auto_mate).text.toString())
        assertEquals("爆款排行榜", shown.findViewById<TextView>(R.id.desc_auto_mate).text.toString())
        assertEquals("m1", shadowOf(n.contentIntent).savedIntent.getStringExtra("msg_id"))
    }

    @Test
    fun aTapWithTheAppInFrontFollowsTheJumpOnceAndASecondTapDoesNothing() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        foreground(true)
        val n = receive()
        // Drains every activity started so far, for example during MainActivity's setup, so the
        // next read is the one caused by the tap.
        while (nextStarted() != null) Unit
        tap(n)
        val jump = nextStarted()
        assertEquals("ranking", jump.getStringExtra("type"))
        assertEquals("99", (jump.getSerializableExtra("jumpData") as PullReceivedBean).data)
        // The main stack still holds only the MainActivity built above, so following the jump did
        // not add another main screen.
        assertEquals(listOf(main), YXApplication.instance.mainStack.toList())
        // The m1 entry is gone once it has been followed, and the second tap then starts nothing.
        assertFalse(CommonDataManager.receivedList.containsKey("m1"))
        tap(n)
        assertNull(nextStarted())
    }

    @Test
    fun aTapWithTheAppInTheBackgroundKeepsTheMessageForMainAndStartsTheLauncher() {
        foreground(false)
        val n = receive()
        tap(n)
        val start = nextStarted()
        assertEquals(LaunchActivity::class.java.name, start.component!!.className)
        // The launcher is started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue(start.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // The message JSON is kept in pullModel, where the test expects main to find it after
        // launch. The second tap again starts nothing.
        assertTrue(CommonDataManager.pullModel.contains("\"types\":\"ranking\""))
        tap(n)
        assertNull(nextStarted())
    }
}
