/*
 * One category tab in a search menu, built from a CatBean that supplies the title and the chosen
 * flag. initView at construction and change afterwards apply the same styling: a chosen tab shows
 * its underline on a white background, and any other tab hides the underline on the split color.
 * The text color is the same in both states.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.CatBean
import kotlinx.android.synthetic.main.main_search_menu_item.view.*

class SearchTabView(context: Context, data: CatBean) : LinearLayout(context) {


    var data = data

    init {

        LayoutInflater.from(context)
            .inflate(R.layout.main_search_menu_item, this)
        initView(this.data)
    }

    /**
     * 初始化布局
     */
    private fun initView(data: CatBean) {
        menu.text = data.title
        if (data.isChoosed) {
            lineView.visibility = View.VISIBLE
            menu.setBackgroundResource(R.color.white)
            menu.setTextColor(context.resources.getColor(R.color.black_0f0fe0e))
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so the tab does not change
            // size when toggled.
            lineView.visibility = View.INVISIBLE
            menu.setBackgroundResource(R.color.split)
            menu.setTextColor(context.resources.getColor(R.color.black_0f0fe0e))
        }
    }

    /**
     * 改变
     */

    fun change(data: CatBean) {
        // Reads only isChoosed from its argument, so the title and the data property stay as they
        // were at construction.
        if (data.isChoosed) {
            lineView.visibility = View.VISIBLE
            menu.setBackgroundResource(R.color.white)
            menu.setTextColor(context.resources.getColor(R.color.black_0f0fe0e))
        } else {
            lineView.visibility = View.INVISIBLE
            menu.setBackgroundResource(R.color.split)
            menu.setTextColor(context.resources.getColor(R.color.black_0f0fe0e))
        }
    }
}
