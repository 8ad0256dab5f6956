package com.ixsato.youxuanvip.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.ixsato.youxuanvip.face.SaveBitmapFace
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.ArrayList

/**
 * Downloads pictures to files. With a face they go to path/share and are handed to it (for sharing);
 * without one they are saved under path and announced to the gallery.
 */
class SaveBitmapToFile(private val context: Context, private val face: SaveBitmapFace? = null) {

    companion object {
        val path: String = Environment.getExternalStorageDirectory().absolutePath + "/youxuanvip"
    }

    fun downBitmap(list: ArrayList<String>) {
        val dir = File(if (face != null) "$path/share" else path)
        val appContext = context.applicationContext
        Observable.fromCallable {
            dir.mkdirs()
            val files = ArrayList<File>()
            list.forEachIndexed { i, url ->
                val input = if (url.contains("://")) URL(url).openStream() else FileInputStream(url)
                val bitmap = input.use { BitmapFactory.decodeStream(it) } ?: throw IOException("not a picture: $url")
                val file = File(dir, "${System.currentTimeMillis()}_$i.jpg")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                files.add(file)
            }
            files
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ files ->
                    if (face != null) {
                        face.getFiles(files)
                    } else {
                        files.forEach { appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(it))) }
                        Toast.makeText(appContext, "图片已保存到相册", Toast.LENGTH_SHORT).show()
                    }
                }, {
                    Toast.makeText(appContext, "图片保存失败，请重试", Toast.LENGTH_SHORT).show()
                })
    }
}
