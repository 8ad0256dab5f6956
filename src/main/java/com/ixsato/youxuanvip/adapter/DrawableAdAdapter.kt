/*
 * Fills an AdapterView with ad tiles, each showing an image, a title and a subtitle from an
 * AdItemBean. The image is loaded from img only when isUrlImg is true. imgHeight and
 * textPaddingTop are in dp and are applied only when positive. update swaps in a new list and
 * redraws.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class DrawableAdAdapter(private var context: Context?, private var data: ArrayList<AdItemBean> = arrayListOf(),
                        private var isUrlImg: Boolean = false,
                        private var imgHeight: Float = 0f,
                        private var textPaddingTop: Int = 0) : BaseAdapter() {

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val item = data[position]

        var convertView = convertView

        // A recycled view is reused. A new one is inflated only when none is given, and the child
        // views are looked up again on each call.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_drawable_ad, parent, false)

        val ivTopImg: ImageView = convertView!!.findViewById(R.id.ivTopImg)
        val tvText: TextView = convertView.findViewById(R.id.tvText)
        val tvDesc: TextView = convertView.findViewById(R.id.tvDesc)

        if (isUrlImg) ImageViewBind.setImage(context, ivTopImg, item.img, imageOption = "fitCenter")
        tvText.text = item.title
        tvDesc.text = item.small_title

        // Makes the image square, imgHeight dp on each side. For example, 48f gives dp2px(48) for
        // both width and height. At zero, the layout's own size stays.
        if (imgHeight > 0) ivTopImg.layoutParams = LinearLayout.LayoutParams(DisplayUtils.dp2px(context, imgHeight), DisplayUtils.dp2px(context, imgHeight))
        // Only the top padding is set, converted from dp. The other sides become zero.
        if (textPaddingTop > 0) tvText.setPadding(0, DisplayUtils.dp2px(context, textPaddingTop.toFloat()), 0, 0)

        return convertView
    }

    /**
     * Returns the position itself, not the bean, and getItemId always returns 0.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Replaces the list reference rather than copying the items, then notifies so every visible
     * tile redraws.
     */
    fun update(data: ArrayList<AdItemBean>) {

        this.data = data
        notifyDataSetChanged()

    }

}
