/*
 * Lists the detail pictures as rows of a vlayout list, one row per URL, each loaded into its
 * ImageView with FIT_CENTER.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.utils.ImageViewBind

/**
 * The goods' detail pictures, one under the other at full width.
 */
class GoodsInfoImageAdapter(private val context: Context, private val list: ArrayList<String>,
                            private val helper: LayoutHelper) : DelegateAdapter.Adapter<GoodsInfoImageAdapter.Holder>() {

    /**
     * The LayoutHelper comes from the caller, so the block's layout and spacing are chosen where
     * the adapter is made; every call returns that same helper object.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = helper

    /**
     * An empty list gives no rows.
     */
    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.goods_info_image_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageViewBind.setImage(context, holder.ivDescImg, list[position], null, ImageViewBind.FIT_CENTER)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivDescImg: ImageView = itemView.findViewById(R.id.ivDescImg)
    }
}
