/*
 * Builds in onCreate a dialog 80% of the screen wide with the caller's title, description and
 * button text; the button does nothing but dismiss, so no result is reported back.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ixsato.youxuanvip.R

/**
 * A title, a description and one button that closes it.
 */
class SingleDialog(context: Context, private var title: String, private var desc: String, private var ok: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_single)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        // Example: a 720-pixel-wide screen gives 576 pixels; the height follows the content.
        window!!.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvSingleTitle).text = title
        findViewById<TextView>(R.id.tvSingleDesc).text = desc
        findViewById<TextView>(R.id.tvSingleOk).apply {
            text = ok
            setOnClickListener { dismiss() }
        }
    }
}
