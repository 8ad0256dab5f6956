package com.obrivia.mvp.framelibrary.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrivia.mvp.framelibrary.R

/** The title bar of a BaseTitleBarFragment: a picture may stand in for its title text. */
class TitleHeaderBar(private val bar: View) {
    fun getImageTitle(): ImageView = bar.findViewById(R.id.ivTitleImage)

    fun setImageTitle(resId: Int) {
        bar.findViewById<TextView>(R.id.tvTitleText).visibility = View.GONE
        getImageTitle().apply { setImageResource(resId); visibility = View.VISIBLE }
    }
}
