/*
 * Binds circle posts in a vlayout linear block, using the synthetic views of item_main_share. Each
 * bind rebuilds the picture strip, and the copy and share taps hand the post to
 * MainShareItemPresenter together with the tab type given at construction. update swaps the list
 * and redraws everything.
 */
package com.ixsato.youxuanvip.adapter

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.MainShareBean
import com.ixsato.youxuanvip.presenter.MainShareItemPresenter
import com.ixsato.youxuanvip.utils.ImageViewBind
import kotlinx.android.synthetic.main.item_main_share.view.*

/** The circle tab's items: author, text, pictures, share count, copy and share. */
class MainShareAdapter(private val context: Context, private var list: ArrayList<MainShareBean>, private val cm: ClipboardManager,
                       private val type: Int, private val presenter: MainShareItemPresenter) : DelegateAdapter.Adapter<MainShareAdapter.Holder>() {

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_main_share, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        // Inside with, names such as ivHead and llPics are looked up on this row's itemView.
        with(holder.itemView) {
            ImageViewBind.setImage(context, ivHead, item.headimg, imageOption = "circleCrop")
            tvName.text = item.nickname
            tvTime.text = item.addtime
            tvContent.text = item.content
            tvClickNum.text = context.getString(R.string.share_click_num, item.click_num)
            // Recycled rows still hold the previous post's pictures, so those are removed before
            // the new ones are added.
            llPics.removeAllViews()
            // A post with no pic_list shows its single img instead. A 200 px dimension gives
            // 200×200 images with a 10 px right margin.
            val size = resources.getDimensionPixelSize(R.dimen.share_pic_size)
            (if (item.pic_list.isEmpty()) arrayListOf(item.img) else item.pic_list).forEach {
                val iv = ImageView(context)
                llPics.addView(iv, LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 20 })
                ImageViewBind.setImage(context, iv, it, imageOption = "")
            }
            tvCopy.setOnClickListener { presenter.copyComment(item.sid) }
            tvShare.setOnClickListener {
                presenter.share(item, type)
                // adapterPosition is read at tap time, so it follows the row if items have moved
                // since binding.
                presenter.shareClick(holder.adapterPosition, item.sid)
            }
        }
    }

    fun update(list: ArrayList<MainShareBean>) {
        // Keeps the caller's list itself rather than a copy.
        this.list = list
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
