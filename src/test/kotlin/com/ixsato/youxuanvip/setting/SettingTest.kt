/*
 * Drives the settings screens end to end under Robolectric against the test server from
 * AppTestBase, with signIn(1) run before every test. Each test reaches a screen by routing or by
 * tapping a settings row. It then fills the fields, taps the button and checks three places: the
 * toast, the server's tables and CommonDataManager's cached user. The app only queues the intent
 * of a screen it opens. started() pops that intent from the shadow application's queue and builds
 * the activity, so every tap that opens a screen must be followed by started() before the next
 * such tap.
 */
package com.ixsato.youxuanvip.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.ui.activity.SettingActivity
import com.ixsato.youxuanvip.ui.fragment.*
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SettingTest : AppTestBase() {
    /**
     * Shadow of the application, whose queue of started intents is read by started() and by the
     * order and logout tests.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun signedIn() = signIn(1)

    /**
     * The first row of the server's users table, which these tests treat as the signed-in user's
     * record. It is read again on each call, so it shows the server's state after a save.
     */
    private fun user() = server.list("users")[0].asJsonObject
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun text(a: Activity, id: Int) = a.v<TextView>(id).text.toString()
    /**
     * Polls until a toast with exactly msg has been shown, for toasts that follow a server reply.
     * Checks made right after a tap read getTextOfLatestToast directly instead.
     */
    private fun toast(msg: String) = waitFor { ShadowToast.showedToast(msg) }

    private fun setting(): SettingActivity {
        // Routes by ARouter path. The navigation only queues an intent, which started() then
        // builds.
        ARouter.getInstance().build("/youxuanvip/setting").navigation()
        return started() as SettingActivity
    }

    /** Starts the activity the app asked for last. */
    private fun started(): Activity = app.nextStartedActivity.let { Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get() }

    /** Taps a row of the settings and opens the screen it routes to. */
    private fun extend(s: SettingActivity, row: Int): Activity {
        // The row's click handler queues the intent of its screen, and started() builds it up to
        // resumed.
        s.v<View>(row).performClick()
        return started()
    }

    @Test
    fun nicknameIsSavedAndShownOnMine() {
        val mine = openTab(MineFragment::class.java)
        // The tab's view does not exist yet when openTab returns, so the icon is searched only
        // once the view is there.
        waitFor { mine.view != null }
        mine.view!!.findViewById<View>(R.id.ivSetting).performClick()
        // Tapping the settings icon queues SettingActivity, which is built here and not by the
        // app.
        val s = started() as SettingActivity
        // The fixture's starting nickname, shown in the settings header.
        assertEquals("小优", text(s, R.id.tvUserName))
        val nick = extend(s, R.id.rlUserName)
        nick.v<EditText>(R.id.edNick).setText("新名字")
        nick.v<View>(R.id.tvSave).performClick()
        toast("修改成功！")
        // A successful save closes the nickname screen.
        assertTrue(nick.isFinishing)
        assertEquals("新名字", user()["nickname"].asString)
        // Pausing and resuming the main screen makes the Mine tab show the user again, which is
        // where the new nickname must appear.
        mainScreen.pause().resume()
        assertEquals("新名字", mine.view!!.findViewById<TextView>(R.id.tvUserName).text.toString())
    }

    @Test
    fun emptyNicknameIsRefused() {
        // The nickname field is left empty, so the tap is refused on the spot. The toast is
        // already the latest, and the server row keeps the fixture name.
        val nick = extend(setting(), R.id.rlUserName)
        nick.v<View>(R.id.tvSave).performClick()
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast())
        assertEquals("小优", user()["nickname"].asString)
    }

    @Test
    fun alipayIsSaved() {
        val pay = extend(setting(), R.id.rlUpdateApay)
        pay.v<EditText>(R.id.edNew).setText("张小优")
        pay.v<View>(R.id.tvFinish).performClick()
        // Only the name is filled, so the first tap stops at the account check and nothing reaches
        // the server.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast())
        pay.v<EditText>(R.id.edAgain).setText("xiaoyou@example.com")
        // The second tap on the same button comes 600 ms of test clock after the first, as the
        // other repeated taps in these tests do.
        advance(600)
        pay.v<View>(R.id.tvFinish).performClick()
        toast("修改成功！")
        assertEquals("xiaoyou@example.com", user()["alipay_account"].asString)
        // The name goes into the cached user as well, not only to the server.
        assertEquals("张小优", CommonDataManager.userInfo!!.alipay_name)
        // Opens the balance screen and pushes the withdraw page onto it. That page shows the name
        // and account that were just saved.
        val withdraw = openExtend("balance")
        withdraw.pushFragmentToBackStack(WithdrawFragment::class.java, null)
        assertEquals("张小优 xiaoyou@example.com", text(withdraw, R.id.tvAliPayName) + " " + text(withdraw, R.id.tvAliPayAccount))
    }

    @Test
    fun passwordIsSetAndKeptOnceBothEntriesMatch() {
        val pass = extend(setting(), R.id.rlUpdatePass)
        pass.v<EditText>(R.id.edNew).setText("abc123")
        pass.v<EditText>(R.id.edAgain).setText("abc124")
        pass.v<View>(R.id.tvFinish).performClick()
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        // After the mismatch, the passwords table has no entry under the user id "1".
        assertNull(server.table("passwords").asJsonObject["1"])
        pass.v<EditText>(R.id.edAgain).setText("abc123")
        advance(600)
        pass.v<View>(R.id.tvFinish).performClick()
        toast("修改成功！")
        assertTrue(pass.isFinishing)
        // the server keeps a salted hash of it
        val (salt, hash) = server.table("passwords").asJsonObject["1"].asString.split(":").map { Base64.getDecoder().decode(it) }
        // The expected hash is SHA-256 over the salt bytes followed by the UTF-8 bytes of the
        // password. The assertion fails if the salt or its position changes.
        assertArrayEquals(hash, MessageDigest.getInstance("SHA-256").apply { update(salt) }.digest("abc123".toByteArray()))
    }

    @Test
    fun phoneChangeChecksTheOldNumberThenBindsTheNew() {
        val phone = extend(setting(), R.id.rlUpdatePhone)
        // Reads the code the server issued for a mobile number. It fails if no code has been
        // issued yet, which is why the waits come before it.
        val code = { m: String -> server.table("smscode").asJsonObject[m].asString }
        // Types a code, lets 600 ms pass and taps next.
        val step = { c: String -> phone.v<EditText>(R.id.edCode).setText(c); advance(600); phone.v<View>(R.id.tvNext).performClick() }
        // The first stage starts from user 1's current number.
        assertEquals("13800000001", text(phone, R.id.edPhone))
        phone.v<View>(R.id.tvGetCode).performClick()
        toast("验证码已发送")
        // Picks a code that cannot be right. If the issued code were 000000 the step sends 111111;
        // otherwise it sends 000000.
        step("000000".takeIf { it != code("13800000001") } ?: "111111")
        toast("验证码错误")
        step(code("13800000001"))
        // The right code moves the screen to its second stage, where a new number is bound.
        waitFor { text(phone, R.id.tvTip) == "绑定新手机号" }
        phone.v<EditText>(R.id.edPhone).setText("13800000002")
        advance(600)
        phone.v<View>(R.id.tvGetCode).performClick()
        // The code request is asynchronous, and code() would fail until the server has stored a
        // code for this number.
        waitFor { server.table("smscode").asJsonObject.has("13800000002") }
        step(code("13800000002"))
        // 13800000002 already belongs to another user in the fixture (a fan in the team tests), so
        // binding it is refused.
        toast("该手机号已被绑定")
        phone.v<EditText>(R.id.edPhone).setText("13900000009")
        advance(600)
        phone.v<View>(R.id.tvGetCode).performClick()
        waitFor { server.table("smscode").asJsonObject.has("13900000009") }
        step(code("13900000009"))
        toast("修改成功！")
        // The new number is in both the server row and the cached user.
        assertEquals("13900000009", user()["mobile"].asString)
        assertEquals("13900000009", CommonDataManager.userInfo!!.mobile)
    }

    @Test
    fun weixinAccountIsSaved() {
        val wx = extend(setting(), R.id.rlSetWeiXin)
        wx.v<EditText>(R.id.edWeiXin).setText("xiaoyou_wx")
        wx.v<View>(R.id.tvSave).performClick()
        toast("保存成功")
        assertEquals("xiaoyou_wx", user()["wx_account"].asString)
    }

    @Test
    fun weixinBindsAndUnbinds() {
        val s = setting()
        assertEquals("去授权", text(s, R.id.tvWx))
        // The same row both binds and unbinds, and its label shows which state it is in.
        s.v<View>(R.id.rlWeiXin).performClick()
        waitFor { text(s, R.id.tvWx) == "已授权" }
        // Binding stores the same union id on the server and in the cached user.
        assertEquals(CommonDataManager.userInfo!!.union_id, user()["union_id"].asString)
        advance(600)
        s.v<View>(R.id.rlWeiXin).performClick()
        waitFor { text(s, R.id.tvWx) == "去授权" }
        // Unbinding leaves a JSON null, not a missing field.
        assertTrue(user()["union_id"].isJsonNull)
    }

    /** The avatar row tapped and [option] of its dialog: the request that it starts. */
    private fun avatarRequest(s: SettingActivity, option: Int): Intent {
        // Opens the chooser dialog. option is the id of one of its entries.
        s.v<View>(R.id.rlAvatar).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        // Pops the request from the activity's queue of requests started for a result, so each
        // call uses up one request.
        return shadowOf(s).nextStartedActivityForResult.intent
    }

    @Test
    fun avatarFromAPictureIsUploadedAndShown() {
        val s = setting()
        val pick = avatarRequest(s, R.id.tvCallPhoto)
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Copies a fixture image, found relative to the working directory, into app storage so the
        // picker result can point at a file URI.
        val png = File(RuntimeEnvironment.getApplication().filesDir, "me.png").apply { writeBytes(File("../stubs/server/data/img/head3.png").readBytes()) }
        // Hands the picker's answer back to the activity as if the gallery had returned it.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        toast("上传成功！")
        val url = user()["headimg"].asString
        assertEquals(url, CommonDataManager.userInfo!!.headimg)
        // Downloads the image from the URL the server stored and compares it byte for byte with
        // the picked file.
        assertArrayEquals(png.readBytes(), URL(url).readBytes())
        waitFor { s.v<ImageView>(R.id.ivAvatar).drawable != null }
    }

    @Test
    fun avatarFromTheCameraIsUploadedFromTheFileItWrote() {
        val s = setting()
        val take = avatarRequest(s, R.id.tvTakePhoto)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.action)
        // the camera writes its picture where the content URI it was given points
        val png = File("../stubs/server/data/img/head2.png").readBytes()
        // Writes through the content resolver into the URI the app put in EXTRA_OUTPUT. The result
        // intent below is null, so the app must read the picture from the file it named.
        s.contentResolver.openOutputStream(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(png) }
        shadowOf(s).receiveResult(take, Activity.RESULT_OK, null)
        toast("上传成功！")
        assertArrayEquals(png, URL(user()["headimg"].asString).readBytes())
    }

    @Test
    fun aboutShowsTheServersDataAndVersion() {
        val about = openExtend("about")
        // The about data comes from the server, and the loading view is gone once that data is
        // shown.
        waitFor { about.v<View>(R.id.loadView).visibility == View.GONE }
        assertEquals("V 1.0.0", text(about, R.id.tvVersion))
        assertEquals("下载更新", text(about, R.id.tvNewVersion))
        val grid = about.v<GridView>(R.id.myGridView)
        // Grid labels are read by asking the adapter for each cell's view, so the cells need not
        // be on screen.
        assertEquals(listOf("官方公众号", "联系客服"), (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.tvText).text.toString() })
    }

    @Test
    fun everyMineExtendTypeOpensItsScreen() {
        // Several types share a fragment class. history, collect and coupon all land on
        // HistoryFragment; password and updateAlipay land on SetPasswordFragment.
        val screens = mapOf("history" to HistoryFragment::class, "collect" to HistoryFragment::class, "coupon" to HistoryFragment::class,
                "password" to SetPasswordFragment::class, "updateAlipay" to SetPasswordFragment::class, "growValue" to GrowthValueFragment::class,
                "team" to TeamFragment::class, "superVip" to SuperVipFragment::class, "tbOrder" to CartFragment::class,
                "withDrawRecord" to WithdrawRecordFragment::class, "earn" to EarnFragment::class, "settleDetail" to SettlementDetailFragment::class,
                "balance" to BalanceFragment::class, "inviteFriend" to InviteFriendFragment::class, "weixin" to WeiXinFragment::class,
                "phone" to UpdatePhoneFragment::class, "nickName" to NickNameFragment::class, "about" to AboutFragment::class)
        screens.forEach { (type, screen) ->
            val a = openExtend(type)
            // single() throws on none or on several, so exactly one BaseFragment must be present.
            // The type is the failure message.
            assertEquals(type, screen.java, a.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().single()::class.java)
            // Each host is finished before the next openExtend.
            a.finish()
        }
        // mineOrder has no fragment. The host starts OrderActivity and finishes itself.
        val order = openExtend("mineOrder")
        assertEquals("com.ixsato.youxuanvip.ui.activity.OrderActivity", app.nextStartedActivity.component!!.className)
        assertTrue(order.isFinishing)
    }

    @Test
    fun clearCache() {
        // The file sits one folder down in the cache directory, so the clean must remove nested
        // content.
        val junk = File(RuntimeEnvironment.getApplication().cacheDir, "pics/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        val s = setting()
        s.v<View>(R.id.rlCleanCache).performClick()
        // Cleaning completes within the tap, so the toast is already there.
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(!junk.exists())
    }

    @Test
    fun logoutClearsTheUserAndReturnsToMain() {
        val s = setting()
        s.v<View>(R.id.tvExit).performClick()
        // Cancel closes the confirm dialog and leaves user 1 signed in.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCommonCancel).performClick()
        assertTrue(!ShadowDialog.getLatestDialog().isShowing && CommonDataManager.uid == 1)
        advance(600)
        s.v<View>(R.id.tvExit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCommonOk).performClick()
        // Confirming queues MainActivity with the loginOut flag set.
        val main = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("loginOut", false))
        // Logging out sets the uid to 0 and blanks the cached nickname while keeping a user
        // object. It also sets reLogin.
        assertEquals(0, CommonDataManager.uid)
        assertEquals("", CommonDataManager.userInfo!!.nickname)
        assertTrue(CommonDataManager.reLogin)
    }
}
