/*
 * A Glide bitmap transformation that redraws the source bitmap, at the same size, inside a
 * rectangle whose corners are rounded by a radius given in dp. The radius is converted to pixels
 * once, at construction time, and it also makes up part of the disk cache key.
 */
package com.ixsato.youxuanvip.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class GlideRoundTransform (dp: Int) : BitmapTransformation() {
    var radius = 0f

    /**
     * The pixel radius is part of the key, so the same image transformed with different radii is
     * cached separately.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update("GlideRoundTransform$radius".toByteArray())

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return roundCrop(toTransform)
    }

    private fun roundCrop(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // With a CLAMP shader, the rounded rectangle is filled with the source pixels at their own
        // positions, and everything outside the corners stays transparent.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        canvas.drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        return result
    }

    init {
        // Uses the system display density, e.g. density 3 and dp 8 give a radius of 24 pixels.
        radius = Resources.getSystem().displayMetrics.density * dp
    }
}
