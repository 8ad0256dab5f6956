/*
 * Shows the loading layout undimmed on a transparent background; outside touches don't close it,
 * though back still can, as cancelable stays at its default.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.ixsato.youxuanvip.R

/**
 * Throws NullPointerException at construction if context is null.
 */
class LoadingDialog(context: Context?) : Dialog(context!!) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        window!!.setDimAmount(0f)
        setCanceledOnTouchOutside(false)
    }
}
