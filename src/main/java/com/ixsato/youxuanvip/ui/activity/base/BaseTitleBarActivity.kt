package com.ixsato.youxuanvip.ui.activity.base

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R

/**
 * A BaseBarActivity with a title bar over its layout: setTitle writes the bar's text and its back
 * arrow goes back.
 */
abstract class BaseTitleBarActivity : BaseBarActivity() {
    private var titleView: TextView? = null

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        val content = findViewById<LinearLayout>(R.id.llBaseBarContent)
        val bar = layoutInflater.inflate(R.layout.base_title_bar, content, false)
        content.addView(bar, 0)
        bar.findViewById<View>(R.id.ivTitleBack).setOnClickListener { onBackPressed() }
        titleView = bar.findViewById(R.id.tvTitleText)
        titleView?.text = title
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        titleView?.text = title
    }
}
