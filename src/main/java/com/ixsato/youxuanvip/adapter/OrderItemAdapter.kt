/*
 * Binds a list of OrderBean records into order rows for a vlayout DelegateAdapter, which places
 * them with the LayoutHelper given at construction. Each row shows the order number, image, title,
 * amounts, source, a timestamp and a status badge. The caller owns the list, and update swaps in a
 * new list and redraws every row.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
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
import com.ixsato.youxuanvip.bean.OrderBean
import com.ixsato.youxuanvip.bean.enums.OrderStatus
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.TimeUtils

class OrderItemAdapter : DelegateAdapter.Adapter<OrderItemAdapter.OrderItemHolder> {
    private val context: Context
    private var data: ArrayList<OrderBean>
    private val mHelp: LayoutHelper
    /**
     * Holds the timestamp of the row being bound. It lives on the adapter rather than inside the
     * method, so each bind must reset it before use.
     */
    private var time:Long = 0

    constructor(context: Context, data: ArrayList<OrderBean>, mHelp: LayoutHelper) : super() {
        this.context = context
        this.data = data
        this.mHelp = mHelp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemHolder {
        return OrderItemHolder(LayoutInflater.from(context).inflate(R.layout.item_order_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return this.mHelp
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OrderItemHolder, position: Int) {
        val bean = data[position]
        holder.tvNumber.text = "订单号：${bean.trade_id}"
        ImageViewBind.setImage(context,holder.image,bean.pic,imageOption = "round")
        holder.tvTitle.text = bean.title
        holder.tvPay.text = "付款金额：${bean.pay_price}"
        holder.tvGetMoney.text = "可获金额：${bean.user_money}"
        holder.tvSource.text = "来源：${bean.source_name}"
        // This reset is needed because time outlives each call. Without it, a row whose timestamps
        // are all zero would show the previous row's time.
        time = 0
        // Settled (CLEARING) orders show earning_time and all other statuses show create_time,
        // with zero counting as missing. Example: a CLEARING order with earning_time 0 and
        // create_time set still ends with time 0, so its time is hidden.
        if(bean.status == OrderStatus.CLEARING.status){
            if(bean.earning_time != 0L){
                time = bean.earning_time
            }
        }else{
            if(bean.create_time != 0L){
                time = bean.create_time
            }
        }
        if(time == 0L){
            // INVISIBLE rather than GONE keeps the row's layout space, so rows with and without a
            // time line up the same.
            holder.tvTime.visibility = View.INVISIBLE
        }else{
            holder.tvTime.visibility = View.VISIBLE
            holder.tvTime.text = TimeUtils.getYMDHM(time)
        }
        // Each of the four listed statuses sets both the badge label and its background. Any other
        // status sets neither, so a recycled holder keeps the badge of whichever row it showed
        // before.
        when(bean.status){
            OrderStatus.FAILURE.status->{
                holder.tvState.text = "订单失效"
                holder.tvState.setBackgroundResource(R.drawable.corner_gray_all_bg_c15)
            }

            OrderStatus.PAID.status->{
                holder.tvState.text = "订单付款"
                holder.tvState.setBackgroundResource(R.drawable.corner_ff2346_all_bg_c15)
            }

            OrderStatus.CLEARING.status->{
                holder.tvState.text = "订单结算"
                holder.tvState.setBackgroundResource(R.drawable.corner_ff7e00_all_bg_c15)
            }

            OrderStatus.WEIQUAN.status->{
                holder.tvState.text = "订单维权"
                holder.tvState.setBackgroundResource(R.drawable.corner_gray_all_bg_c15)
            }
        }
    }

    /**
     * Rebinds the whole list: a refresh may leave fewer rows than before.
     */
    fun update(data: ArrayList<OrderBean>,size: Int) {
        // The adapter keeps the caller's list object itself, so later changes to that list appear
        // on the next bind.
        this.data = data
        notifyDataSetChanged()
    }

    inner class OrderItemHolder : RecyclerView.ViewHolder {
        val tvTime: TextView
        val tvNumber: TextView
        val tvTitle: TextView
        val tvSource: TextView
        val tvState: TextView
        val tvPay: TextView
        val tvGetMoney: TextView
        val image: ImageView

        /**
         * Each view is looked up once per inflated row, and later binds reuse these references.
         */
        constructor(itemView: View) : super(itemView) {
            tvTime = itemView.findViewById(R.id.tvTime)
            tvNumber = itemView.findViewById(R.id.tvOrderNum)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvSource = itemView.findViewById(R.id.tvSource)
            tvState = itemView.findViewById(R.id.tvState)
            tvPay = itemView.findViewById(R.id.tvPay)
            tvGetMoney = itemView.findViewById(R.id.tvGetMoney)
            image = itemView.findViewById(R.id.image)
        }
    }
}
