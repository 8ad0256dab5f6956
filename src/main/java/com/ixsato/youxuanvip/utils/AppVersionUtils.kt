package com.ixsato.youxuanvip.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.ixsato.youxuanvip.R

/**
 * Downloads the new version's APK with the system download manager and opens the installer when done.
 */
class AppVersionUtils(context: Context, url: String) {
    private val appContext = context.applicationContext
    private val manager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private var downloadId = -1L

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
            appContext.unregisterReceiver(this)
            val uri = manager.getUriForDownloadedFile(downloadId) ?: return
            val install = Intent(Intent.ACTION_VIEW)
            install.setDataAndType(uri, "application/vnd.android.package-archive")
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            appContext.startActivity(install)
        }
    }

    init {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(appContext.getString(R.string.app_name))
        request.setDescription("正在下载新版本")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, "youxuanvip.apk")
        request.setMimeType("application/vnd.android.package-archive")
        appContext.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        downloadId = manager.enqueue(request)
        Toast.makeText(appContext, "开始下载新版本", Toast.LENGTH_SHORT).show()
    }
}
