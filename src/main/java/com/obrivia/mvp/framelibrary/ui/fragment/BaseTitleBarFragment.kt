package com.obrivia.mvp.framelibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.obrivia.mvp.framelibrary.R

/**
 * A BaseBarFragment with a title bar above its layout; the bar's back arrow goes back.
 */
abstract class BaseTitleBarFragment : BaseBarFragment() {
    private var titleView: TextView? = null
    lateinit var titleHeaderBar: TitleHeaderBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        val content = root!!.findViewById<LinearLayout>(R.id.llBaseBarContent)
        if (content.findViewById<View>(R.id.llTitleBar) == null) {
            val bar = inflater.inflate(R.layout.base_title_bar, content, false)
            content.addView(bar, 0)
            bar.findViewById<View>(R.id.ivTitleBack).setOnClickListener { activity?.onBackPressed() }
        }
        titleView = content.findViewById(R.id.tvTitleText)
        titleHeaderBar = TitleHeaderBar(content.findViewById(R.id.llTitleBar))
        return root
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }
}
