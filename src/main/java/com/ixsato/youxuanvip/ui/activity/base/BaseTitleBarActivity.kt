package com.ixsato.youxuanvip.ui.activity.base

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R

/**
 * A BaseBarActivity with a title bar over its layout: setTitle writes the bar's text and its back
 * arrow goes back; headerTitleBar holds its right-hand text, hidden until shown.
 */
abstract class BaseTitleBarActivity : BaseBarActivity() {
    private var titleView: TextView? = null
    lateinit var headerTitleBar: HeaderTitleBar

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        val content = findViewById<LinearLayout>(R.id.llBaseBarContent)
        val bar = layoutInflater.inflate(R.layout.base_title_bar, content, false)
        content.addView(bar, 0)
        bar.findViewById<View>(R.id.ivTitleBack).setOnClickListener { onBackPressed() }
        titleView = bar.findViewById(R.id.tvTitleText)
        titleView?.text = title
        headerTitleBar = HeaderTitleBar(bar)
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        titleView?.text = title
    }
}

class HeaderTitleBar(bar: View) {
    val rightTextView: TextView = bar.findViewById(R.id.tvTitleRight)
}
