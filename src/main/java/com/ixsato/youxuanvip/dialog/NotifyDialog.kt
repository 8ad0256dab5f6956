/*
 * Asks the user to turn on notifications. The open button calls AppUtils.jumpSetting and then
 * dismisses, while the close button only dismisses.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.utils.AppUtils
import kotlinx.android.synthetic.main.dialog_notify.*

/**通知权限提示
 */
class NotifyDialog(context: Context): Dialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_notify)
        window!!.setBackgroundDrawableResource(R.color.transparent)

        // The enter and exit animation style is written onto the window attributes in onCreate,
        // before the window is first shown.
        window!!.attributes.windowAnimations= R.style.dialogAnimationStyle

        setCancelable(false)
        setCanceledOnTouchOutside(true)
        val appUtils= AppUtils(context)

        notify_open.setOnClickListener {
            appUtils.jumpSetting(context)
            dismiss()
        }
        notify_close.setOnClickListener {
            dismiss()
        }

    }
}
