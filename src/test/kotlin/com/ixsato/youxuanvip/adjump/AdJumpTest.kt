/*
 * Robolectric tests that run the app's start ad through each jump type and check which screen or
 * fragment it leads to. AdTestBase writes a JSON ad into the stub server's "ad" table as the first
 * startAd entry. It then builds LaunchActivity, taps its ad view and builds AppAdManagerActivity
 * from the intent that tap started. AdJumpTest then reads the intents started after that, or the
 * visible fragment inside the activity. WebVideoTest also builds the WebActivity or VideoActivity
 * from its intent and calls the web view's chrome client and JavaScript object by hand. Sign-in
 * and share state pass between steps through CommonDataManager's userInfo, uid and shareBean.
 */
package com.ixsato.youxuanvip.adjump

import android.content.ComponentName
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.dialog.ShareDialog
import com.ixsato.youxuanvip.presenter.WebPresenter
import com.ixsato.youxuanvip.ui.activity.AppAdManagerActivity
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.ui.activity.LaunchActivity
import com.ixsato.youxuanvip.ui.activity.LoginActivity
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.ixsato.youxuanvip.ui.activity.VideoActivity
import com.ixsato.youxuanvip.ui.activity.WebActivity
import com.ixsato.youxuanvip.ui.fragment.CartFragment
import com.ixsato.youxuanvip.ui.fragment.SpecialFragment
import com.ixsato.youxuanvip.ui.fragment.TeamFragment
import com.ixsato.youxuanvip.wxapi.WXEntryActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Jobs start at the app's start: the start ad (server data) is tapped and AppAdManagerActivity opens what it names. */
abstract class AdTestBase : AppTestBase() {
    /**
     * Shadow of the running application; next reads its queue of started activities.
     */
    val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Base URL of this run's stub server, built from its port, so pages and images named in ads
     * are served by it.
     */
    val root get() = "http://127.0.0.1:${server.port}/"

    /**
     * Builds one start ad with the fields the launch screen and AppAdManagerActivity read: types
     * picks the jump, data is its argument and share is 0 or 1. The image always points at the
     * server's start1.png so the ad view has a picture to show.
     */
    fun ad(types: String, data: String, title: String = "", share: Int = 0) = JsonObject().apply {
        addProperty("title", title); addProperty("img", "${root}img/start1.png")
        addProperty("types", types); addProperty("data", data); addProperty("share", share)
    }

    /**
     * Takes started intents off the queue one at a time until one targets cls; every intent before
     * it is dropped. generateSequence ends at the first null, so the result is null once the queue
     * is empty, for example when that start was already taken by an earlier call.
     */
    fun next(cls: Class<*>): Intent? = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == cls.name }

    /** Serves [ad] as the start ad, taps it on the launch screen and opens the AppAdManagerActivity it asks for. */
    fun open(ad: JsonObject?): AppAdManagerActivity? {
        // Only entry 0 of startAd is replaced; with a null ad the server's own start ad stays.
        if (ad != null) server.table("ad").asJsonObject.getAsJsonArray("startAd").set(0, ad)
        // setup() takes the activity through create, start and resume, as a real launch would.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Advances the clock by 500 before polling, so the launch screen can fetch and show its
        // ad.
        advance(500)
        waitFor { launch.findViewById<View>(R.id.llAd).visibility == View.VISIBLE }
        // Tapping llAd is what starts AppAdManagerActivity with the ad as its extras.
        launch.findViewById<View>(R.id.llAd).performClick()
        // Null means the tap started no AppAdManagerActivity; emptyOpensNothing relies on this for
        // type "empty".
        val intent = next(AppAdManagerActivity::class.java) ?: return null
        // Built from the same intent, so the activity reads the ad's extras as it would after a
        // real start.
        return Robolectric.buildActivity(AppAdManagerActivity::class.java, intent).setup().get()
    }
}

/**
 * Jump types that AppAdManagerActivity either passes to another activity (read with next) or shows
 * itself as a fragment (read with top).
 */
@RunWith(RobolectricTestRunner::class)
class AdJumpTest : AdTestBase() {
    /**
     * The last non-hidden BaseFragment is taken as the one on screen; last throws if there is
     * none, which fails the test.
     */
    private fun top(a: AppAdManagerActivity) = a.supportFragmentManager.fragments.last { it is BaseFragment && !it.isHidden } as BaseFragment

