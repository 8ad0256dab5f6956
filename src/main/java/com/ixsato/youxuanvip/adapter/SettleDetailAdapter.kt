/*
 * Lists settlement records, one row per SettleDetailBean. Each row shows the add time formatted by
 * TimeUtils.getYMD, the earning period, and four amounts that each follow a dark-coloured label.
 * The labels are wrapped in HTML font tags and parsed with Html.fromHtml, so only the label text
 * takes the colour. update replaces the backing list and chooses between a full refresh and a
 * range insert.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.SettleDetailBean
import com.ixsato.youxuanvip.utils.TimeUtils

class SettleDetailAdapter(private val context: Context
                          ,private var data: ArrayList<SettleDetailBean>
                          ,private val mHelp: LayoutHelper)
    : DelegateAdapter.Adapter<SettleDetailAdapter.SettleHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettleHolder {
        return SettleHolder(LayoutInflater.from(context).inflate(R.layout.item_settle_detail_adapter, parent, false))
    }

    /**
     * The count follows whatever list update last assigned.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * The lint check is suppressed because the row texts are built by string concatenation rather
     * than from resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(mHolder: SettleHolder, position: Int) {

        var _data = data[position]
        mHolder.tvTime.text = "结算时间:" + TimeUtils.getYMD(_data.addtime)
        mHolder.tvFw.text = "本次结算" + _data.earning_date + "确认收货订单"

        // The amount is appended after the closing font tag, so it keeps the TextView's own
        // colour. For example, an earning_money of 12.5 gives the label "结算金额:" in #272727
        // followed by 12.5 in the default colour.
        var jsje = "<font color='#272727'>结算金额:</font>" + _data.earning_money
        var myEarn = "<font color='#272727'>自推收益:</font>" + _data.user_money
        var teamEarn = "<font color='#272727'>团队收益:</font>" + _data.team_money
        var teamButie = "<font color='#272727'>团队补贴:</font>" + _data.teams_money

        mHolder.tvJsje.text = Html.fromHtml(jsje)
        mHolder.tvMyEarn.text = Html.fromHtml(myEarn)
        mHolder.tvTeamEarn.text = Html.fromHtml(teamEarn)
        mHolder.tvTeamButie.text = Html.fromHtml(teamButie)
    }

    /**
     * Callers pass the full list as data, with size giving how many entries at its end are new.
     */
    fun update(data: ArrayList<SettleDetailBean>, size: Int) {
        this.data = data;
        // With 30 items after appending 10, positions 20 to 29 are inserted; a list of only the
        // new items is redrawn whole.
        if (data.size == size) notifyDataSetChanged() else notifyItemRangeInserted(data.size - size, size)
    }

    inner class SettleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvFw: TextView = itemView.findViewById(R.id.tvFw)
        val tvJsje: TextView = itemView.findViewById(R.id.tvJsje)
        val tvMyEarn: TextView = itemView.findViewById(R.id.tvMyEarn)
        val tvTeamEarn: TextView = itemView.findViewById(R.id.tvTeamEarn)
        val tvTeamButie: TextView = itemView.findViewById(R.id.tvTeamButie)
    }
}
