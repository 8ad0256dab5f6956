/*
 * Hosts the login flow. After ARouter fills type from the intent, it makes sure the required
 * permissions are granted, records the device id, then pushes the fragment that type selects into
 * flContainer. Denying the permissions closes the screen.
 */
package com.ixsato.youxuanvip.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.ixsato.youxuanvip.ui.fragment.InvitePhoneFragment
import com.ixsato.youxuanvip.ui.fragment.LoginFragment
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

@Route(path = "/youxuanvip/login")
class LoginActivity : BaseActivity() {
    @Autowired
    @JvmField
    var type: String? = ""
    override fun createPresenter(presenter: MultiPresenter) {

    }

    override fun initialize() {
        // Must run before checkPermission, because hasPermission reads type, which only this
        // injection fills.
        ARouter.getInstance().inject(this)
        checkPermission()
    }

    private fun checkPermission() {
        // Runtime permission requests exist only from Android 6.0; on older versions permissions
        // come with install, so the flow continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = Constants.PERMISSIONS.permissions
            PermissionsUtil.requestPermission(this, object : PermissionListener {
                override fun permissionGranted(permission: Array<String>) {
                    hasPermission()
                }

                override fun permissionDenied(permission: Array<String>) {
                    finish()
                }
            }, permissions, true, null)
        } else {
            hasPermission()
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun hasPermission() {
        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Read only after permissions are granted, since the device id needs phone-state access.
        CommonDataManager.deviceId = tm.deviceId
        // Null (missing extra) and empty both mean a plain login, shown with LoginFragment.
        if (type == "" || type == null) {
            pushFragmentToBackStack(LoginFragment::class.java, null)
            return
        }
        // Only "softId" has a target; any other value pushes no fragment and leaves the container
        // empty.
        when (type) {
            "softId" -> {
                pushFragmentToBackStack(InvitePhoneFragment::class.java, null)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }

}
