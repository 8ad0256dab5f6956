package com.ixsato.youxuanvip.utils

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

class PhotoUtil(private val activity: Activity) {

    val photoFile: File by lazy { File(activity.externalCacheDir ?: activity.cacheDir, "photo.jpg") }

    fun takePhoto(requestCode: Int) {
        photoFile.parentFile?.mkdirs()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the picture through a content URI of the app's FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", photoFile))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }

    fun callPhoto(requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, requestCode)
    }

    fun getCallArtworkPhoto(data: Intent?): String? {
        val uri = data?.data ?: return null
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        activity.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
        }
        return null
    }
}
