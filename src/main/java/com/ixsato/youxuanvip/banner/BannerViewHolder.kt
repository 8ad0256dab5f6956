/*
 * Wraps one ImageView, created once per holder, which createView returns and onBind fills from a
 * url.
 */
package com.ixsato.youxuanvip.banner

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ixsato.youxuanvip.utils.ImageViewBind

/** One banner page: a picture by its url. */
class BannerViewHolder(private val context: Context) {
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    /**
     * Returns the same view on every call.
     */
    fun createView(): View = imageView

    fun onBind(url: String) {
        ImageViewBind.setImage(context, imageView, url, null, "fitCenter")
    }
}
