/*
 * Glide loading helpers for ImageViews. setImage first makes sure the context and url are non-null
 * and the activity is not destroyed. It then builds center-crop RequestOptions, adds an optional
 * placeholder and a shape chosen by the option constants, and starts a load with the matching
 * request type. setImageWithHeight loads an image unchanged and resizes the view's height to keep
 * the image's aspect ratio at a given width.
 */
package com.ixsato.youxuanvip.utils

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixsato.youxuanvip.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ImageViewBind {
    companion object {
        const val GIF = "gif"
        const val ROUND = "round"
        const val CIRCLE_CROP = "circleCrop"
        const val FIT_CENTER = "fitCenter"
        const val CORNER = "corner"

        /**
         * @param placeHolder 占位图
         * @param imageOption 加载样式
         */
        fun setImage(context: Context?, imageView: ImageView, url: String?, placeHolder: Drawable? = null, imageOption: String, roundRadius: Int = 8) {
            // A null context or url, or a destroyed Activity, skips the load entirely, which also
            // keeps Glide.with from being called on a dead activity.
            if (context != null && url != null) {
                if (context is Activity && context.isDestroyed) {
                    return
                } else if (context is Fragment && context.activity == null) {
                    return
                }

                setImageBinds(context, imageView, url, placeHolder, imageOption, roundRadius)
            }
        }


        private fun setImageBinds(context: Context, imageView: ImageView, url: String, placeHolder: Drawable? = null, imageOption: String, roundRadius: Int = 6) {
            var options = RequestOptions()
                    .centerCrop()

            if (placeHolder != null) {
                // The same drawable serves as placeholder and fallback, so it is shown while
                // loading and also when the model turns out to be null.
                options = options.placeholder(placeHolder).fallback(placeHolder)
            }

            // The option string picks the transformation. ROUND gives 16-pixel rounded corners on
            // all sides, CORNER rounds only the top and adds an error drawable, and any unknown
            // value, GIF included, disables transformations.
            when (imageOption) {
                ROUND -> {
                    options.fitCenter()
                    val transform = TransformationManagers.round(16,
                            0, RoundedCornersTransformation.CornerType.ALL)
                    options.transform(transform)

                }
                CORNER -> {
                    options.fitCenter()
                    val transform = TransformationManagers.round(16,
                            0, RoundedCornersTransformation.CornerType.TOP)
                    options.error(R.drawable.corner_e6_top_c10)
                    options.transform(transform)
                }
                FIT_CENTER -> {
                    options.fitCenter()
                }
                CIRCLE_CROP -> {
                    options.circleCrop()
                }
                else -> {
                    options.dontTransform()
                }
            }

            val animation = DrawableTransitionOptions.withCrossFade()

            // An empty url starts no request, so the view keeps whatever it showed before.
            if (url != "") {
                when(imageOption) {
                    GIF -> {
                        // GIF needs asGif() so that the result animates, and the cross-fade
                        // transition is not applied to it.
                        Glide.with(context).asGif().load(Uri.parse(url)).apply(options).into(imageView)
                    } CORNER -> {
                        Glide.with(context).asDrawable().load(Uri.parse(url)).transition(animation)
                                .apply(options).into(imageView)
                    }
                    ROUND -> {
                        Glide.with(context).load(Uri.parse(url)).transition(animation)
                                .apply(options).into(imageView)
                    }else ->{
                        Glide.with(context).load(Uri.parse(url)).transition(animation)
                                .apply(options).into(imageView)
                    }
                }
            }
        }


        //设置宽度，长度自适应
        fun setImageWithHeight(context: Context?, imageView: ImageView, url: String?, width: Int) {
            if (context != null && url != null) {
                if (context is Activity && context.isDestroyed) {
                    return
                } else if (context is Fragment && context.activity == null) {
                    return
                }

                // The listener only adjusts the layout. The load itself still uses fitCenter and
                // targets the same view.
                Glide.with(imageView.context).load(url).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        resource?.let {
                            val layoutParams = imageView.layoutParams
                            // The ratio comes from the drawable's intrinsic size, e.g. 400x200
                            // gives a ratio of 2, so a width of 300 sets the height to 150.
                            val ratio = it.intrinsicWidth.toFloat() / it.intrinsicHeight.toFloat()
                            val height = (width.toFloat() / ratio).toInt()
                            layoutParams.height = height
                            imageView.layoutParams = layoutParams
                            // Returning false lets Glide still deliver the loaded drawable to the
                            // view afterwards, so this resource only fills the view until then.
                            imageView.setImageResource(R.drawable.placeholder)
                            return false
                        }
                        return false
                    }
                })
                        .apply(RequestOptions().fitCenter())
                        .into(imageView)
            }
        }
    }
}
