/*
 * Shows share pictures in a grid with a chosen flag per position. choose toggles a flag and
 * redraws, and getChosen returns the marked URLs in list order.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.utils.ImageViewBind

/**
 * The goods' pictures to share in a grid; a tap (choose) marks or unmarks one.
 */
class SharedPicAdapter(private val context: Context, private val list: ArrayList<String>) : BaseAdapter() {
    /**
     * One flag per picture, all false at first, sized from the list at construction.
     */
    private val chosen = BooleanArray(list.size)

    fun choose(position: Int) {
        chosen[position] = !chosen[position]
        notifyDataSetChanged()
    }

    /**
     * For list [a, b, c] with b and c chosen, this returns [b, c].
     */
    fun getChosen(): ArrayList<String> = ArrayList(list.filterIndexed { i, _ -> chosen[i] })

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.shared_pic_item, parent, false)
        ImageViewBind.setImage(context, view.findViewById(R.id.ivSharePic), list[position], null, ImageViewBind.FIT_CENTER)
        // The overlay icon follows the flag each time the cell is drawn.
        view.findViewById<ImageView>(R.id.ivShareChoose).setImageResource(if (chosen[position]) R.mipmap.share_choosed else R.mipmap.share_choose)
        return view
    }
}
