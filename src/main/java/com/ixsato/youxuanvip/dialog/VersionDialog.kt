/*
 * A dialog that shows the update message from a VersionBean and offers two exits. The close icon
 * dismisses and calls face.cancelUpdata(), while the update button passes the url to
 * AppVersionUtils and dismisses without notifying face.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.VersionBean
import com.ixsato.youxuanvip.face.VersionDialogFace
import com.ixsato.youxuanvip.utils.AppVersionUtils
import kotlinx.android.synthetic.main.version_dialog.*

class VersionDialog(context: Context?,private var versionModel:VersionBean,private var face:VersionDialogFace) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.version_dialog)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        // With cancel disabled, neither the back key nor an outside tap closes the dialog, so it
        // closes only through the two handlers below.
        setCancelable(false)
        tvContent.text=versionModel.msg
       ivClose.setOnClickListener {
           dismiss()
           face.cancelUpdata()
       }
        tvUpdata.setOnClickListener {
            AppVersionUtils(context,versionModel.url)
            this.dismiss()
        }
    }
}
