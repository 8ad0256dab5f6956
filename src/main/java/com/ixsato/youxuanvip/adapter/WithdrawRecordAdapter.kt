/*
 * Lists withdrawal records in a vlayout linear block, which stays empty until update hands in a
 * list. Each row shows the amount with a ￥ prefix, a status text and the time formatted by
 * TimeUtils.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.WithdrawRecordBean
import com.ixsato.youxuanvip.utils.TimeUtils

class WithdrawRecordAdapter(private val context: Context) : DelegateAdapter.Adapter<WithdrawRecordAdapter.RecordHolder>() {
    /**
     * Starts empty, so the block draws no rows before the first update.
     */
    private var data = arrayListOf<WithdrawRecordBean>()

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RecordHolder(LayoutInflater.from(context).inflate(R.layout.item_withdraw_record, parent, false))

    /** Status 1 reads 审核中 and 2 成功; any other shows the server's remark. */
    override fun onBindViewHolder(holder: RecordHolder, position: Int) {
        val bean = data[position]
        // A money value of 50 reads ￥50.
        holder.tvMoney.text = "￥" + bean.money
        holder.tvStatus.text = when (bean.status) { 1 -> "审核中" 2 -> "成功" else -> bean.remark }
        // addtime is text; a value that isn't a whole number, such as "12.5", becomes 0 before
        // formatting.
        holder.tvTime.text = TimeUtils.getYMDHM(bean.addtime.toLongOrNull() ?: 0)
    }

    fun update(list: ArrayList<WithdrawRecordBean>) {
        // The given list is stored as is, and every row redraws.
        data = list
        notifyDataSetChanged()
    }

    class RecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMoney: TextView = itemView.findViewById(R.id.tvRecordMoney)
        val tvStatus: TextView = itemView.findViewById(R.id.tvRecordStatus)
        val tvTime: TextView = itemView.findViewById(R.id.tvRecordTime)
    }
}
