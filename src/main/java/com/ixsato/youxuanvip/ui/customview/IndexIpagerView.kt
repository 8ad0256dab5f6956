/*
 * A tab for the category indicator that shows the category's picture instead of its title.
 * Selection and swipe callbacks do nothing, so the tab looks the same whether selected or not.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.utils.ImageViewBind
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A tab that shows the category's picture instead of its title.
 */
class IndexIpagerView(context: Context?, catBean: CatBean) : FrameLayout(context), IPagerTitleView {

    init {
        val density = resources.displayMetrics.density
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The title is not drawn but stays readable by accessibility services.
        imageView.contentDescription = catBean.title
        // A fixed 64 by 28 dp box, converted to pixels by density. For example, density 3 gives
        // 192 by 84 px.
        addView(imageView, LayoutParams((64 * density).toInt(), (28 * density).toInt(), Gravity.CENTER))
        // 6 dp on each side keeps neighbouring tab pictures apart.
        val padding = (6 * density).toInt()
        setPadding(padding, 0, padding, 0)
        ImageViewBind.setImage(context, imageView, catBean.img, null, ImageViewBind.FIT_CENTER)
    }

    override fun onSelected(index: Int, totalCount: Int) {}

    override fun onDeselected(index: Int, totalCount: Int) {}

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
