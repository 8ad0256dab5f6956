/*
 * A grid BaseAdapter whose count comes from the text list; each cell's icon is drawn by resource
 * id from the image list at the same index.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.youxuanvip.R

/** The message pop-up's grid: icon i over text i. */
class MsgPopAdapter(private val context: Context, private val imageList: ArrayList<Int>, private val stringList: ArrayList<String>) : BaseAdapter() {

    /**
     * imageList must hold at least as many ids as stringList, since getView indexes both with the
     * same position.
     */
    override fun getCount() = stringList.size

    override fun getItem(position: Int) = stringList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused, and only its icon and text are reset.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_msg_pop, parent, false)
        view.findViewById<ImageView>(R.id.ivIcon).setImageResource(imageList[position])
        view.findViewById<TextView>(R.id.tvName).text = stringList[position]
        return view
    }
}
