/*
 * Builds its view in onCreate with no title bar, a transparent background and 80% of the screen
 * width, showing the caller's text; Cancel only dismisses, while Search dismisses and then passes
 * the text to AppRoute.jumpToSearch with the TB goods type.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.enums.GoodsType
import com.ixsato.youxuanvip.utils.AppRoute

/**
 * Offers to search for the text just copied to the clipboard.
 */
class ClipboardDialog(activity: Activity, private var text: String) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView; requesting a window feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_clipboard)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        // Example: on a 1080-pixel-wide screen the dialog is 864 pixels wide.
        window!!.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvClipContent).text = text
        findViewById<TextView>(R.id.tvClipCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvClipSearch).setOnClickListener {
            dismiss()
            AppRoute.jumpToSearch(text, GoodsType.TB.type)
        }
    }
}
