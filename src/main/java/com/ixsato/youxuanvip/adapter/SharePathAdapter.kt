/*
 * Backs an adapter view of share targets, pairing icons[i] with names[i] in each cell. The count
 * comes from icons alone, so names must be at least as long or getView throws at the missing
 * index. Cells are reused through convertView, and only their image and text are rebound.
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

class SharePathAdapter(private val context: Context,private val icons: Array<Int>,private val names: Array<String>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // A new cell is inflated only when there is no recycled view to reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.share_path_adapter, parent, false)
        }
        val ivIcon = view!!.findViewById<ImageView>(R.id.ivIcon)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        ivIcon.setImageResource(icons[position])
        tvTitle.text = names[position]
        return view
    }

    /**
     * The item is the position itself, not an icon or a name.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return 1
    }

    override fun getCount(): Int {
        return icons.size
    }

}
