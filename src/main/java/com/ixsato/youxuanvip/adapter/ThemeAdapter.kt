/*
 * Shows PicBean items in a vlayout section, each as a rounded image with an optional title.
 * Tapping an item's content area passes its pic_id to the ThemeContract presenter. update swaps in
 * a new list and either redraws every row or inserts the appended ones.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.PicBean
import com.ixsato.youxuanvip.contract.ThemeContract
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView

class ThemeAdapter(
    private var context: Context,
    private var data: ArrayList<PicBean>,
    private val mHelp: LayoutHelper,
    private var mPresenter: ThemeContract.ThemeItemPresenterI
) : DelegateAdapter.Adapter<ThemeAdapter.ThemeHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_theme_adapter, parent, false)
        return ThemeHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
        val picBean = data[position]
        ImageViewBind.setImage(context, holder.ivImg, picBean.pic, null, "round", 6)
        // A null or empty title hides the label, so a recycled row does not keep the previous
        // item's text showing.
        if (!TextUtils.isEmpty(picBean.title)) {
            holder.tvName.visibility = View.VISIBLE
            holder.tvName.text = picBean.title
        } else {
            holder.tvName.visibility = View.GONE
        }
        // The listener matches the clicked view by equality with this holder's llContent, and it
        // captures picBean from this bind.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    holder.llContent -> {
                        mPresenter.clickItem(picBean.pic_id)
                    }
                }
            }
        }, holder.llContent)
    }

    /**
     * size is the count of items appended. With 24 items and 12 new, positions 12 to 23 are
     * inserted; a list of only the new items is redrawn whole.
     */
    fun update(data: ArrayList<PicBean>, size: Int) {
        this.data = data
        // Equal lengths, such as 12 and 12, mean a whole new list. With size 0 and a non-empty
        // list, an empty range is inserted at the end.
        if (data.size == size) notifyDataSetChanged() else notifyItemRangeInserted(data.size - size, size)
    }

    /**
     * Looks up the three views of item_theme_adapter once, when the holder is created.
     */
    inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
    }
}
