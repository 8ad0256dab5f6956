/*
 * Builds the single info block of the goods detail list from one GoodsInfoBean and a
 * GoodsDetailPresenter. Constructing the adapter asks the presenter for similar goods, and the
 * similar row stays hidden until showSimilarGoods sets a flag and rebinds. Click handlers are set
 * once in onCreateViewHolder, while onBindViewHolder only fills text and visibility from the bean,
 * so rebinding never stacks listeners. The similar goods come from the presenter's recommend
 * adapter, nested in a horizontal list.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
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
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.presenter.GoodsDetailPresenter
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind

/**
 * Prices, title, coupon (tap: take it and buy; its rule), commission, the shop (tap: the shop's
 * goods) and the similar goods, which it asks the presenter for and shows once they arrive.
 */
class GoodsInfoAdapter(private val context: Context, private val goodsInfo: GoodsInfoBean,
                       private val presenter: GoodsDetailPresenter) : DelegateAdapter.Adapter<GoodsInfoAdapter.Holder>() {
    /**
     * Read by every bind; only showSimilarGoods sets it, and nothing resets it.
     */
    private var showSimilar = false

    init {
        // The request starts as soon as the adapter exists, before any view is made.
        presenter.getSimilarGoods(goodsInfo.num_iid)
    }

    fun showSimilarGoods() {
        showSimilar = true
        // Redraws the one item so the bind shows llSimilar.
        notifyDataSetChanged()
    }

    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun getItemCount(): Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(context).inflate(R.layout.goods_info_item, parent, false))
        val manager = VirtualLayoutManager(context, VirtualLayoutManager.HORIZONTAL)
        holder.rvSimilar.layoutManager = manager
        // The inner horizontal list gets its own DelegateAdapter holding the adapter the presenter
        // returns, so filling that list is left to the presenter.
        holder.rvSimilar.adapter = DelegateAdapter(manager).apply { addAdapter(presenter.getRecommendAdapter()) }
        holder.llCoupon.setOnClickListener {
            // The value 2 reaches the presenter before requestData, so the request runs with it.
            presenter.setUserGoods(2)
            presenter.requestData()
        }
        // Opens the rule page URL with the title "优惠券使用规则" (coupon usage rules).
        holder.tvRule.setOnClickListener { AppRoute.jumpToUrl(Constants.URL.RULE, "优惠券使用规则") }
        holder.tvShopGo.setOnClickListener {
            // The whole bean goes to the shop screen under "good", so GoodsInfoBean must stay
            // Serializable.
            ARouter.getInstance().build("/youxuanvip/shopDetail").withSerializable("good", goodsInfo).navigation()
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With endprice 19.9 and price 29.9, these read 券后¥19.9 and ¥29.9, the second struck
        // through.
        holder.tvPrice.text = "券后¥${goodsInfo.endprice}"
        holder.tvOldPrice.text = "¥${goodsInfo.price}"
        // The or keeps the flags already set and adds the strike-through.
        holder.tvOldPrice.paintFlags = holder.tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvVolume.text = "已售${goodsInfo.volume}"
        holder.tvTitle.text = goodsInfo.title
        // A coupon amount equal to zero, such as "0" or "0.00", hides the whole coupon row.
        holder.llCoupon.visibility = if (goodsInfo.coupon_money.toDouble() == 0.0) View.GONE else View.VISIBLE
        holder.tvCouponMoney.text = "${goodsInfo.coupon_money}元优惠券"
        holder.tvCommission.text = "预估收益：¥${goodsInfo.commission_money}"
        // An empty nick hides the shop row.
        holder.llShop.visibility = if (goodsInfo.nick.isEmpty()) View.GONE else View.VISIBLE
        ImageViewBind.setImage(context, holder.ivSellerLogo, goodsInfo.seller_logo, null, ImageViewBind.CIRCLE_CROP)
        holder.tvNick.text = goodsInfo.nick
        // For scores 4.8, 4.7 and 4.9, this reads 描述 4.8  服务 4.7  物流 4.9.
        holder.tvScores.text = "描述 ${goodsInfo.describe_score}  服务 ${goodsInfo.service_score}  物流 ${goodsInfo.logistics_score}"
        holder.llSimilar.visibility = if (showSimilar) View.VISIBLE else View.GONE
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        val tvVolume: TextView = itemView.findViewById(R.id.tvVolume)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val llCoupon: LinearLayout = itemView.findViewById(R.id.llCoupon)
        val tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
        val tvRule: TextView = itemView.findViewById(R.id.tvRule)
        val tvCommission: TextView = itemView.findViewById(R.id.tvCommission)
        val llShop: LinearLayout = itemView.findViewById(R.id.llShop)
        val ivSellerLogo: ImageView = itemView.findViewById(R.id.ivSellerLogo)
        val tvNick: TextView = itemView.findViewById(R.id.tvNick)
        val tvScores: TextView = itemView.findViewById(R.id.tvScores)
        val tvShopGo: TextView = itemView.findViewById(R.id.tvShopGo)
        val llSimilar: LinearLayout = itemView.findViewById(R.id.llSimilar)
        val rvSimilar: RecyclerView = itemView.findViewById(R.id.rvSimilar)
    }
}
