/*
 * Fills the layout's title and two buttons from constructor strings and forwards taps to the
 * DialogClickFace. Confirm dismisses itself before calling clickOk, while Cancel only calls
 * clickCancel, so the face has to close the dialog itself if it wants it closed.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.face.DialogClickFace

/**
 * Title with a cancel and a confirm button; width is in pixels.
 */
class CommonDialog(context: Context, private var title: String, private var cancel: String, private var ok: String,
                   private var face: DialogClickFace, private var width: Int) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_common)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val params = window!!.attributes
        // Only the width changes; assigning the attributes back is what makes the window apply it.
        params.width = width
        window!!.attributes = params
        findViewById<TextView>(R.id.tvCommonTitle).text = title
        findViewById<TextView>(R.id.tvCommonCancel).apply {
            text = cancel
            setOnClickListener { face.clickCancel() }
        }
        findViewById<TextView>(R.id.tvCommonOk).apply {
            text = ok
            setOnClickListener {
                dismiss()
                face.clickOk()
            }
        }
    }
}
