/*
 * Supplies one item in a SingleLayoutHelper block, its view inflated from the layout id the caller
 * passes.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.youxuanvip.utils.AdapterItemType

/**
 * One fixed row inflated from layoutId (a divider or spacer) that binds no data and takes no clicks.
 */
class NoClickViewAdapter(private val layoutId: Int, private val context: Context) : DelegateAdapter.Adapter<NoClickViewAdapter.Holder>() {

    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    /**
     * Nothing to bind; the layout is shown as inflated.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {}

    /**
     * The view type is the ordinal of the NoClickViewAdapter entry in AdapterItemType, the same
     * for every instance whatever its layoutId.
     */
    override fun getItemViewType(position: Int): Int = AdapterItemType.NoClickViewAdapter.ordinal

    override fun getItemCount(): Int = 1

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
