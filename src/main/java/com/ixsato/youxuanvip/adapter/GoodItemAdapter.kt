/*
 * Renders a list of goods as cards inside a vlayout DelegateAdapter, with placement decided by the
 * LayoutHelper passed in. onCreateViewHolder inflates the current layoutId, and onBindViewHolder
 * fills each card from data[position]: image, a title prefixed with a platform icon, prices,
 * coupon, sales, commission and an optional ranking badge. The four ImageSpan fields are built
 * lazily on the first bind and then shared by every row. update and changeLayout swap the list or
 * layout and redraw all rows through notifyDataSetChanged.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsSite
import com.ixsato.youxuanvip.ui.customview.DrawText
import com.ixsato.youxuanvip.ui.customview.RankingView
import com.ixsato.youxuanvip.utils.AdapterItemType
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.FormatUtil
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.ixsato.youxuanvip.utils.Util

/**
 * isShow switches the card background to a gray rounded drawable, isRanking turns on the rank
 * badges, and layoutId picks both the inflated layout and whether images are cornered or round.
 */
class GoodItemAdapter(private var data: ArrayList<GoodsInfoBean>, private val context: Context, private val mHelper: LayoutHelper,private var isShow:Boolean =false, private var isRanking: Boolean = false, private var layoutId: Int = R.layout.goods_item_holder) : DelegateAdapter.Adapter<GoodItemAdapter.GoodsHolder>() {

