package com.ixsato.youxuanvip

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.ui.activity.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app from LaunchActivity under Robolectric against the server of -Dyouxuanvip.server
 * (one of its own when unset), runs it for -Dapp.seconds (6), following each screen it opens, and
 * prints each screen's texts and saves it as target/screens/<screen>.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        if (System.getProperty("youxuanvip.server").isNullOrEmpty()) AppTestBase.ensureServer()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the permissions that the app asks for, granted as the user would
        app.grantPermissions(*Constants.PERMISSIONS.permissions)
        var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 1000 * (System.getProperty("app.seconds")?.toLongOrNull() ?: 6)
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            render(activity)
            val next = app.nextStartedActivity ?: continue
            // an intent for the system (settings, another app) opens nothing here
            if (next.component == null) { println("-> $next"); continue }
            show(activity)
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        show(activity)
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
        val bitmap = render(activity) ?: return
        val file = File("target/screens/${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${file.absolutePath}")
    }

    /** Draws the screen as a frame would, so that animations and fades move on. */
    private fun render(activity: Activity): Bitmap? {
        val root = activity.window.decorView
        if (root.width == 0) return null
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    private fun collect(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }
}
