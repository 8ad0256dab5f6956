/*
 * Shows system notifications as one section of a vlayout DelegateAdapter, laid out by the
 * LayoutHelper the caller supplies. Each row holds two layouts, and binding shows the image layout
 * or the text layout depending on whether the item has an image, hiding the other. Tapping either
 * layout turns the item into an AdItemBean and passes it to AppRoute.adJump. updata swaps in the
 * grown list and notifies only the added range.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.bean.SysMessageListBean
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind

import java.util.ArrayList

class SysNotifyAdapter(
    private var context: Context,
    private var mHelper: LayoutHelper,
    private var data: ArrayList<SysMessageListBean>
) : DelegateAdapter.Adapter<SysNotifyAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SysNotifyAdapter.Holder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_sys_notify_adapter, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The caller's helper instance is returned unchanged, so the caller decides how this section
     * is laid out.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: SysNotifyAdapter.Holder, position: Int) {
        val model = this.data[position]
        holder.tvTime.text = model.format_addtime
        // An img that is null or empty selects the text layout. The image layout takes its
        // description from sub_title, while the text layout uses content.
        if (model.img != null && model.img != "") {
            holder.llImagePattern.visibility = View.VISIBLE
            // Both visibilities are set in each branch because holders are recycled, so a row
            // reused from the other kind would otherwise show both layouts.
            holder.llTextPattern.visibility = View.GONE
            holder.tvImagePatternTittle.text = model.title
            holder.tvImagePatternDesc.text = model.sub_title
            ImageViewBind.setImage(context,holder.ivImagePattern,model.img,null,"fitCenter")
        } else {
            holder.llImagePattern.visibility = View.GONE
            holder.llTextPattern.visibility = View.VISIBLE
            holder.tvTextPatternTitle.text = model.title
            holder.tvTextPatternDesc.text = model.content
        }
        // Listeners are set again on every bind so that a recycled holder opens the item it now
        // shows, not one it showed earlier.
        holder.llTextPattern.setOnClickListener {
            jumpSys(model)
        }
        holder.llImagePattern.setOnClickListener {
            jumpSys(model)
        }
    }

    fun updata(data: ArrayList<SysMessageListBean>, size: Int) {
        // The caller grows the same list, so the old count is the new one less size. With 10 old
        // items and size 5, positions 10 to 14 are inserted; a list of only the new items is
        // redrawn whole.
        val oldSize = data.size - size
        this.data = data
        if (oldSize == 0) notifyDataSetChanged() else notifyItemRangeInserted(oldSize, size)
    }

    /**
     * Each view is looked up once when the holder is created, so binding does not search the view
     * tree.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)

        var llTextPattern: LinearLayout = itemView.findViewById(R.id.llTextPattern)
        var tvTextPatternTitle: TextView = itemView.findViewById(R.id.tvTextPatternTitle)
        var tvTextPatternDesc: TextView = itemView.findViewById(R.id.tvTextPatternDesc)

        var llImagePattern: LinearLayout = itemView.findViewById(R.id.llImagePattern)
        var tvImagePatternTittle: TextView = itemView.findViewById(R.id.tvImagePatternTittle)
        var ivImagePattern: ImageView = itemView.findViewById(R.id.ivImagePattern)
        var tvImagePatternDesc: TextView = itemView.findViewById(R.id.tvImagePatternDesc)
    }

    private fun jumpSys(model: SysMessageListBean) {
        // Only title, type and data are copied; the bean's other fields keep the values AdItemBean
        // starts with.
        val bean = AdItemBean()
        bean.title = model.title
        bean.types = model.type
        bean.data = model.data
        AppRoute.adJump(bean)
    }
}
