/*
 * Shows one row per string in data, filling each row with the grade text, fixed target and count
 * text, and a fixed progress value. The row at position 3 gets progress 60 and the highlight
 * colour. Every other row gets progress 20 and the regular colour. update swaps the backing list
 * and redraws all rows.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.ixsato.youxuanvip.R

import java.util.ArrayList

class SuperVipAdapter(private var context: Context, private var data: ArrayList<String>) : RecyclerView.Adapter<SuperVipAdapter.SuperVipHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperVipHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_super_vip_adapter, parent, false)
        return SuperVipHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SuperVipHolder, position: Int) {
        holder.tvGrade.text = data[position]
        holder.tvPeople.text ="目标人数200人"
        // Both branches set the progress and the colour, so a recycled view never keeps the
        // highlight from position 3.
        if (position == 3) {
            holder.pbProgress.progress=60
            holder.tvPeople.setTextColor(context.resources.getColor(R.color.them_ff2346))
        }else{
            holder.pbProgress.progress=20
            holder.tvPeople.setTextColor(context.resources.getColor(R.color.text_81))
        }
        holder.tvFw.text="100/300人"
    }

    inner class SuperVipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvGrade: TextView = itemView.findViewById(R.id.tvGrade)
        val tvPeople: TextView = itemView.findViewById(R.id.tvPeople)
        val pbProgress: ProgressBar = itemView.findViewById(R.id.pbProgress)
        val tvFw: TextView = itemView.findViewById(R.id.tvFw)
    }

    fun update(data: ArrayList<String>) {
        // The list reference is replaced rather than copied, so later changes to the caller's list
        // appear on the next bind.
        this.data = data
        notifyDataSetChanged()
    }
}