    /**
     * Signs in as entry user of the server's "users" list, parsed by fastjson into UserInfoBean;
     * uid is set as its own field next to it. The !! fails fast if parsing gave null.
     */
    private fun login(user: Int) {
        CommonDataManager.userInfo = JSON.parseObject(server.list("users")[user].toString(), UserInfoBean::class.java)
        CommonDataManager.uid = CommonDataManager.userInfo!!.uid
    }

    /**
     * Trade opens show only as log lines under the "AlibcTrade" tag; the last message, or null
     * when there is none, stands for the latest trade.
     */
    private fun lastTrade() = ShadowLog.getLogsForTag("AlibcTrade").lastOrNull()?.msg

    @Test
    fun keywordsOpenSearchOfTheirSite() {
        // Site numbers go out as the "type" extra: keyword 1, pddKeyword 2, jdKeyword 3. Each pass
        // replaces the first ad again, so every pass has its own launch.
        for ((types, site) in listOf("keyword" to 1, "pddKeyword" to 2, "jdKeyword" to 3)) {
            val a = open(ad(types, "连衣裙"))!!
            val search = next(SearchActivity::class.java)!!
            assertEquals("连衣裙", search.getStringExtra("keyword"))
            assertEquals(site, search.getIntExtra("type", 0))
            // A keyword jump finishes the ad activity once it has passed the search on.
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun pddKeywordShowsThatSitesGoods() {
        open(ad("pddKeyword", "充电宝"))
        // Builds the SearchActivity from the intent the ad started, so its search for site 2 runs
        // against the stub server.
        val search = Robolectric.buildActivity(SearchActivity::class.java, next(SearchActivity::class.java)).setup().get()
        // Gathers the text of every TextView depth first; leaves that are not text views add
        // nothing.
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        // Passes once a goods title from that site's results appears anywhere in the window.
        waitFor { texts(search.window.decorView).any { it.contains("快充充电宝20000毫安") } }
    }

    @Test
    fun goodsOpensDetailById() {
        val a = open(ad("goods", "1003"))!!
        // The goods jump sends a GoodsInfoBean that carries the ad's data as num_iid.
        val bean = next(GoodsDetailActivity::class.java)!!.getSerializableExtra("goodsInfoBean") as GoodsInfoBean
        assertEquals("1003", bean.num_iid)
        assertTrue(a.isFinishing)
    }

    @Test
    fun taobaoOpensTradeWhenLoggedIn() {
        // User 0 is signed in before the ad, so the jump needs no login step.
        login(0)
        // "{pid}" in the data is filled from the signed-in user; the next line expects mm_1_2_3
        // for user 0 (users 1 and 2 give mm_1_2_4 and mm_1_2_5 further down).
        val a = open(ad("taobao", "https://s.click.example/t?pid={pid}"))!!
        assertEquals("show https://s.click.example/t?pid=mm_1_2_3", lastTrade())
        assertNull(next(LoginActivity::class.java))
        assertTrue(a.isFinishing)
    }

    @Test
    fun taobaoAsksLoginFirstThenTrades() {
        // Nobody is signed in here, so the taobao jump has to ask for a login first.
        open(ad("taobao", "https://s.click.example/t?pid={pid}"))
        assertTrue(next(LoginActivity::class.java) != null)
        assertNull(lastTrade())
        // Signing in only after the login screen was asked for; the pending trade waits for the
        // LOGIN_RESULT broadcast.
        login(1)
        val lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        // sendBroadcastSync calls the receivers on this thread before it returns, so the trade log
        // can be read right after.
        lbm.sendBroadcastSync(Intent("com.ixsato.android.LOGIN_RESULT"))
        assertEquals("show https://s.click.example/t?pid=mm_1_2_4", lastTrade())
        // the receiver went with the first result
        ShadowLog.clear()
        // The log was cleared just before, so any trade logged now could only come from this
        // second broadcast.
        lbm.sendBroadcastSync(Intent("com.ixsato.android.LOGIN_RESULT"))
        assertNull(lastTrade())
    }

    @Test
    fun taobaoUrlAndCartOpenTheCart() {
        // User 2 fills {pid} as mm_1_2_5, as checked below.
        login(2)
        // taobaourl stays inside AppAdManagerActivity as a CartFragment titled by the ad and
        // loading the filled URL, so the activity is not finishing.
        var a = open(ad("taobaourl", "${root}page/coupon.html?pid={pid}", "领券中心"))!!
        var cart = top(a) as CartFragment
        assertEquals("领券中心", cart.view!!.findViewById<TextView>(R.id.tvTitleText).text.toString())
        // lastLoadedUrl is the last URL the shadow WebView got through loadUrl, here with {pid}
        // filled in.
        assertEquals("${root}page/coupon.html?pid=mm_1_2_5", shadowOf(cart.view!!.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertFalse(a.isFinishing)

        // A fresh launch with a cart ad and empty data gives the cart its own default title.
        a = open(ad("cart", ""))!!
        cart = top(a) as CartFragment
        assertEquals("购物车", cart.view!!.findViewById<TextView>(R.id.tvTitleText).text.toString())
        // no shop sign-in yet: the sign-in bar shows
        assertEquals(View.VISIBLE, cart.view!!.findViewById<View>(R.id.llLogin).visibility)
    }

    @Test
    fun activityOpensNinePointNineWithBack() {
        // For the activity type, data becomes the fragment's "type" argument and the ad title
        // becomes its header.
        val a = open(ad("activity", "99", "9.9包邮"))!!
        val special = top(a) as SpecialFragment
        assertEquals("99", special.arguments!!.getString("type"))
        assertEquals("9.9包邮", special.view!!.findViewById<TextView>(R.id.tvSpecialTitle).text.toString())
        // The back arrow must be visible here, and tapping it finishes the host activity.
        val back = special.view!!.findViewById<View>(R.id.ivSpecialBack)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun inviteOpensTheTeam() {
        // invite shows TeamFragment inside the ad activity.
        assertTrue(top(open(ad("invite", ""))!!) is TeamFragment)
    }

    @Test
    fun webJumpsPassUrlTitleAndMode() {
        // appUrl passes the ad title as mTitle and share 1 as a true share flag.
        open(ad("appUrl", "${root}page/invite.html", "邀请有礼", share = 1))
        var web = next(WebActivity::class.java)!!
        assertEquals("邀请有礼", web.getStringExtra("mTitle"))
        assertTrue(web.getBooleanExtra("share", false))
        assertTrue(web.getBooleanExtra("isAppUrl", true))

        // alipay has no ad title; the intent carries a fixed title and isAppUrl false.
        open(ad("alipay", "${root}page/alipay.html"))
        web = next(WebActivity::class.java)!!
        assertEquals("支付宝", web.getStringExtra("mTitle"))
        assertFalse(web.getBooleanExtra("isAppUrl", true))
    }

    @Test
    fun emptyOpensNothing() {
        // Null because the "empty" jump starts no AppAdManagerActivity at all.
        assertNull(open(ad("empty", "")))
    }
}

/** Robolectric has no web engine: the page is fetched from the server and the engine's callbacks are played by hand. */
@RunWith(RobolectricTestRunner::class)
class WebVideoTest : AdTestBase() {
    /**
     * shareBean lives in a process-wide singleton. Clearing it means every test starts with no
     * share data, which the failure toast in appUrlAddsAppParamsAndSharesThePageData depends on.
     */
    @Before
    fun noShareData() {
        CommonDataManager.shareBean = null
    }

    /**
     * Opens the ad (null keeps the server's own) and builds the WebActivity from the intent it
     * started.
     */
    private fun web(ad: JsonObject?): WebActivity {
        open(ad)
        return Robolectric.buildActivity(WebActivity::class.java, next(WebActivity::class.java)).setup().get()
    }

    private val WebActivity.webView get() = findViewById<WebView>(R.id.webView)
    private val WebActivity.barTitle get() = findViewById<TextView>(R.id.tvTitleText).text.toString()
    /**
     * The title bar's right-hand button; its label and action depend on the ad (refresh for url,
     * share for appUrl with share).
     */
    private val WebActivity.right get() = findViewById<TextView>(R.id.tvTitleRight)

    @Test
    fun urlAdShowsPageWithTitleProgressRefreshAndBack() {
        val w = web(null) // the server's own start ad: 新人专享, a url
        val url = "${root}page/newcomer.html"
        assertEquals(url, shadowOf(w.webView).lastLoadedUrl)
        // Reads the page over HTTP to show that its own title matches the bar, so the next check
        // shows the bar keeps the ad's title.
        assertTrue(URL(url).readText().contains("<title>新人专享</title>"))
        assertEquals("新人专享", w.barTitle)
        val chrome = shadowOf(w.webView).webChromeClient
        // A page title that arrives later does not replace a title that came from the ad.
        chrome.onReceivedTitle(w.webView, "别的标题")
        assertEquals("新人专享", w.barTitle)

        val bar = w.findViewById<ProgressBar>(R.id.progressView)
        // Below 100 the bar shows with the given progress; at 100 it is hidden.
        chrome.onProgressChanged(w.webView, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
        chrome.onProgressChanged(w.webView, 100)
        assertEquals(View.GONE, bar.visibility)

        assertEquals("刷新", w.right.text.toString())
        // Loads another page first, so the refresh tap can be seen to reload the ad's URL and not
        // the current one.
        w.webView.loadUrl("${root}page/coupon.html")
        w.right.performClick()
        assertEquals(url, shadowOf(w.webView).lastLoadedUrl)

        // With back history, the back key steps back in the web view and returns true, so the
        // activity stays open; the title-bar arrow finishes it anyway.
        shadowOf(w.webView).setCanGoBack(true)
        assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, shadowOf(w.webView).goBackInvocations)
        assertFalse(w.isFinishing)
        w.findViewById<View>(R.id.ivTitleBack).performClick()
        assertTrue(w.isFinishing)
    }

    @Test
    fun pageTitleShowsWhenTheAdHasNone() {
        // A url ad with an empty title.
        val w = web(ad("url", "${root}page/coupon.html"))
        // The bar starts empty and takes the page's title once it arrives.
        assertEquals("", w.barTitle)
        shadowOf(w.webView).webChromeClient.onReceivedTitle(w.webView, "领券中心")
        assertEquals("领券中心", w.barTitle)
    }

    @Test
    fun appUrlAddsAppParamsAndSharesThePageData() {
        // uid 2 ends up as the uid query parameter.
        CommonDataManager.uid = 2
        val w = web(ad("appUrl", "${root}page/invite.html", "邀请有礼", share = 1))
        // appUrl adds v, os and uid to the page URL: invite.html becomes
        // invite.html?v=1.0.0&os=android&uid=2.
        assertEquals("${root}page/invite.html?v=1.0.0&os=android&uid=2", shadowOf(w.webView).lastLoadedUrl)
        assertEquals("邀请有礼", w.barTitle)
        assertEquals("分享", w.right.text.toString())
        // Before the page has handed over share data, the share tap only shows the failure toast.
        w.right.performClick()
        assertEquals("分享数据获取失败，请重试！", ShadowToast.getTextOfLatestToast())

        // what invite.html's script hands over through the page's "app" object
        (shadowOf(w.webView).getJavascriptInterface("app") as WebPresenter)
                .setShare("""{"link":"${root}page/invite.html","remark":"邀请好友，一起省钱","pic":"${root}img/start1.png"}""")
        // setShare is called outside the UI flow, so the clock is advanced before tapping so that
        // any work it posted has run.
        advance(600)
        w.right.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // With share data in place, the same tap shows a ShareDialog.
        assertTrue(dialog is ShareDialog && dialog.isShowing)
    }

    private fun video(path: String?): VideoActivity {
        // Starts VideoActivity through its ARouter path and adds the pathUrl extra only when path
        // is not null.
        ARouter.getInstance().build("/youxianvip/videoActivity").apply { if (path != null) withString("pathUrl", path) }.navigation()
        return Robolectric.buildActivity(VideoActivity::class.java, next(VideoActivity::class.java)).setup().get()
    }

    @Test
    fun videoWithoutPathTellsSo() {
        video(null)
        // Without pathUrl, the activity only shows this toast.
        assertEquals("视频地址获取失败，请重试！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weChatCallbackIsDeclaredAndCloses() {
        val ctx = RuntimeEnvironment.getApplication()
        // WXEntryActivity must be declared exported so other apps can start it, and it finishes
        // itself as soon as it is set up.
        assertTrue(ctx.packageManager.getActivityInfo(ComponentName(ctx, WXEntryActivity::class.java), 0).exported)
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().isFinishing)
    }
}
