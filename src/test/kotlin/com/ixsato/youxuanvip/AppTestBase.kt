package com.ixsato.youxuanvip

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.ixsato.stubserver.StubServer
import com.ixsato.youxuanvip.common.CommonDataManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Tests run the app from its Application against one stub server for the whole run, whose data
 * is loaded anew before each test; the app's static state is cleared the same way.
 */
abstract class AppTestBase {
    companion object {
        lateinit var server: StubServer

        /** Starts the server (again, after a test stopped it) on the port the app was given. */
        fun startServer(port: Int = 0) {
            server = StubServer(File("../stubs/server/data"), port).start()
            System.setProperty("youxuanvip.server", server.baseUrl)
        }

        fun ensureServer() {
            if (!::server.isInitialized) startServer()
        }
    }

    @Before
    fun resetState() {
        ensureServer()
        server.reset()
        CommonDataManager.adBean = null
        CommonDataManager.uid = 0
        CommonDataManager.userInfo = null
        // the shop sign-in stand-in keeps its session for the whole run: sign it out
        AlibcLogin::class.java.getDeclaredField("mSession").apply { isAccessible = true }.set(AlibcLogin.getInstance(), null)
    }

    @After
    fun destroyRouter() = ARouter.getInstance().destroy()

    /** Runs the main looper, letting requests answer, until [done] holds or 10 s pass. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Moves the app's clock on by [ms], running what falls due. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
