package com.ixsato.youxuanvip

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.ixsato.stubserver.ApiError
import com.ixsato.stubserver.Areas
import com.ixsato.stubserver.Request
import com.ixsato.stubserver.StubServer
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.ui.activity.LaunchActivity
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.ui.customview.MainTabBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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
        // routes that a test replaced answer as before
        Areas.register(server)
        CommonDataManager.adBean = null
        CommonDataManager.catList = null
        CommonDataManager.listSort = arrayListOf()
        CommonDataManager.uid = 0
        CommonDataManager.userInfo = null
        // the shop sign-in stand-in keeps its session for the whole run: sign it out
        AlibcLogin::class.java.getDeclaredField("mSession").apply { isAccessible = true }.set(AlibcLogin.getInstance(), null)
    }

    @After
    fun destroyRouter() = ARouter.getInstance().destroy()

    /** Runs the main looper, letting requests answer, until [done] holds or 20 s pass (a loaded machine answers slowly). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** As LoginPresenter leaves a signed-in user: uid and the user's info. */
    fun signIn(uid: Int) {
        CommonDataManager.uid = uid
        CommonDataManager.userInfo = HttpConfig.apiFace.getUserInfo().blockingFirst().data
    }

    /** The server fails the first request of GET [path] that [which] accepts, as a busy server does, and answers the rest as before. */
    fun failOnce(path: String, which: (Request) -> Boolean = { true }) {
        @Suppress("UNCHECKED_CAST")
        val answer = (StubServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(server) as Map<String, (Request) -> Any?>).getValue("GET $path")
        var failed = false
        server.route("GET", path) { if (!failed && which(it)) { failed = true; throw ApiError(500, "服务器繁忙") } else answer(it) }
    }

    /** Scrolls [list] to its end and pulls it up, as a finger does, [times] times, each once the last load has ended. */
    fun loadMore(list: RecyclerView, times: Int = 1) = repeat(times) {
        val layout = list.parent as SmartRefreshLayout
        waitFor { advance(20); layout.state == RefreshState.None }
        list.scrollBy(0, 100_000)
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)
                .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }
    }

    /** Moves the app's clock on by [ms], running what falls due. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The main screen that [openMainTabs] opened last. */
    lateinit var mainScreen: ActivityController<MainActivity>

    /** How many tab lists the main screen that [openMain] opened last has set up. */
    var mainLoads = 0

    /** The app from its start: the launch screen, its permissions granted as the user would, past the start ad (if the ads came): main. */
    fun openMain(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*Constants.PERMISSIONS.permissions)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        advance(500)
        waitFor { launch.findViewById<View>(R.id.tvJump).visibility == View.VISIBLE || launch.isFinishing }
        advance(4000)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).create()
        // main asks for its tabs twice as it starts (permission granted, first data): each answer sets the pager's adapter
        mainLoads = 0
        main.get().findViewById<ViewPager>(R.id.viewPager).addOnAdapterChangeListener { _, _, _ -> mainLoads++ }
        return main.start().postCreate(null).resume().visible()
    }

    /** The bottom navigator's tabs of [main]. */
    fun mainTabs(main: MainActivity): List<View> {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(main.findViewById(R.id.bottomMenu)).filterIsInstance<MainTabBar>()
    }

    /** Main from the app's start, once both its tab lists are in and [ready] holds. */
    fun openMainTabs(ready: () -> Boolean = { true }): MainActivity {
        mainScreen = openMain()
        waitFor { mainLoads == 2 && mainTabs(mainScreen.get()).size == 5 && ready() }
        return mainScreen.get()
    }

    /** From the app's start, the main screen's tab whose page is a [cls], tapped as the user taps it once [ready]: that page. */
    fun <F : Fragment> openTab(cls: Class<F>, ready: () -> Boolean = { true }): F {
        val main = openMainTabs(ready)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        val pages = pager.adapter as FragmentPagerAdapter
        val i = (0 until pages.count).first { cls.isInstance(pages.getItem(it)) }
        mainTabs(main)[i].performClick()
        advance(100)
        var page: F? = null
        waitFor { main.supportFragmentManager.fragments.filterIsInstance(cls).firstOrNull { it.view?.parent == pager }.also { page = it } != null }
        return page!!
    }

    /** The screen that the route ARouter is asked for starts, set up. */
    fun <A : android.app.Activity> started(cls: Class<A>): A {
        var intent: Intent? = null
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        assertEquals(cls.name, intent!!.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** MineExtendActivity with its screen of [type], as the Mine tab's menus open it. */
    fun openExtend(type: String): MineExtendActivity {
        ARouter.getInstance().build("/youxuanvip/mineExtend").withString("type", type).navigation()
        return started(MineExtendActivity::class.java)
    }
}
