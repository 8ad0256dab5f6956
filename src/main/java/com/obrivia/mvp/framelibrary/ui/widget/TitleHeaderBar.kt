package com.obrivia.mvp.framelibrary.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obrivia.mvp.framelibrary.R

/**
 * The title bar of a BaseTitleBarFragment: its right icon, hidden until one is set, and a
 * picture that may stand in for its title text.
 */
class TitleHeaderBar(private val bar: View) {
    val rightImageView: ImageView = bar.findViewById(R.id.ivTitleRight)

    fun setRightImageView(resId: Int) {
        rightImageView.setImageResource(resId)
        rightImageView.visibility = View.VISIBLE
    }

    fun getImageTitle(): ImageView = bar.findViewById(R.id.ivTitleImage)

    fun setImageTitle(resId: Int) {
        bar.findViewById<TextView>(R.id.tvTitleText).visibility = View.GONE
        getImageTitle().apply { setImageResource(resId); visibility = View.VISIBLE }
    }
}
