/*
 * Binds each entry of a PushBean's list to a title and a Switch. Toggling writes the new state
 * into the entry and passes the type and state to MsgSettingPresenter.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.PushBean
import com.ixsato.youxuanvip.presenter.MsgSettingPresenter

/** One switch per push type; a change is sent to the server. */
class MsgSettingAdapter(private var data: PushBean, private val context: Context, private val presenter: MsgSettingPresenter) : RecyclerView.Adapter<MsgSettingAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_msg_setting_adapter, parent, false))

    override fun getItemCount() = data.list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data.list[position]
        holder.tvSettingTitle.text = item.title
        // The listener is removed before isChecked is set; otherwise setting the state on a
        // recycled switch would fire the previous row's listener and send an update nobody made.
        holder.swSetting.setOnCheckedChangeListener(null)
        // Only state 1 shows as on; 0 or any other value shows as off.
        holder.swSetting.isChecked = item.state == 1
        holder.swSetting.setOnCheckedChangeListener { _, checked ->
            item.state = if (checked) 1 else 0
            presenter.updateState(item.type, item.state)
        }
    }

    fun update(data: PushBean) {
        this.data = data
        notifyDataSetChanged()
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSettingTitle: TextView = itemView.findViewById(R.id.tvSettingTitle)
        val swSetting: Switch = itemView.findViewById(R.id.swSetting)
    }
}
