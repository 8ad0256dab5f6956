/*
 * Tests of ShareActivity, reached from the goods detail's share button. One test checks which
 * server text the description shows for each state of the two checkboxes, what the copy buttons
 * put on the clipboard, and that the choice is kept in CommonDataManager.shareType for the next
 * open. Another saves the poster and a chosen picture with native graphics, so real bitmaps are
 * drawn and written. The last one opens the screen with no goods data.
 */
package com.ixsato.youxuanvip.detail

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.ui.activity.GoodsDetailActivity
import com.ixsato.youxuanvip.ui.activity.ShareActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.SaveBitmapToFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics make bitmaps real pixel data, which the saved files depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
class ShareTest : DetailTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * loadView going GONE marks that the share data has arrived.
     */
    private fun openShare(): ShareActivity {
        AppRoute.goodsJump(listedGoods(1001))
        started(GoodsDetailActivity::class.java).findViewById<View>(R.id.llShare).performClick()
        val a = started(ShareActivity::class.java)
        waitFor { a.findViewById<View>(R.id.loadView).visibility == View.GONE }
        return a
    }

    private fun ShareActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the clipboard's plain text as a String.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()

    @Test
    fun showsServerTextsSwitchesCopiesAndRemembersThem() {
        // Starting from "commission" makes the commission text the first one shown.
        CommonDataManager.shareType = "commission"
        val share = HttpConfig.apiFace.getGoodsShare(1001, 1).blockingFirst().data!!
        var a = openShare()
        assertEquals(share.commission, a.text(R.id.tvDesc))
        assertEquals("¥ 12.5", a.text(R.id.tvCommissionMoney))
        assertEquals(share.remark, a.text(R.id.tvRemark))

        // Tracing the checkboxes: commission on, link off shows commission. Checking link as well
        // shows the combined text "all". Turning commission off leaves link alone and stores
        // "link".
        a.findViewById<View>(R.id.cbShowLink).performClick()
        assertEquals(share.all, a.text(R.id.tvDesc))
        a.findViewById<View>(R.id.cbShowCommission).performClick()
        assertEquals(share.link, a.text(R.id.tvDesc))
        assertEquals("link", CommonDataManager.shareType)

        // tvCopyTkl copies the link text and tvCopy copies the remark.
        a.findViewById<View>(R.id.tvCopyTkl).performClick()
        assertEquals(share.link, clip())
        a.findViewById<View>(R.id.tvCopy).performClick()
        assertEquals(share.remark, clip())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        // A new screen reads shareType back, so link alone is shown and checked.
        a.finish()
        a = openShare()
        assertEquals(share.link, a.text(R.id.tvDesc))
        assertTrue(a.findViewById<CheckBox>(R.id.cbShowLink).isChecked && !a.findViewById<CheckBox>(R.id.cbShowCommission).isChecked)
    }

    @Test
    fun savesThePosterAndChosenPictures() {
        // The storage permission is granted so saving does not stop to ask. Old files are deleted
        // so the count below counts only this run.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(SaveBitmapToFile.path).deleteRecursively()
        val a = openShare()
        val grid = a.findViewById<GridView>(R.id.rvItem)
        // The grid lists one picture; tapping it switches its mark to share_choosed.
        waitFor { grid.childCount == 1 }
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        waitFor { shadowOf(grid.getChildAt(0).findViewById<ImageView>(R.id.ivShareChoose).drawable).createdFromResId == R.mipmap.share_choosed }

        a.findViewById<View>(R.id.tvShare).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llShareSave).performClick()
        waitFor { ShadowToast.showedToast("图片已保存到相册") }
        // Two files: the poster and the one chosen picture.
        assertEquals(2, File(SaveBitmapToFile.path).listFiles { f -> f.isFile }!!.size)
    }

    @Test
    fun withoutGoodsDataTheScreenOnlySaysSo() {
        // The ARouter path without extras, so the screen has no goods data; it shows a toast and
        // stays open.
        ARouter.getInstance().build("/youxuanvip/share").navigation()
        val a = started(ShareActivity::class.java)
        assertEquals("商品数据获取失败，请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(!a.isFinishing)
    }
}
