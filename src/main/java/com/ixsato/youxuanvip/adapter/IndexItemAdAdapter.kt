/*
 * Shows a single row of five ad images in a vlayout page, taking each image and its tap target
 * from the shared CommonDataManager.adBean. The DelegateAdapter gets its layout from
 * onCreateLayoutHelper, which returns the injected helper. onCreateViewHolder inflates the row,
 * Holder finds the five ImageViews, and onBindViewHolder loads the images and attaches one click
 * handler to all five views. A tap picks the ad entry that matches the tapped view's id and hands
 * it to AppRoute.adJump.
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
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView

class IndexItemAdAdapter(private var mHelper: LayoutHelper, private var context: Context) : DelegateAdapter.Adapter<IndexItemAdAdapter.Holder>() {
    override fun getItemCount(): Int {
        // A fixed count of one makes all five images a single item in the delegate list.
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var view = LayoutInflater.from(context).inflate(R.layout.index_item_ad_adapter, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // If adBean is null, no image is loaded and no click listener is set. If it is present,
        // indexAd needs at least five entries, because indices 0 to 4 are read directly and a
        // shorter list throws.
        CommonDataManager.adBean?.apply {
            ImageViewBind.setImage(context, holder.ivIndexAd0, indexAd[0].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd1, indexAd[1].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd2, indexAd[2].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd3, indexAd[3].img, imageOption = "fitCenter")
            ImageViewBind.setImage(context, holder.ivIndexAd4, indexAd[4].img, imageOption = "fitCenter")
            // A single listener serves all five views, so the handler tells them apart by view id.
            RxView.setOnClickListeners(object : RxView.Action1 {
                override fun onClick(view: View) {
                    // The ad data is read again at click time
                    var bean: AdItemBean = when (view.id) {
                        R.id.ivIndexAd0 -> {
                            // The !! throws if adBean has become null between binding and the
                            // click.
                            CommonDataManager.adBean!!.indexAd[0]
                        }
                        R.id.ivIndexAd1 -> {
                            CommonDataManager.adBean!!.indexAd[1]
                        }
                        R.id.ivIndexAd2 -> {
                            CommonDataManager.adBean!!.indexAd[2]
                        }
                        R.id.ivIndexAd3 -> {
                            CommonDataManager.adBean!!.indexAd[3]
                        }
                        else -> {
                            CommonDataManager.adBean!!.indexAd[4]
                        }
                    }
                    AppRoute.adJump(bean)

                }
            }, holder.ivIndexAd0, holder.ivIndexAd1, holder.ivIndexAd2, holder.ivIndexAd3, holder.ivIndexAd4)
        }
    }

    /**
     * Runs the view lookups once per inflated row, not on every bind.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIndexAd0: ImageView = itemView.findViewById(R.id.ivIndexAd0)
        var ivIndexAd1: ImageView = itemView.findViewById(R.id.ivIndexAd1)
        var ivIndexAd2: ImageView = itemView.findViewById(R.id.ivIndexAd2)
        var ivIndexAd3: ImageView = itemView.findViewById(R.id.ivIndexAd3)
        var ivIndexAd4: ImageView = itemView.findViewById(R.id.ivIndexAd4)
    }
}
