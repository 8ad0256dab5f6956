/*
 * Tests of GoodsDetailActivity opened through AppRoute with a listed goods or with a bare id. They
 * check the shown prices, the similar goods and the shop line, and favouriting, checked both on
 * the server's user_goods records and on the icon's resource id. They also cover the buy path's
 * dialog with its trade log or outside open, video playback, and the missing-extra toast.
 * CommonDataManager.uid decides whether viewing and favouriting write records.
 */
package com.ixsato.youxuanvip.detail

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.JumpCommonBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.dialog.JumpTbDialog
import com.ixsato.youxuanvip.dialog.LoadingDialog
import com.ixsato.youxuanvip.ui.activity.AppAdManagerActivity
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.ui.activity.VideoActivity
import com.ixsato.youxuanvip.utils.AppRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.net.URL

/**
 * A 1400dp-tall screen, so more of the long detail page is laid out and its lower texts can be
 * read without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class GoodsDetailTest : DetailTestBase() {
    /**
     * The shadow records which resource a drawable came from, so the favourite state is read as
     * goods_detail_fav or goods_detail_faved.
     */
    private fun favIcon(a: GoodsDetailActivity) = shadowOf(a.findViewById<ImageView>(R.id.imgFav).drawable).createdFromResId

    /**
     * Always opens listed goods 1001.
     */
    private fun open(): GoodsDetailActivity {
        AppRoute.goodsJump(listedGoods(1001))
        return started(GoodsDetailActivity::class.java)
    }

    @Test
    fun showsGoodsSimilarGoodsAndTogglesFavourite() {
        // Signed in as uid 1, so viewing writes a type-1 record and favouriting a type-0 record.
        CommonDataManager.uid = 1
        var a = open()
        waitFor { a.texts().contains("碎花连衣裙法式复古") }
        val shown = a.texts()
        // Prices, coupon and estimated earnings of goods 1001, plus similar goods and the shop
        // name, all shown at the same time.
        listOf("¥12.5", "券后¥19.9", "¥39.9", "20元优惠券", "预估收益：¥12.5", "夏季纯棉短袖T恤女宽松百搭", "优衣小铺", "高腰阔腿牛仔裤显瘦")
                .forEach { assertTrue(it, shown.contains(it)) }
        // Opening the page alone records a footprint for uid 1.
        waitFor { records(1, 1).contains(1001) }
        assertEquals(R.mipmap.goods_detail_fav, favIcon(a))

        a.findViewById<View>(R.id.llFav).performClick()
        waitFor { ShadowToast.showedToast("收藏成功") }
        assertEquals(R.mipmap.goods_detail_faved, favIcon(a))
        assertTrue(records(1, 0).contains(1001))

        // Opening again shows that the favoured state comes back from the server, and a second tap
        // removes it.
        a.finish()
        a = open()
        waitFor { favIcon(a) == R.mipmap.goods_detail_faved }
        a.findViewById<View>(R.id.llFav).performClick()
        waitFor { ShadowToast.showedToast("取消成功") }
        assertEquals(R.mipmap.goods_detail_fav, favIcon(a))
        assertTrue(!records(1, 0).contains(1001))
    }

    @Test
    fun buyFetchesJumpUrlAndOpensTradePage() {
        CommonDataManager.uid = 1
        val a = open()
        // Buy shows JumpTbDialog while it fetches the jump URL. It then logs the trade and writes
        // a type-2 record.
        a.findViewById<View>(R.id.tvBuy).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is JumpTbDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor { ShadowLog.getLogsForTag("AlibcTrade").isNotEmpty() }
        assertEquals("show https://item.taobao.com/item.htm?id=561001", ShadowLog.getLogsForTag("AlibcTrade")[0].msg)
        assertTrue(records(1, 2).contains(1001))
    }

    @Test
    fun pddGoodsOpenTheirUrlInTheBrowserOrWithWeChatInTheApp() {
        CommonDataManager.uid = 1
        val url = "https://mobile.yangkeduo.com/goods.html?goods_id=561002"
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Two passes: first without, then with the com.tencent.mm package installed. The install
        // stays for the rest of the test, so it only affects the second pass.
        for (weChat in listOf(false, true)) {
            if (weChat) pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
            AppRoute.goodsJump(listedGoods(1002))
            val a = started(GoodsDetailActivity::class.java)
            a.findViewById<View>(R.id.tvBuy).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("千万独家拼多多券", dialog.findViewById<TextView>(R.id.tvDescribe).text.toString())
            var opened: Intent? = null
            // Takes the first started intent of any class, because each pass starts a different
            // one.
            waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { opened = it } != null }
            if (weChat) {
                // the in-app web page, through the url jump
                assertEquals(AppAdManagerActivity::class.java.name, opened!!.component!!.className)
                // With that package present, the URL goes through AppAdManagerActivity as a "url"
                // JumpCommonBean and opens the in-app web page.
                assertEquals("url" to url, opened!!.getStringExtra("type") to (opened!!.getSerializableExtra("jumpData") as JumpCommonBean).data)
            } else {
                // Without it, an ACTION_VIEW intent carries the URL to whatever app handles it.
                assertEquals(Intent.ACTION_VIEW to url, opened!!.action to opened!!.dataString)
            }
            // Both ways, the dialog is closed once the open has started.
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun goodsOpenedByIdOnlyAreFetchedFirst() {
        // Only the num_iid string is passed, so the detail must fetch the goods before it can show
        // a price.
        AppRoute.adGoodsJump("561004", 1)
        val a = started(GoodsDetailActivity::class.java)
        waitFor { a.texts().contains("坚果大礼包每日坚果30袋") }
        // The share price comes from the fetched goods.
        assertEquals("¥9.6", a.findViewById<TextView>(R.id.tvSharePrice).text.toString())
        // nobody is signed in: no footprint, and favouriting asks for a login
        assertTrue(server.list("user_goods").none { it.asJsonObject["id"].asInt == 1004 && it.asJsonObject["type"].asInt == 1 })
        a.findViewById<View>(R.id.llFav).performClick()
        waitFor { ShadowToast.showedToast("请先登录") }
        assertEquals(R.mipmap.goods_detail_fav, favIcon(a))
    }

    @Test
    fun theGoodsVideoPlaysOncePrepared() {
        AppRoute.goodsJump(listedGoods(1007))
        val a = started(GoodsDetailActivity::class.java)
        // ivPlay may not exist until the goods have loaded, hence the safe call inside the wait.
        waitFor { a.findViewById<View>(R.id.ivPlay)?.visibility == View.VISIBLE }
        a.findViewById<View>(R.id.ivPlay).performClick()
        val video = shadowOf(started(VideoActivity::class.java).findViewById<VideoView>(R.id.videoView))
        val url = "http://127.0.0.1:${server.port}/page/guide.mp4"
        assertEquals(url, video.videoURIString)
        assertEquals("video/mp4", URL(url).openConnection().contentType)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is LoadingDialog && loading.isShowing)
        // The prepared callback is called by hand through the shadow's listener; until then the
        // loading dialog stays up.
        video.onPreparedListener.onPrepared(null)
        assertFalse(loading.isShowing)
        // START shows that start() was called once the video was prepared.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    @Test
    fun missingGoodsExtraSaysSo() {
        // An empty Intent carries no goodsInfoBean extra.
        Robolectric.buildActivity(GoodsDetailActivity::class.java, Intent()).setup()
        assertEquals("商品信息获取失败，请重试", ShadowToast.getTextOfLatestToast())
    }
}
