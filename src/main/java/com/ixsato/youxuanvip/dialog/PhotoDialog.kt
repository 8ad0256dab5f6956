/*
 * Anchors a full-width sheet to the bottom of the screen with three actions. Each of the two
 * choices dismisses the dialog before calling takePhoto or callPhoto on the PhotoFace, and Cancel
 * only dismisses, so the face hears nothing of it.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.face.PhotoFace

/**
 * Bottom choice between the camera and the gallery.
 */
class PhotoDialog(activity: Activity, private var face: PhotoFace) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to come before setContentView; a feature requested after content exists makes
        // Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_photo)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
        findViewById<TextView>(R.id.tvTakePhoto).setOnClickListener {
            dismiss()
            face.takePhoto()
        }
        findViewById<TextView>(R.id.tvCallPhoto).setOnClickListener {
            dismiss()
            face.callPhoto()
        }
        findViewById<TextView>(R.id.tvPhotoCancel).setOnClickListener { dismiss() }
    }
}
