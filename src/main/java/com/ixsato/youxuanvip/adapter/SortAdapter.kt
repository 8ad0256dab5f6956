/*
 * Binds ScreenItemBean options as text rows. A click reports the option's title, data and position
 * to SortClickFace, and update swaps in a new list and redraws.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.face.SortClickFace
import com.ixsato.youxuanvip.utils.RxView

/**
 * The sort options of the pop-up list; the active one is drawn in the theme colour.
 */
class SortAdapter(private val context: Context, private var list: ArrayList<ScreenItemBean>, private val face: SortClickFace) : RecyclerView.Adapter<SortAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(context).inflate(R.layout.sort_item_adapter, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.tvSortTitle.text = bean.title
        // Active options use them_ff2346 and the rest text_2a; the colour is read from resources
        // on each bind.
        holder.tvSortTitle.setTextColor(context.resources.getColor(if (bean.isActive) R.color.them_ff2346 else R.color.text_2a))
        // The listener is attached through RxView with this bind's values; position is the one
        // passed to onBindViewHolder.
        RxView.setOnClickListeners({ face.getClickSortListener(bean.title, bean.data, position) }, holder.tvSortTitle)
    }

    fun update(list: ArrayList<ScreenItemBean>) {
        // The caller's list itself is stored, not copied.
        this.list = list
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSortTitle: TextView = itemView.findViewById(R.id.tvSortTitle)
    }
}
