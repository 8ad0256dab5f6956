/*
 * Builds the dialog in onCreate from the bean's img: full width, height from content, no title bar
 * and a transparent background. The picture tap dismisses first and then passes the whole bean to
 * AppRoute.adJump, and the close icon only dismisses.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind

/**
 * Popup ad on the main screen: tapping the picture follows the ad, the close button hides it.
 */
class IndexAdDialog(private var activity: Activity, private var bean: AdItemBean) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_index_ad)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val ivAd = findViewById<ImageView>(R.id.ivIndexAdImg)
        // A plain substring test: both .../a.gif and .../gift.png contain "gif" and take
        // ImageViewBind.GIF; anything else uses FIT_CENTER.
        ImageViewBind.setImage(activity, ivAd, bean.img, null, if (bean.img.contains("gif")) ImageViewBind.GIF else ImageViewBind.FIT_CENTER)
        ivAd.setOnClickListener {
            dismiss()
            AppRoute.adJump(bean)
        }
        findViewById<ImageView>(R.id.ivIndexAdClose).setOnClickListener { dismiss() }
    }
}
