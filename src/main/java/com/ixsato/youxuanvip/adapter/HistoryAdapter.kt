/*
 * Renders a list of goods records as rows of a vlayout DelegateAdapter section, grouping them
 * under month-day date headers and showing rows whose state is 1 in an expired style. Each row's
 * checkbox reads and writes the bean's isChoosed flag, so a selection survives view recycling and
 * can be read back later. The presenter is told of each checkbox change through all() and of each
 * tap on tvSimilar through foundSimilar(). getCounts returns the tally made by the latest getLid
 * call, so getLid must run first, and clean removes the chosen rows and sets that tally back to 0.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsSite
import com.ixsato.youxuanvip.contract.HistoryContract
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.ixsato.youxuanvip.utils.TimeUtils

import java.util.ArrayList

class HistoryAdapter(private var context: Context, private var data: ArrayList<GoodsInfoBean>, private val mHelp: LayoutHelper, private var present: HistoryContract.HistoryPresenterI?) : DelegateAdapter.Adapter<HistoryAdapter.HistoryHolder>() {

    private lateinit var holder: HistoryHolder
    /**
     * Icon spans for each shop site, built on the first bind and then shared by all rows.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    /**
     * Edit mode: when true every row shows its checkbox.
     */
    private var isShow: Boolean = false
    /**
     * Result of getLid, rebuilt from scratch on every call.
     */
    private var lid: String = ""
    private var choice = 0
    /**
     * Number of chosen rows found by the latest getLid; clean resets it to 0 and no other method
     * changes it.
     */
    private var count: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_history_adapter, parent, false)
        // Keeps the most recently created holder; each call overwrites it.
        holder = HistoryHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        val goodsInfoBean = data[position]
        if (isShow) {
            holder.cbChoice.visibility = View.VISIBLE
        } else {
            holder.cbChoice.visibility = View.GONE
        }

        // isChoosed is the source of truth for the checkbox, so every bind restores it from the
        // bean, with the listener of the row's previous item taken off first.
        holder.cbChoice.setOnCheckedChangeListener(null)
        holder.cbChoice.isChecked = goodsInfoBean.isChoosed
        // State 1 draws the row greyed, with the expired badge and an expired-style checkbox; any
        // other state uses the active colours and hides the badge. Both branches set every styled
        // view, so a recycled row never keeps the previous item's look.
        if (goodsInfoBean.state == 1) {
            holder.tvTitle.setTextColor(context.resources.getColor(R.color.text_9f))
            holder.tvYugu.setTextColor(context.resources.getColor(R.color.text_81))
            holder.tvFh.setTextColor(context.resources.getColor(R.color.text_9f))
            holder.tvMoney.setTextColor(context.resources.getColor(R.color.text_9f))
            holder.llCoupon.background = context.resources.getDrawable(R.mipmap.icon_youhuiquan_overdate)
            holder.ivYugu.setImageDrawable(null)
            holder.ivOver.visibility = View.VISIBLE
            holder.cbChoice.setButtonDrawable(context.resources.getDrawable(R.drawable.check_buttom_icon_overdate))
        } else {
            holder.tvTitle.setTextColor(context.resources.getColor(R.color.text_1d))
            holder.tvYugu.setTextColor(context.resources.getColor(R.color.them_ff2346))
            holder.tvFh.setTextColor(context.resources.getColor(R.color.them_ff2346))
            holder.tvMoney.setTextColor(context.resources.getColor(R.color.them_ff2346))
            holder.llCoupon.background = context.resources.getDrawable(R.mipmap.icon_good_quan)
            holder.ivYugu.setImageDrawable(context.resources.getDrawable(R.mipmap.icon_order_money))
            holder.ivOver.visibility = View.GONE
            holder.cbChoice.setButtonDrawable(context.resources.getDrawable(R.drawable.check_buttom_icon))
        }
        // Each bitmap is decoded only once per adapter, because the span is cached after the first
        // bind.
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
        // The two leading spaces give the icon a character to replace: the span covers index 0
        // only, which leaves one space between icon and title. A site matching none of the four
        // types keeps both spaces and gets no icon.
        val string = SpannableString("  " + goodsInfoBean.title)
        val site = goodsInfoBean.site
        if (site == GoodsSite.TB_GOODS.type) {
            // The four span drawables are shared by every row, so their bounds are reset on each
            // bind. Width scales with line height; for example, a lineHeight of 42 gives a width
            // of (42 * 2.07142857).toInt() = 86.
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 2.07142857).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imageTaobaoSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (site == GoodsSite.TM_GOODS.type) {
            // The Tmall icon is drawn 2px higher and 1px shorter than the others. For example, a
            // lineHeight of 41 gives bounds (0, -2, 72, 38).
            imageTmallSpan!!.drawable.setBounds(0, -2, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight - 3)
            string.setSpan(imageTmallSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (site == GoodsSite.PDD_GOODS.type) {
            // PDD and JD use the Tmall width ratio but the full line height with no vertical
            // offset.
            imagePddSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imagePddSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (site == GoodsSite.JD_GOODS.type) {
            imageJDSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imageJDSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        holder.tvYugu.text = "预估佣金" + goodsInfoBean.commission_money
        holder.tvMoney.text = "" + goodsInfoBean.price

        if (goodsInfoBean.coupon_money.toDouble() > 0) {
            holder.llCoupon.visibility = View.VISIBLE
            holder.tvQuan.text = goodsInfoBean.coupon_money + "元"
        } else {
            holder.llCoupon.visibility = View.GONE
        }
        // The date header shows only when this row's month-day differs from the row above it, and
        // row 0 always shows it.
        if (!TextUtils.isEmpty(goodsInfoBean.addtime)) {
            val md = TimeUtils.getMD(goodsInfoBean.addtime)
            if (position == 0) {
                holder.tvDate.visibility = View.VISIBLE
                holder.tvDate.text = md
            } else if (TimeUtils.getMD(data[position - 1].addtime) == md) {
                holder.tvDate.visibility = View.GONE
            } else {
                holder.tvDate.visibility = View.VISIBLE
                holder.tvDate.text = md
            }
        }

        // One listener serves both llContent and tvSimilar and tells them apart by view id; it
        // captures this bind's bean and position, so it is set again on every bind.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.llContent -> {
                        // Only state 0 passes iid and gtype to AppRoute.adGoodsJump; any other
                        // state ignores the tap.
                        if (goodsInfoBean.state == 0) {
                            //商品未过期
                            AppRoute.adGoodsJump(goodsInfoBean.iid, goodsInfoBean.gtype)
                        }
                    }
                    R.id.tvSimilar -> {
                        // Passes the title and the row position; with a null presenter the tap
                        // does nothing.
                        present?.foundSimilar(goodsInfoBean.title, position)
                    }
                }
            }
        }, holder.llContent, holder.tvSimilar)

        // Set only after isChecked has been restored above, so restoring a bound value never fires
        // it. Each user toggle writes isChoosed and calls the presenter's all() so it can react to
        // the new selection.
        holder.cbChoice.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                goodsInfoBean.isChoosed = isChecked
                present?.all()
            }
        })

        ImageViewBind.setImage(context, holder.ivImg, goodsInfoBean.pic.toString(), null, "round")
    }

    /**
     * The new items must have been appended at the end of list: with 30 items and a size of 10,
     * positions 20 to 29 are inserted. A list that holds only the new items is redrawn whole.
     */
    fun update(list: ArrayList<GoodsInfoBean>, size: Int) {
        // The adapter keeps the caller's list object, so clean and isChoiceAll later edit that
        // same list.
        data = list;
        if (data.size == size) notifyDataSetChanged() else notifyItemRangeInserted(data.size - size, size)
    }

    fun isShowEdit(isShow: Boolean) {
        this.isShow = isShow
        // Entering edit mode clears every selection, while leaving it keeps the flags. A full
        // refresh is needed because every row's checkbox visibility changes.
        if (this.isShow) {
            for (i in 0 until data.size) {
                data[i].isChoosed = false
            }
        }
        notifyDataSetChanged()
    }

    fun clean() {
        // Removes chosen rows in place; after a removal i steps back so the item that shifted into
        // slot i is checked too. With [a, b, c] and b, c chosen, removing at 1 gives [a, c], i
        // returns to 1, c is removed, and [a] is left.
        var i = 0
        while (i < data.size) {
            if (data[i].isChoosed) {
                data.removeAt(i)
                i--
            }
            i++
        }
        count = 0
        notifyDataSetChanged()
    }

    fun isChoiceAll(isAll: Boolean) {
        // Selects or clears every row whether or not edit mode is on, then redraws all rows.
        for (i in 0 until data.size) {
            data[i].isChoosed = isAll
        }
        notifyDataSetChanged()
    }

    fun getLid(): String {
        // Joins the lid of each chosen row with commas in list order and counts them in the same
        // pass. With lids 7 and 9 chosen, lid grows to "7,9," and the trailing comma is cut,
        // giving "7,9" and a count of 2; with none chosen it returns an empty string and a count
        // of 0.
        lid = ""; count = 0
        for (i in 0 until data.size) {
            if (data[i].isChoosed) {
                lid += data[i].lid + ","
                count++
            }
        }

        if (lid.isNotEmpty() && lid.length > 1) {
            lid = lid.substring(0, lid.length - 1)
        }
        return lid
    }

    fun getCounts(): Int {
        // Not recomputed here: it holds the value from the last getLid, or 0 after clean.
        return count
    }

    /**
     * Looks up every child view once per holder so binds reuse the references; ivOver and ivYugu
     * map to ivOverDue and ivMoney in the layout.
     */
    inner class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val cbChoice: CheckBox = itemView.findViewById(R.id.cbChoice)
        val ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        val ivOver: ImageView = itemView.findViewById(R.id.ivOverDue)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivYugu: ImageView = itemView.findViewById(R.id.ivMoney)
        val tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
        val tvFh: TextView = itemView.findViewById(R.id.tvFh)
        val tvMoney: TextView = itemView.findViewById(R.id.tvMoney)
        val tvQuan: TextView = itemView.findViewById(R.id.tvQuan)
        val llCoupon: LinearLayout = itemView.findViewById(R.id.llCoupon)
        val tvSimilar: TextView = itemView.findViewById(R.id.tvSimilar)
    }
}