    private var height: Int = 0
    /**
     * These spans are shared by all rows, so setBounds in onBindViewHolder changes the one
     * drawable every row uses; the bounds are recomputed from the title's line height on each
     * bind.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    private lateinit var holder:GoodsHolder

    inner class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivGoodImg: ImageView = itemView.findViewById(R.id.ivGoodImg)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        val tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
        val rlCoupon: LinearLayout = itemView.findViewById(R.id.rlCoupon)
        val tvBug: TextView = itemView.findViewById(R.id.tvBug)
        val tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
        val rlContent: RelativeLayout = itemView.findViewById(R.id.rlContent)
        var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        val rlRankLayout: RelativeLayout = itemView.findViewById(R.id.rlRankLayout)
        val rankImg: ImageView = itemView.findViewById(R.id.rankImg)
        val rlRankText: RelativeLayout = itemView.findViewById(R.id.rlRankText)

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        //返回该Adapter 关联的 LayoutHelper 实例
        return mHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsHolder {
        val view: View = LayoutInflater.from(context).inflate(layoutId, parent, false)
        holder = GoodsHolder(view)
        return holder
    }

    /**
     * Every position returns the same enum ordinal, so all rows of this adapter share one view
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.GoodItemAdapter.ordinal
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: GoodsHolder, position: Int) {
        val bean: GoodsInfoBean = data[position]
        // The image height is half the screen width minus 27 pixels; for a 1080 px wide screen
        // that gives 513.
        holder.ivGoodImg.layoutParams.height = Util.getScreenWidth(context) / 2 - 27
        // Only the default goods_item_holder layout gets cornered images; any other layout set
        // through changeLayout gets round ones.
        if (layoutId == R.layout.goods_item_holder) {
            ImageViewBind.setImage(context, holder.ivGoodImg, bean.pic, imageOption = "corner")
        } else {
            ImageViewBind.setImage(context, holder.ivGoodImg, bean.pic, imageOption = "round")
        }
        if (imageTaobaoSpan == null) {
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_taobao))
        }
        if (imageTmallSpan == null) {
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_tianmaoicon))
        }
        if (imagePddSpan == null) {
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_pdd))
        }
        if (imageJDSpan == null) {
            imageJDSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jd))
        }
        // The two leading spaces leave room for the icon: the span covers only index 0, and the
        // second space is the gap before the title. If site matches none of the four types, no
        // span is set and the title just starts with two spaces.
        val string = SpannableString("  ${bean.title}")
        when {
            bean.site == GoodsSite.TB_GOODS.type -> {
                // The width scales with line height to keep the icon's proportions; with a 40 px
                // line height the width is 82 and the height 40.
                imageTaobaoSpan!!.drawable.setBounds(0, 0, (2.07142857 * holder.tvTitle.lineHeight).toInt(), holder.tvTitle.lineHeight)
                string.setSpan(imageTaobaoSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            bean.site == GoodsSite.TM_GOODS.type -> {
                // The Tmall icon is shifted up by 2 and made 3 px shorter; at a 40 px line height
                // it spans 70 by 37.
                imageTmallSpan!!.drawable.setBounds(0, -2, (1.7560975609756098 * holder.tvTitle.lineHeight).toInt(), holder.tvTitle.lineHeight - 3)
                string.setSpan(imageTmallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            bean.site == GoodsSite.PDD_GOODS.type -> {
                imagePddSpan!!.drawable.setBounds(0, 0, (1.7560975609756098 * holder.tvTitle.lineHeight).toInt(), holder.tvTitle.lineHeight)
                string.setSpan(imagePddSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            bean.site == GoodsSite.JD_GOODS.type -> {
                imageJDSpan!!.drawable.setBounds(0, 0, (1.7560975609756098 * holder.tvTitle.lineHeight).toInt(), holder.tvTitle.lineHeight)
                string.setSpan(imageJDSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        holder.tvPrice.text = bean.endprice
        // endprice must parse as a number. Above 10000 the old price is hidden with INVISIBLE, so
        // it still takes its space and the layout does not shift.
        if (bean.endprice.toDouble()>10000){
            holder.tvOldPrice.visibility = View.INVISIBLE
        }else{
            holder.tvOldPrice.visibility = View.VISIBLE
        }
        holder.tvOldPrice.text = "¥" + bean.price
        // This assigns the flags outright, leaving strike-through as the only paint flag on the
        // old price.
        holder.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // coupon_money must parse as a number; zero or a negative amount removes the coupon row
        // with GONE.
        if (bean.coupon_money.toDouble() > 0) {
            holder.rlCoupon.visibility = View.VISIBLE
            holder.tvCouponMoney.text = bean.coupon_money + "元"
        } else {
            holder.rlCoupon.visibility = View.GONE
        }
        holder.tvBug.text = FormatUtil.formatNumToW(bean.volume) + "人已购"
        holder.tvYugu.text = "佣金:" + bean.commission_money + "元"
        // The background is only changed when isShow is true; otherwise the layout's own
        // background stays.
        if (isShow){
            holder.rlContent.background = context.resources.getDrawable(R.drawable.corner_gray_bg_c7)
        }
        val view = RankingView(context)
        // Clearing first means a recycled holder gets exactly one fresh RankingView and one
        // DrawText per bind, not a growing stack.
        holder.rlRankText.removeAllViews()
        holder.rlRankText.addView(view)
        val text = DrawText(context)
        text.setTextSize(11f)
        text.setTextColor(Color.WHITE)
        text.setWidth(72)
        text.setGravity(Gravity.CENTER)
        text.setDegrees(315)
        holder.rlRankText.addView(text)
        // When isRanking is false the whole badge area is GONE, so the branches below that toggle
        // the inner views are skipped.
        holder.rlRankLayout.visibility = if (isRanking) View.VISIBLE else View.GONE
        // The first three positions use medal images; from index 3 on, the rotated text shows the
        // 1-based rank padded with spaces, so position 4 shows "   5   ".
        if (position < 3 && isRanking) {
            when (position) {
                0 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_one)
                1 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_two)
                2 -> holder.rankImg.setImageResource(R.mipmap.img_rank_list_three)
            }
            holder.rlRankText.visibility = View.GONE
            holder.rankImg.visibility = View.VISIBLE
        } else if (position >= 3 && isRanking) {
            text.setText("   " + (position + 1).toString() + "   ")
            holder.rlRankText.visibility = View.VISIBLE
            holder.rankImg.visibility = View.GONE
        }
        // Tapping the card content routes to the goods page for this row's bean.
        RxView.setOnClickListeners(RxView.Action1 { AppRoute.goodsJump(bean) },holder.rlContent)
    }


    /**
     * Replaces the list reference itself and redraws every row.
     */
    fun update(data: ArrayList<GoodsInfoBean>, size: Int){
            this.data = data
            notifyDataSetChanged()
    }
    /**
     * The new id is used when onCreateViewHolder inflates rows and in the cornered or round choice
     * on every bind.
     */
    fun changeLayout(layoutId: Int){
        this.layoutId = layoutId
        notifyDataSetChanged()
    }
}
