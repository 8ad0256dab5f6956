/*
 * Provides a vlayout DelegateAdapter section that shows one cell per AdItemBean, each with an
 * image above its title. At construction, each bean's img and title are copied into parallel
 * lists, and binding reads from those lists. Tapping a cell's image passes the bean at that
 * position to AppRoute.adJump. The caller supplies the LayoutHelper, which decides how the section
 * is arranged, and it is returned as given.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.utils.AdapterItemType
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView

class DrawableTopRecycleAdapter (private var dataList: ArrayList<AdItemBean>,
                            private var imageHeight:Int,
                            private var mHelper: LayoutHelper,
                                 private var context: Context
) : DelegateAdapter.Adapter<DrawableTopRecycleAdapter.Holder>() {

    private var imgs = ArrayList<String>()
    private var titles = ArrayList<String>()

    /**
     * The copy runs once, so later changes to dataList do not appear here. imgs, titles and
     * dataList stay index-aligned only while dataList is unchanged.
     */
    init {
        dataList.forEach {
            imgs.add(it.img)
        }
        dataList.forEach {
            titles.add(it.title)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.drawable_top_adapter,parent,false)
        return Holder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Every item reports the same view type, so all cells share one holder pool.
        return AdapterItemType.DrawableTopGridAdapter.ordinal
    }

    override fun getItemCount(): Int {
        return  imgs.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        ImageViewBind.setImage(context,holder.img,imgs[position],null,"")
        holder.text.text = titles[position]
        // Only the image is clickable, not the title. The position is captured when the cell is
        // bound.
        RxView.setOnClickListeners({
            AppRoute.adJump(dataList[position])
        },holder.img)

    }

    inner class Holder(itemView: View) :RecyclerView.ViewHolder(itemView){
        var img:ImageView
        var text:TextView
        init {

            img = itemView.findViewById(R.id.img)
            text = itemView.findViewById(R.id.text)
            // imageHeight goes straight into layoutParams.height, so it is in pixels. For example,
            // 200 gives a 200 px tall image. It is applied once per holder, and 0 keeps the height
            // from the layout.
            if (imageHeight != 0){
                img.layoutParams.height = imageHeight
            }
        }
    }
}
