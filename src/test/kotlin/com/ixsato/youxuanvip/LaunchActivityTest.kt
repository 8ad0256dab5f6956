/*
 * Drives LaunchActivity against the stub server and checks the start ad's countdown, the skip and
 * ad taps, the back key, and the no-ad and server-down paths, each ending with MainActivity
 * started or with nothing started. launch() builds and sets up the activity, then runs the clock
 * on by 500 ms. started() takes one started intent off the app's record per call, so a test can
 * read several starts one after another. AppTestBase reloads the server data and clears static
 * state before each test.
 */
package com.ixsato.youxuanvip

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonArray
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.ui.activity.AppAdManagerActivity
import com.ixsato.youxuanvip.ui.activity.LaunchActivity
import com.ixsato.youxuanvip.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchActivityTest : AppTestBase() {

    private fun launch(): LaunchActivity {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Runs the main looper's first half second, so work the screen scheduled while starting
        // has run before a test reads its views.
        advance(500)
        return activity
    }

    /** The activity that the app last asked to start. */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    /** The route that ARouter was last asked for and could not find (its debug toast). */
    private fun lastMissedRoute() = ShadowToast.getTextOfLatestToast()?.substringAfter("Path = [")?.substringBefore("]")

    @Test
    fun startAdShowsWithCountdownThenOpensMain() {
        val activity = launch()
        val ad = activity.findViewById<ImageView>(R.id.sdvAd)
        // Waits for both a drawable and a laid-out size, since the bitmap below cannot be created
        // with a zero width or height.
        waitFor { ad.drawable != null && ad.width > 0 }
        val jump = activity.findViewById<TextView>(R.id.tvJump)
        assertEquals(View.VISIBLE, jump.visibility)
        // the first draw starts the picture's fade-in, which is over by the next tick
        val bitmap = Bitmap.createBitmap(ad.width, ad.height, Bitmap.Config.ARGB_8888)
        ad.draw(Canvas(bitmap))
        // The count is read rather than fixed, because the 500 ms advance and the wait may land on
        // either side of a tick; text ending in 4 gives left 4.
        val left = jump.text.toString().removePrefix("跳过 ").toInt()
        assertTrue(left in 3..4)
        // One more second lowers the shown count by exactly one.
        advance(1000)
        assertEquals("跳过 ${left - 1}", jump.text.toString())
        ad.draw(Canvas(bitmap))
        // The centre pixel's RGB, with alpha masked off, must equal the expected colour once the
        // fade-in is over.
        assertEquals(0x2196F3, bitmap.getPixel(ad.width / 2, ad.height / 2) and 0xFFFFFF)
        advance(1000)
        assertEquals("跳过 ${left - 2}", jump.text.toString())
        assertTrue(!activity.isFinishing)
        // From left 4, two seconds have brought the count to 2; 2100 ms more runs past zero with
        // room for the last tick, so the screen finishes and main is started.
        advance(2100)
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun skipAndAdTapLeaveAtOnce() {
        var activity = launch()
        waitFor { activity.findViewById<View>(R.id.tvJump).visibility == View.VISIBLE }
        // Skip leaves at once, without waiting for the count to run out.
        activity.findViewById<View>(R.id.tvJump).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, started())

        // A second launch in the same test; the first launch's started intent has already been
        // taken off the record.
        activity = launch()
        waitFor { activity.findViewById<View>(R.id.llAd).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.llAd).performClick()
        assertTrue(activity.isFinishing)
        // main first, then the first start ad's own jump (the latest started is read first)
        assertEquals(AppAdManagerActivity::class.java.name, started())
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun backDuringTheCountdownNeverOpensMain() {
        // The controller is kept so the activity can be taken through pause, stop and destroy
        // after back.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        advance(500)
        waitFor { launch.get().findViewById<View>(R.id.tvJump).visibility == View.VISIBLE }
        launch.get().onBackPressed()
        launch.pause().stop().destroy()
        // 4100 ms outlasts the whole countdown, so any start still pending would be recorded here;
        // null means none happened.
        advance(4100)
        assertNull(started())
    }

    @Test
    fun noStartAdGoesStraightToMain() {
        // The ad table's startAd becomes an empty array, so the ad answer has no start ad; the
        // reset before the next test restores the table.
        server.table("ad").asJsonObject.add("startAd", JsonArray())
        val activity = launch()
        waitFor { activity.isFinishing }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llAd).visibility)
        assertEquals(MainActivity::class.java.name, started())
    }

    @Test
    fun serverDownGoesStraightToMain() {
        // With the server stopped, the ad request is refused a connection.
        server.stop()
        try {
            val activity = launch()
            waitFor { activity.isFinishing }
            assertNull(CommonDataManager.adBean)
            // SimpleObserver maps the refused connection to the socket error's message
            assertTrue(ShadowToast.showedToast("连接已断开，请检查网络"))
            assertEquals(MainActivity::class.java.name, started())
        } finally {
            // Restarts on the same port in finally, because the app was given that address and
            // later tests share the one server.
            startServer(server.port)
        }
    }
}
