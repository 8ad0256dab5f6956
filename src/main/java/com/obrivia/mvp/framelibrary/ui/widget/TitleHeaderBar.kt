package com.obrivia.mvp.framelibrary.ui.widget

import android.view.View
import android.widget.ImageView

import com.obrivia.mvp.framelibrary.R

/**
 * The title bar of a BaseTitleBarFragment: its right icon, hidden until one is set.
 */
class TitleHeaderBar(bar: View) {
    val rightImageView: ImageView = bar.findViewById(R.id.ivTitleRight)

    fun setRightImageView(resId: Int) {
        rightImageView.setImageResource(resId)
        rightImageView.visibility = View.VISIBLE
    }
}
