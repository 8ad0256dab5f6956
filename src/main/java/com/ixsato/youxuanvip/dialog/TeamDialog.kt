/*
 * A bottom-anchored, full-width dialog that shows the description, title and button text passed to
 * its constructor, with the title and button drawn in one colour. The title works as the confirm
 * control: tapping it calls dialogClickFace.clickOk() and then dismisses. Tapping the button text
 * only dismisses.
 */
package com.ixsato.youxuanvip.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.face.DialogClickFace
import com.ixsato.youxuanvip.utils.RxView

/**
 * color goes straight to setTextColor, so it must be a resolved colour int; a colour resource id
 * would be drawn as a wrong colour.
 */
class TeamDialog(context: Context, private var desc: String, private var title: String, private var buttonTitle: String, private var color: Int, private var dialogClickFace: DialogClickFace) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_team)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.windowAnimations = R.style.dialogAnimationStyle
        window!!.attributes = params
        window!!.setGravity(Gravity.BOTTOM)
        setCancelable(false)
        setCanceledOnTouchOutside(true)

        val tvDesc = findViewById<TextView>(R.id.tvDesc)
        tvDesc.text = desc

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title


        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        tvCancel.text = buttonTitle

        tvTitle.setTextColor(color)
        tvCancel.setTextColor(color)


        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(v: View) {
                // Clicks are matched by view identity against fresh lookups of the same ids, so
                // tvTitle and tvCancel must each map to one view in dialog_team.
                if (v == findViewById<TextView>(R.id.tvTitle)) {
                    dialogClickFace?.clickOk()
                    dismiss()
                } else if (v == findViewById<TextView>(R.id.tvCancel)) {
                    dismiss()
                }
            }
        }, findViewById(R.id.tvTitle), findViewById(R.id.tvCancel))
    }
}
