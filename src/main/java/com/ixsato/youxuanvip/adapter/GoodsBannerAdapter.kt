/*
 * Shows the goods pictures as one pager row in a vlayout list. When hasVideo is set, list[0] is
 * the video entry: it is left out of the pages, and the play button passes it as "pathUrl" to the
 * youxianvip video route.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.ui.fragment.ShowImageFragment

/**
 * The goods pictures as one square pager; with a video its id is the first entry, shown over the
 * first picture with a play button.
 */
class GoodsBannerAdapter(private val context: Context, private val list: ArrayList<String>, private val hasVideo: Boolean,
                         private val fr: FragmentManager) : DelegateAdapter.Adapter<GoodsBannerAdapter.Holder>() {

    /**
     * One single-item layout block, matching the item count of 1.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.goods_banner_item, parent, false))

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With a video, list [v, a, b, c] gives pics [a, b, c]: three pages reading 1/3 to 3/3,
        // with the play button over a.
        val pics = if (hasVideo) list.drop(1) else list
        // The height is set to the screen width in pixels, for example 1080 on a screen 1080
        // pixels wide.
        holder.vpBanner.layoutParams.height = context.resources.displayMetrics.widthPixels
        // The pager adapter and page listener are attached only on this holder's first bind. Later
        // binds keep the pics captured then, and no extra listeners pile up.
        if (holder.vpBanner.adapter == null) {
            holder.vpBanner.adapter = object : FragmentStatePagerAdapter(fr) {
                override fun getCount(): Int = pics.size

                override fun getItem(i: Int): Fragment = ShowImageFragment().apply { arguments = Bundle().apply { putString("url", pics[i]) } }
            }
            holder.vpBanner.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(i: Int) {
                    holder.tvIndex.text = "${i + 1}/${pics.size}"
                    holder.ivPlay.visibility = if (hasVideo && i == 0) View.VISIBLE else View.GONE
                }
            })
        }
        // onPageSelected fires only when the page changes, so each bind sets the index and the
        // play button from the current page itself.
        holder.tvIndex.text = "${holder.vpBanner.currentItem + 1}/${pics.size}"
        holder.ivPlay.visibility = if (hasVideo && holder.vpBanner.currentItem == 0) View.VISIBLE else View.GONE
        // A click passes list[0] under "pathUrl"; the button is visible only on page 0, and only
        // when there is a video.
        holder.ivPlay.setOnClickListener {
            ARouter.getInstance().build("/youxianvip/videoActivity").withString("pathUrl", list[0]).navigation()
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vpBanner: ViewPager = itemView.findViewById(R.id.vpGoodsBanner)
        val tvIndex: TextView = itemView.findViewById(R.id.tvBannerIndex)
        val ivPlay: ImageView = itemView.findViewById(R.id.ivPlay)
    }
}
