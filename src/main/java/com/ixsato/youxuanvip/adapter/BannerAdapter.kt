/*
 * Supplies a single item to a vlayout DelegateAdapter: an auto-scrolling image carousel. One
 * constructor takes ad beans with a layout helper and height from the caller; their img values
 * become the pages, and a tap passes the tapped bean to AppRoute.adJump. The other takes plain
 * image strings, uses a SingleLayoutHelper at 350dp and sets no click handling. The holder applies
 * the height once when it is created, and each bind rebuilds the page list and restarts the
 * banner.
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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.utils.AdapterItemType
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class BannerAdapter : DelegateAdapter.Adapter<BannerAdapter.Holder> {

    private var mHelper: LayoutHelper
    /**
     * Set only by the ad-bean constructor. When it is non-null, onBindViewHolder uses ad mode.
     */
    private var dataList: ArrayList<AdItemBean>? = null
    private var height: Int = 0
    private var context: Context
    /**
     * Set only by the string-list constructor. It is read only when dataList is null.
     */
    private var images: ArrayList<String>? = null

    constructor(mHelper: LayoutHelper, dataList: ArrayList<AdItemBean>, height: Int, context: Context) {

        this.mHelper = mHelper
        this.dataList = dataList
        this.height = height
        this.context = context
    }

    constructor(images: ArrayList<String>, context: Context) {

        mHelper = SingleLayoutHelper()
        this.images = images
        this.height = DisplayUtils.dp2px(context, 350f)
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.banner_adapter, parent, false)
        return Holder(view)
    }

    /**
     * Every position reports the same view type, the ordinal of AdapterItemType.BannerAdapter.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.BannerAdapter.ordinal
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        // Rebuilt on every bind. It holds the sources of the pages, in page order.
        var list = ArrayList<Any?>()

        if (dataList != null) {

            for (i in dataList!!) {
                list.add(i.img)
            }

            holder.ivTitleBanner.setOnBannerListener(object : OnBannerListener {

                override fun OnBannerClick(position: Int) {

                    // The banner's page position indexes dataList directly, because list was
                    // filled from dataList in the same order.
                    AppRoute.adJump(dataList!![position])

                }
            })

        } else if (images != null) {

            list.addAll(images!!)

        }

        holder.ivTitleBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        holder.ivTitleBanner.setImages(list)
        holder.ivTitleBanner.setDelayTime(3000)
        // The loader skips image views that already hold a drawable, so pages that keep their
        // image are not loaded again. The String cast expects every entry of list to be a String.
        holder.ivTitleBanner.setImageLoader(object : ImageLoader() {

            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {

                if (imageView != null && imageView.drawable == null && path != null) ImageViewBind.setImage(context, imageView, path as String, imageOption = "fitCenter")
            }
        })
        // The style, images, delay and loader are all set before start, so the first run uses
        // them.
        holder.ivTitleBanner.start()
        holder.ivTitleBanner.setOffscreenPageLimit(1)
    }

    override fun getItemCount(): Int {
        // Always one item: the whole carousel is a single row.
        return 1
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivTitleBanner: Banner = itemView.findViewById(R.id.ivTitleBanner)

        init {

            // This is an inner class, so it can read the adapter's height, which either
            // constructor has set before any holder exists.
            ivTitleBanner.layoutParams.height = height

        }

    }
}
