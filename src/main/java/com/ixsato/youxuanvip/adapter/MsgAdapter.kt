/*
 * Binds MessageBean rows in a plain RecyclerView, showing title, content, image and an unread
 * count. Taps go to MsgPresenter, and update swaps in a whole new list.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.MessageBean
import com.ixsato.youxuanvip.presenter.MsgPresenter
import com.ixsato.youxuanvip.utils.ImageViewBind

/** Message types: a tap marks the type read and opens its list. */
class MsgAdapter(private var data: ArrayList<MessageBean>, private val context: Context, private val presenter: MsgPresenter) : RecyclerView.Adapter<MsgAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_msg_adapter, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data[position]
        holder.tvMsgTitle.text = bean.title
        holder.tvMsgContent.text = bean.content
        holder.tvMsgNum.text = bean.num.toString()
        // A count of 0 or below hides the badge; a count of 3 shows "3".
        holder.tvMsgNum.visibility = if (bean.num > 0) View.VISIBLE else View.GONE
        // The image is loaded with the "fitCenter" option string.
        ImageViewBind.setImage(context, holder.ivMsgImg, bean.img, null, "fitCenter")
        holder.itemView.setOnClickListener {
            // setRead runs before jumpSystemNotify, both with the same bean.type, and the row's
            // title goes along with the jump.
            presenter.setRead(bean.type)
            presenter.jumpSystemNotify(bean.type, bean.title)
        }
    }

    fun update(data: ArrayList<MessageBean>) {
        // The list reference itself is kept, so later changes to it show only after another
        // notify.
        this.data = data
        notifyDataSetChanged()
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMsgImg: ImageView = itemView.findViewById(R.id.ivMsgImg)
        val tvMsgTitle: TextView = itemView.findViewById(R.id.tvMsgTitle)
        val tvMsgContent: TextView = itemView.findViewById(R.id.tvMsgContent)
        val tvMsgNum: TextView = itemView.findViewById(R.id.tvMsgNum)
    }
}
