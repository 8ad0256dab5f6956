/*
 * Binds a list of GoodsInfoBean items into horizontal goods rows for a vlayout delegate adapter,
 * laid out with a white-background LinearLayoutHelper. Each bind loads the picture and puts a
 * platform badge, chosen by the item's site, in front of the title. It then fills in the price,
 * coupon, sales and commission text. When isRanking is set, the first three rows show a medal
 * image and later rows show a numbered label. The four badge spans are built on the first bind and
 * reused afterwards. update replaces the whole list and redraws it, and tapping a row passes its
 * item to AppRoute.goodsJump.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsSite
import com.ixsato.youxuanvip.ui.customview.DrawText
import com.ixsato.youxuanvip.ui.customview.RankingView
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.FormatUtil
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView

import java.util.ArrayList

/**
 * isRanking decides whether the rank block is shown and filled during each bind.
 */
class GoodsItemAdapterH(private val context: Context, private var isShow: Boolean = false, private var isRanking: Boolean = false) : BaseDelegateAdapter<GoodsInfoBean>(context) {
    /**
     * Cached badge spans, null until the first onBindViewHolder, so each badge bitmap is decoded
     * at most once per adapter instance.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null

    /**
     * The count reads mDatas directly, so it changes only after update or another change to that
     * list.
     */
    override fun getItemCount() = mDatas.size

    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = LinearLayoutHelper()
        helper.setBgColor(context.resources.getColor(R.color.white))
        return helper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDatas[position]
        ImageViewBind.setImage(
            context, holder
                .getView<ImageView>(R.id.ivGoodImg)!!, data.pic, null, "round", 0
        )
        // Each null check creates its span once; later binds reuse it and only reset its drawable
        // bounds.
        if (imageTaobaoSpan == null) {
            imageTaobaoSpan = ImageSpan(
                context,
                BitmapFactory.decodeResource(
                    context.resources, R.mipmap.img_shop_detail_taobao
                )
            )
        }
        if (imageTmallSpan == null) {
            imageTmallSpan = ImageSpan(
                context,
                BitmapFactory.decodeResource(
                    context.resources, R.mipmap.img_shop_detail_tianmaoicon
                )
            )
        }
        if (imagePddSpan == null) {
            imagePddSpan = ImageSpan(
                context,
                BitmapFactory.decodeResource(
                    context.resources, R.mipmap.img_shop_detail_pdd
                )
            )
        }
        if (imageJDSpan == null) {
            imageJDSpan = ImageSpan(
                context, BitmapFactory.decodeResource(
                    context.resources, R.mipmap.img_shop_detail_jd
                )
            )
        }
        // The two leading spaces give the badge a character to cover: the span spans index 0 only,
        // so the second space stays as a gap before the title.
        val string = SpannableString("  " + data.title)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        // If the site matches none of the four GoodsSite types, no span is set and the title keeps
        // two plain leading spaces. The badge width is lineHeight times a fixed factor, truncated
        // by toInt; for example, lineHeight 20 gives a Taobao badge 41 wide and 20 high.
        if (data.site == GoodsSite.TB_GOODS.type) {
            imageTaobaoSpan!!.drawable.setBounds(
                0,
                0,
                (tvName!!.lineHeight * 2.07142857).toInt(),
                tvName.lineHeight
            )
            string.setSpan(imageTaobaoSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (data.site == GoodsSite.TM_GOODS.type) {
            // The Tmall badge starts 2 px above the top and ends at lineHeight - 3, unlike the
            // other three, which span 0 to lineHeight.
            imageTmallSpan!!.drawable.setBounds(
                0,
                -2,
                (tvName!!.lineHeight * 1.7560975609756098).toInt(),
                tvName.lineHeight - 3
            )
            string.setSpan(imageTmallSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (data.site
            == GoodsSite.PDD_GOODS.type
        ) {
            imagePddSpan!!.drawable.setBounds(
                0,
                0,
                (tvName!!.lineHeight * 1.7560975609756098).toInt(),
                tvName.lineHeight
            )
            string.setSpan(imagePddSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (data.site
            == GoodsSite.JD_GOODS.type
        ) {
            imageJDSpan!!.drawable.setBounds(
                0,
                0,
                (tvName!!.lineHeight * 1.7560975609756098).toInt(),
                tvName.lineHeight
            )
            string.setSpan(imageJDSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tvName?.setText(string, TextView.BufferType.SPANNABLE)
        holder.getView<TextView>(R.id.tvNewPrice)?.text = data.endprice
        if (data.endprice.toDouble() > 10000) {
            holder.getView<TextView>(R.id.tvOldPrice)?.visibility = View.INVISIBLE
        } else {
            holder.getView<TextView>(R.id.tvOldPrice)?.visibility = View.VISIBLE
        }
        holder.getView<TextView>(R.id.tvOldPrice)?.text =
            "¥${data.price}"
        holder.getView<TextView>(R.id.tvOldPrice)?.paintFlags =
            Paint.STRIKE_THRU_TEXT_FLAG // 设置删除线
        // The coupon block is removed with GONE when coupon_money is zero or less, so no space is
        // left for it.
        if (data.coupon_money.toDouble() > 0) {
            holder.getView<LinearLayout>(R.id.rlCoupon)?.visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvCouponMoney)?.text = "${data.coupon_money}元"
        } else {
            holder.getView<LinearLayout>(R.id.rlCoupon)?.visibility = View.GONE
        }
        holder.getView<TextView>(R.id.tvBug)?.text = FormatUtil.formatNumToW(data.volume) + "人已购"
        holder.getView<TextView>(R.id.tvMakeMoney)?.text = "佣金:${data.commission_money}元"
        // A new RankingView and DrawText are made on every bind. The removeAllViews call clears
        // the children from the previous bind, so recycled rows do not pile them up.
        val rankingView = RankingView(context)
        holder.getView<RelativeLayout>(R.id.rlRankText)?.removeAllViews()
        holder.getView<RelativeLayout>(R.id.rlRankText)?.addView(rankingView)
        val textView = DrawText(context)
        textView.textSize = 11f
        textView.setTextColor(Color.WHITE)
        textView.width = 72
        textView.gravity = Gravity.CENTER
        textView.setDegrees(315)
        holder.getView<RelativeLayout>(R.id.rlRankText)?.addView(textView)
        holder.getView<RelativeLayout>(R.id.rlRankLayout)
            ?.visibility = if (isRanking == true) View.VISIBLE else View.GONE
        val imgRankLogo = holder.getView<ImageView>(R.id.rankImg)
        val rlRankText = holder.getView<RelativeLayout>(R.id.rlRankText)
        // Positions 0 to 2 show a medal image and hide the text. From position 3 on, the label
        // shows position + 1 padded with spaces, so position 3 shows "   4   ". When isRanking is
        // false, neither branch runs, and rlRankLayout has already been set to GONE.
        if (position < 3 && isRanking == true) {
            when (position) {
                0 -> imgRankLogo?.setImageResource(R.mipmap.img_rank_list_one)
                1 -> imgRankLogo?.setImageResource(R.mipmap.img_rank_list_two)
                2 -> imgRankLogo?.setImageResource(R.mipmap.img_rank_list_three)
            }
            rlRankText?.visibility = View.GONE
            imgRankLogo?.visibility = View.VISIBLE
        } else if (position >= 3 && isRanking == true) {
            textView.text = "   " + (position + 1) + "   "
            rlRankText?.visibility = View.VISIBLE
            imgRankLogo?.visibility = View.GONE
        }
        // The listener is set on each bind so it captures this row's current data. The !! means
        // the item layout must contain rlContent.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(v: View) {
                AppRoute.goodsJump(data)
            }
        }, holder.getView<View>(R.id.rlContent)!!)
    }


    /**
     * Clears the list and then copies in the new items. notifyDataSetChanged redraws every row,
     * with no per-item diff.
     */
    fun update(data: ArrayList<GoodsInfoBean>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Every row inflates this single horizontal item layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.good_item_holder_horizontal
    }

}
