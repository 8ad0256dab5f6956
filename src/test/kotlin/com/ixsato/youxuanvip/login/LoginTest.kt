/*
 * Drives the login flow end to end under Robolectric against the test server. Each test opens the
 * login route through ARouter, builds the LoginActivity that was started, and then works on
 * whichever BaseFragment is visible on top. Helpers read the server's tables for the SMS code the
 * app asked for and for the stored user record, so the app state kept in CommonDataManager can be
 * compared with what the server holds. The tests cover phone login with invite binding, the result
 * broadcast and push alias, the permission gate, WeChat binding, input errors, and invite codes
 * that are typed or scanned from a generated QR image.
 */
package com.ixsato.youxuanvip.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.github.dfqin.grantor.PermissionActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.ui.activity.LoginActivity
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.ui.activity.ScanActivity
import com.ixsato.youxuanvip.ui.activity.SettingActivity
import com.ixsato.youxuanvip.ui.fragment.InvitePhoneFragment
import com.ixsato.youxuanvip.ui.fragment.LoginFragment
import com.ixsato.youxuanvip.ui.fragment.PhoneFragment
import com.ixsato.youxuanvip.ui.fragment.VerCodeFragment
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest : AppTestBase() {
    /**
     * A getter, so the application's shadow is looked up again on each use.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun clearWx() {
        // A second WeChat login succeeds directly once wxData is filled, as the WeChat test shows,
        // so clearing it here keeps one test's WeChat state out of the next.
        CommonDataManager.wxData = ""
    }

    /** Opens the login route as the app does and starts the activity ARouter asks for, its permissions granted unless [granted] is false. */
    private fun openLogin(type: String? = null, granted: Boolean = true): LoginActivity {
        // Granting every permission in Constants.PERMISSIONS first lets the activity skip its
        // permission screen; the permission test passes granted = false to reach that screen.
        if (granted) app.grantPermissions(*Constants.PERMISSIONS.permissions)
        // The "type" extra is added only when given; openLogin("softId") starts on the invite
        // screen instead of the login choices.
        ARouter.getInstance().build("/youxuanvip/login").apply { if (type != null) withString("type", type) }.navigation()
        // In Robolectric, navigation only records the intent, so the test takes it, checks its
        // target and builds the activity from it; setup() runs it through create, start and
        // resume.
        val intent = app.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Hidden fragments that lie under the shown one are skipped; last() throws if no BaseFragment
     * is visible.
     */
    private fun top(a: LoginActivity) = a.supportFragmentManager.fragments.last { it is BaseFragment && !it.isHidden }

    /**
     * view!! requires the fragment's view to exist already.
     */
    private fun <T : View> Fragment.v(id: Int): T = view!!.findViewById(id)

    /**
     * Null once the server holds no code for that number; the first test relies on the code being
     * removed after a successful login.
     */
    private fun codeOf(mobile: String) = server.table("smscode").asJsonObject[mobile]?.asString

    /**
     * first() throws if no user has that mobile, so the user must exist before the call or be
     * created by the login.
     */
    private fun serverUser(mobile: String) = server.list("users").map { it.asJsonObject }.first { it["mobile"].asString == mobile }

    /** From the phone screen: number, code request, the code from the server typed digit by digit. */
    private fun phoneLogin(a: LoginActivity, mobile: String, typed: (String) -> String = { it }) {
        val phone = top(a) as PhoneFragment
        phone.v<EditText>(R.id.edPhone).setText(mobile)
        phone.v<View>(R.id.tvGetVCode).performClick()
        waitFor { top(a) is VerCodeFragment }
        val et = top(a).v<EditText>(R.id.et_code)
        // setText replaces the whole text each time, so the code reaches et_code one character per
        // call; typed lets a test change the code before it is entered.
        typed(codeOf(mobile)!!).forEach { et.setText(it.toString()) }
    }

    @Test
    fun newPhoneUserBindsInviteCodeAndOpensMain() {
        val a = openLogin()
        // Switches from the LoginFragment to the phone number screen.
        top(a).v<View>(R.id.tvPhone).performClick()
        phoneLogin(a, "13900000009")
        // A number with no account is registered and signed in, then sent to the invite screen
        // because its soft_id is "0".
        waitFor { top(a) is InvitePhoneFragment }
        val user = serverUser("13900000009")
        assertEquals(user["uid"].asInt, CommonDataManager.uid)
        assertEquals("0", CommonDataManager.userInfo!!.soft_id)
        // The SMS code is used up by the login and removed from the server.
        assertNull(codeOf("13900000009"))

        val invite = top(a)
        invite.v<EditText>(R.id.edPhone).setText("YX800002")
        val avatar = invite.v<ImageView>(R.id.ivAvatar)
        // Typing an invite code starts a lookup; the inviter's card counts as ready only once it
        // is visible and the avatar has loaded.
        waitFor { invite.v<View>(R.id.rlUserInfo).visibility == View.VISIBLE && avatar.drawable != null }
        assertEquals("李阿选", invite.v<TextView>(R.id.tvName).text.toString())
        val next = invite.v<TextView>(R.id.tvNext)
        assertEquals("确定", next.text.toString())
        next.performClick()
        waitFor { a.isFinishing }
        // Confirming stores the inviter on the server record and replaces the "0" soft_id, and the
        // app copies the new value into its userInfo.
        assertEquals(2, user["invited_by"].asInt)
        assertTrue(user["soft_id"].asString != "0")
        assertEquals(user["soft_id"].asString, CommonDataManager.userInfo!!.soft_id)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Draws intents from the started-activity queue until MainActivity turns up;
        // generateSequence stops at the first null, so an empty queue ends the search and fails
        // the assertion.
        assertTrue(generateSequence { app.nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun boundUserLoginBroadcastsResultClosesAndSetsThePushAliasThatLogoutRemoves() {
        var results = 0
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { results++ }
        }
        val a = openLogin()
        // Registered before the login so that the one LOGIN_RESULT broadcast is counted.
        LocalBroadcastManager.getInstance(a).registerReceiver(receiver, IntentFilter("com.ixsato.android.LOGIN_RESULT"))
        top(a).v<View>(R.id.tvPhone).performClick()
        phoneLogin(a, "13800000001")
        waitFor { a.isFinishing }
        // The login sends exactly one result.
        assertEquals(1, results)
        assertEquals(1, CommonDataManager.uid)
        assertEquals("张小优", CommonDataManager.userInfo!!.name)
        // push: registered as the app started, the signed-in user's uid as its alias until logging out
        assertEquals(1, ShadowLog.getLogsForTag("推送注册").size)
        assertEquals("alias 1 (yxvip) added", ShadowLog.getLogsForTag("推送uid绑定").single().msg)
        // Logging out goes through the settings screen, which is found in the start queue the same
        // way as MainActivity.
        ARouter.getInstance().build("/youxuanvip/setting").navigation()
        val setting = generateSequence { app.nextStartedActivity }.first { it.component?.className == SettingActivity::class.java.name }
        val s = Robolectric.buildActivity(SettingActivity::class.java, setting).setup().get()
        s.findViewById<View>(R.id.tvExit).performClick()
        // The exit button opens a confirm dialog, and the alias is removed only after OK is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCommonOk).performClick()
        assertEquals("alias 1 (yxvip) removed", ShadowLog.getLogsForTag("推送uid解除绑定").single().msg)
    }

    @Test
    fun loginAsksForThePermissionsFirstAndShowsTheFormOnceGranted() {
        val a = openLogin(granted = false)
        // Without the permissions, no fragment is added and PermissionActivity is started instead.
        assertTrue(a.supportFragmentManager.fragments.isEmpty())
        val ask = Robolectric.buildActivity(PermissionActivity::class.java, app.nextStartedActivity).setup().get()
        val request = shadowOf(ask).lastRequestedPermission
        app.grantPermissions(*request.requestedPermissions)
        // An IntArray of zeros reports PERMISSION_GRANTED for each requested permission, and after
        // that the activity shows its LoginFragment.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertTrue(top(a) is LoginFragment)
    }

    @Test
    fun weChatUserWithoutPhoneBindsOneThenSignsInDirectly() {
        var a = openLogin()
        top(a).v<View>(R.id.llWXLogin).performClick()
        // A WeChat account with no phone bound lands on the phone screen while still signed out,
        // with uid 0.
        waitFor { top(a) is PhoneFragment }
        assertEquals(0, CommonDataManager.uid)
        // wxData holds the WeChat response as JSON, and its unionid is what should end up on the
        // server record.
        val unionId = com.google.gson.JsonParser.parseString(CommonDataManager.wxData).asJsonObject["unionid"].asString
        phoneLogin(a, "13800000001")
        waitFor { a.isFinishing }
        // Finishing the phone login binds that unionid to the existing user.
        assertEquals(unionId, serverUser("13800000001")["union_id"].asString)

        // Only uid is reset and wxData is kept, so the second WeChat login finds the bound user
        // and finishes without the phone screen.
        CommonDataManager.uid = 0
        a = openLogin()
        top(a).v<View>(R.id.llWXLogin).performClick()
        waitFor { a.isFinishing }
        assertEquals(1, CommonDataManager.uid)
    }

    @Test
    fun wrongPhoneAndWrongCodeShowErrors() {
        val a = openLogin()
        top(a).v<View>(R.id.tvPhone).performClick()
        val phone = top(a)
        // Ten digits, one short of a mainland mobile number.
        phone.v<EditText>(R.id.edPhone).setText("1380000000")
        val get = phone.v<View>(R.id.tvGetVCode)
        assertFalse(get.isEnabled)
        // disabled for a tap; the click handler checks the length itself
        get.performClick()
        assertEquals("请检查手机号码是否输入正确", ShadowToast.getTextOfLatestToast())
        // After 500 ms the server still holds no codes, so no request was sent.
        advance(500)
        assertEquals(0, server.table("smscode").asJsonObject.size())

        // Swaps the real code for "000000", or for "111111" if the real one is "000000", so the
        // typed code never matches.
        phoneLogin(a, "13800000001") { if (it == "000000") "111111" else "000000" }
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code leaves the user on the code screen and signed out.
        assertTrue(top(a) is VerCodeFragment)
        assertEquals(0, CommonDataManager.uid)
    }

    @Test
    fun unknownInviteCodeShowsNoUser() {
        val a = openLogin("softId")
        val invite = top(a) as InvitePhoneFragment
        // This code belongs to no user on the server.
        invite.v<EditText>(R.id.edPhone).setText("ZZZZ9999")
        waitFor { ShadowToast.getTextOfLatestToast() == "邀请人不存在" }
        assertEquals(View.GONE, invite.v<View>(R.id.rlUserInfo).visibility)
        val next = invite.v<TextView>(R.id.tvNext)
        // With no inviter found, the button stays unclickable and its text asks for a correct
        // code.
        assertFalse(next.isClickable)
        assertEquals("请输入正确的邀请码", next.text.toString())
    }

    /** The invite screen's scan: a picture chosen in ScanActivity, decoded, handed back. */
    private fun scan(a: LoginActivity, text: String) {
        // Moves the clock on 600 ms before tapping scan; scannedQrCodeFillsInviteCode calls scan
        // twice in a row.
        advance(600)
        top(a).v<View>(R.id.tvScan).performClick()
        val scanIntent = app.nextStartedActivity
        assertEquals(ScanActivity::class.java.name, scanIntent.component!!.className)
        val scan = Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup().get()
        scan.findViewById<View>(R.id.llPhoto).performClick()
        // The photo button starts a picker for a result, and the test answers it below with a file
        // Uri.
        val pick = shadowOf(scan).nextStartedActivityForResult
        val png = File.createTempFile("invite", ".png")
        // Encodes the text as a 240 by 240 QR BitMatrix; set bits become black pixels (0) and
        // clear bits white ones (0xFFFFFF).
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val img = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 240) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        ImageIO.write(img, "png", png)
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // ScanActivity finishes once it has decoded the picture.
        waitFor { scan.isFinishing }
        val result = shadowOf(scan)
        // Its result is passed back to LoginActivity as the answer to the scan intent it started.
        shadowOf(a).receiveResult(scanIntent, result.resultCode, result.resultIntent)
    }

    @Test
    fun scannedQrCodeFillsInviteCode() {
        val a = openLogin("softId")
        scan(a, "https://example.com/reg?inviteCode=ABCD1234")
        val invite = top(a)
        // The invite code is taken from the inviteCode query parameter of the scanned link and
        // then looked up like a typed one.
        assertEquals("ABCD1234", invite.v<EditText>(R.id.edPhone).text.toString())
        waitFor { invite.v<TextView>(R.id.tvName).text.toString() == "王佳佳" }

        scan(a, "https://example.com/reg?code=ABCD1234")
        // A link without that parameter is rejected with a toast.
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast())
    }
}
