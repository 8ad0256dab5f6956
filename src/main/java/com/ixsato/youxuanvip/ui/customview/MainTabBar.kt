/*
 * A tab whose icon and title follow a MainMenuBean. init inflates the layout and draws the
 * unselected state, and onSelected and onDeselected redraw through showState. Swipe progress is
 * ignored, so the change happens at once.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.MainMenuBean
import com.ixsato.youxuanvip.utils.ImageViewBind
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Bottom tab: icon over title. Server tabs bring img/activeImg urls, local ones resId/resPressId.
 */
class MainTabBar(context: Context, private val bean: MainMenuBean) : LinearLayout(context), IPagerTitleView {
    private val ivIcon: ImageView
    private val tvTitle: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.layout_main_tab_bar, this)
        ivIcon = findViewById(R.id.ivTabIcon)
        tvTitle = findViewById(R.id.tvTabTitle)
        tvTitle.text = bean.title
        showState(false)
    }

    private fun showState(selected: Boolean) {
        // A url takes priority over local resources. For example, an empty activeImg with
        // resPressId set shows the resource when selected.
        val url = if (selected) bean.activeImg else bean.img
        if (!url.isNullOrEmpty()) {
            ImageViewBind.setImage(context, ivIcon, url, null, ImageViewBind.FIT_CENTER)
        } else {
            val res = if (selected) bean.resPressId else bean.resId
            // 0 means no local resource, so the icon shown before stays.
            if (res != 0) ivIcon.setImageResource(res)
        }
        // Both text colours are fixed here rather than read from the bean.
        tvTitle.setTextColor(Color.parseColor(if (selected) "#ff2e46" else "#666666"))
    }

    override fun onSelected(index: Int, totalCount: Int) = showState(true)

    override fun onDeselected(index: Int, totalCount: Int) = showState(false)

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
