/*
 * Shows a single-column vlayout section of goods cards, one row per GoodsInfoBean. Each bound row
 * loads the picture with the "round" option and fills in the coupon amount, end price and title.
 * Tapping a row opens the goods detail route through ARouter, with that row's bean attached. The
 * list is swapped as a whole through update, which rebinds every row.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView

class RecommendAdapter(private var data: ArrayList<GoodsInfoBean>, private var context: Context?) : DelegateAdapter.Adapter<RecommendAdapter.Holder>() {

    /**
     * With no context, the row is inflated from the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context ?: parent.context).inflate(R.layout.recommend_item_layout, parent, false)
        return Holder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
       // A new LinearLayoutHelper stacks the rows in one column within this adapter's part of the
       // DelegateAdapter.
       return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val goodsInfoBean = data[position]
        ImageViewBind.setImage(context, holder.ivContent, goodsInfoBean.pic, null, "round")
        // The coupon goes through toInt() before 元 is appended, so the text always shows a whole
        // number.
        holder.tvCoupon.text = "${goodsInfoBean.coupon_money.toInt()}元"
        holder.tvPrice.text = goodsInfoBean.endprice
        holder.tvTitle.text = "${goodsInfoBean.title}"

        // The listener is set again on every bind, so a recycled row opens the bean at its current
        // position and not the one it first showed.
        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(view: View) {
                // The route path and the "goodsInfoBean" key are plain strings, so they must match
                // the registered destination and the key it reads.
                ARouter.getInstance().build("/youxuanvip/goodsDetail").withSerializable("goodsInfoBean",goodsInfoBean).navigation()
            }
        },holder.llContent)
    }

    /**
     * This keeps the caller's list reference rather than a copy; notifyDataSetChanged then rebinds
     * all rows without item animations.
     */
    fun update(data: ArrayList<GoodsInfoBean>){
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Views are looked up once per inflated row; llContent is the view that receives the click.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivContent: ImageView = itemView.findViewById(R.id.ivContent)
        var tvCoupon: TextView = itemView.findViewById(R.id.tvCoupon)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
    }
}
