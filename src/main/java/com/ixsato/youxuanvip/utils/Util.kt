package com.ixsato.youxuanvip.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast

class Util {
    companion object {
        private fun isInstalled(context: Context, vararg packages: String): Boolean = packages.any {
            try {
                context.packageManager.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun isWeixinAvilible(context: Context): Boolean = isInstalled(context, "com.tencent.mm")

        fun isQQClientAvailable(context: Context): Boolean = isInstalled(context, "com.tencent.mobileqq", "com.tencent.qqlite")

        fun jumpWeixin(context: Context) {
            val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            if (intent == null) {
                Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show()
                return
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    }
}
