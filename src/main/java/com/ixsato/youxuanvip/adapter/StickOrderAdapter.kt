/*
 * Drives a one-row sticky header with three sort tabs (default, sales, price) and a layout toggle,
 * and reports each tap to a StickOrderAdapterFace. onCreateViewHolder stores the holder in the
 * holder field so that closeSortPop and setSortTitle can update it from outside. onBindViewHolder
 * puts one click handler on the four tab containers. A sales or price tap runs choiceCondition,
 * which moves that tab's own stored order between its UP and DOWN values and passes the new value
 * to face.orderChange. The isSort flag tracks the sort popup: the default tab toggles it, and
 * every other tap closes it through dissSortPopState.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.enums.GoodsListSortStatus
import com.ixsato.youxuanvip.face.StickOrderAdapterFace
import com.ixsato.youxuanvip.utils.AdapterItemType
import com.ixsato.youxuanvip.utils.RxView

/**
 * 置顶条切换排序顺序
 */
class StickOrderAdapter(private var context: Context, private var mHelper: LayoutHelper, private var face: StickOrderAdapterFace, private var spanCount: Int=2) :
        DelegateAdapter.Adapter<StickOrderAdapter.StickSortHolder>() {

    private var sort = GoodsListSortStatus.DEFAULT.order
    /**
     * True while the sort popup is closed, so the next default-tab tap opens it. It is set false
     * on open and set back to true by dissSortPopState and closeSortPop.
     */
    private var isSort = true
    /**
     * Sales order value. It starts at DEFAULT, then alternates between XIAOLIANG_UP and
     * XIAOLIANG_DOWN on each sales tap, and it keeps its value when another tab is chosen.
     */
    private var sale = GoodsListSortStatus.DEFAULT.order
    /**
     * Price order value. It follows the same cycle with PRICE_UP and PRICE_DOWN and also keeps its
     * value while other tabs are active.
     */
    private var price = GoodsListSortStatus.DEFAULT.order
    /**
     * Assigned in onCreateViewHolder. closeSortPop dereferences it with !!, so closeSortPop must
     * only run after the header row has been created.
     */
    var holder: StickSortHolder? = null


    override fun getItemCount(): Int {
        // The header is always a single row.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickSortHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.goods_item_stick_order_header, parent, false)
        holder = StickSortHolder(view)
        return holder as StickSortHolder
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.StickAdapter.ordinal
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    /**
     * Stores the column count and rebinds so the screen icon matches it: a count of 1 shows
     * icon_search_dp, and any other value shows icon_search_sp.
     */
    fun spanCount(count: Int){
        spanCount=count
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: StickSortHolder, position: Int) {
        if (spanCount == 1) {
            holder.ivScreen.setImageResource(R.mipmap.icon_search_dp)
        } else {
            holder.ivScreen.setImageResource(R.mipmap.icon_search_sp)
        }
        // The listener is installed again on every bind. The when on view.id sends each of the
        // four containers to its own branch.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.llSortOrder -> {
                        // Highlighting runs before the open/close check, so the default label
                        // turns active both when the popup opens and when it closes.
                        choiceCondition(holder.tvSortOrder, holder.tvSale, holder.tvPrice, 0, holder)
                        if (isSort) {
                            face.showSortPop(holder.llSortOrder)
                            holder.ivSortOrder.setImageResource(R.mipmap.icon_sort_open)
                            isSort = false
                        } else {
                            dissSortPopState(holder)
                        }
                    }
                    R.id.llSale -> {
                        // Sales and price taps first scroll, then close any open popup, then
                        // advance their own order.
                        face.scroll()
                        dissSortPopState(holder)
                        choiceCondition(holder.tvSale, holder.tvSortOrder, holder.tvPrice, 1, holder)
                    }
                    R.id.llPrice -> {
                        face.scroll()
                        dissSortPopState(holder)
                        choiceCondition(holder.tvPrice, holder.tvSale, holder.tvSortOrder, 2, holder)
                    }
                    R.id.llScreen -> {
                        dissSortPopState(holder)
                        // Closes the popup first, then hands the layout switch to the host.
                        face.changeLayout()
                    }

                }
            }
        }, holder.llSortOrder, holder.llSale, holder.llPrice, holder.llScreen)
    }

    /**
     * 条件改变
     */
    fun choiceCondition(selected: TextView, unselected1: TextView, unselected2: TextView, type: Int, holder: StickSortHolder) {
        // Type 0 only recolours the label and resets both arrows; it does not call
        // face.orderChange.
        when (type) {
            0 -> {//默认
                selected.setTextColor(context.resources.getColor(R.color.them_ff2346))
                holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
            }

            1 -> {//销量
                selected.setTextColor(context.resources.getColor(R.color.them_ff2346))
                holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                // Example: sale is DEFAULT, so the first tap gives XIAOLIANG_UP with the up arrow,
                // the second gives XIAOLIANG_DOWN with the down arrow, and the third gives UP
                // again. If sale matches none of these, it and the icon stay unchanged, but the
                // value is still reported.
                if (GoodsListSortStatus.DEFAULT.order == sale || GoodsListSortStatus.XIAOLIANG_DOWN.order == sale) {
                    sale = GoodsListSortStatus.XIAOLIANG_UP.order
                    holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                } else if (GoodsListSortStatus.XIAOLIANG_UP.order == sale) {
                    sale = GoodsListSortStatus.XIAOLIANG_DOWN.order
                    holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                }
                face.orderChange(sale)
            }

            2 -> {//价格
                selected.setTextColor(context.resources.getColor(R.color.them_ff2346))
                holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                // This runs the same three-step cycle as sales. The sales arrow is reset, but sale
                // itself is not touched.
                if (GoodsListSortStatus.DEFAULT.order == price || GoodsListSortStatus.PRICE_DOWN.order == price) {
                    price = GoodsListSortStatus.PRICE_UP.order
                    holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                } else if (GoodsListSortStatus.PRICE_UP.order == price) {
                    price = GoodsListSortStatus.PRICE_DOWN.order
                    holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                }
                face.orderChange(price)
            }
        }

        // selected is always the tapped label. The other two are drawn in the normal colour.
        unselected1.setTextColor(context.resources.getColor(R.color.text_2a))
        unselected2.setTextColor(context.resources.getColor(R.color.text_2a))
    }

    /**
     * Unlike dissSortPopState, this does not call face.dissmissSortPop; it only resets the flag
     * and the icon.
     */
    fun closeSortPop() {
        isSort = true
        holder!!.ivSortOrder.setImageResource(R.mipmap.icon_sort_close)
    }

    /**
     * Asks the host to dismiss the popup, then restores the closed icon and the flag so the next
     * default-tab tap opens it again.
     */
    fun dissSortPopState(holder: StickSortHolder) {
        face.dissmissSortPop()
        holder.ivSortOrder.setImageResource(R.mipmap.icon_sort_close)
        isSort = true
    }

    fun setSortTitle(title: String) {
        // Does nothing before the first onCreateViewHolder, because holder is still null then.
        holder?.tvSortOrder?.text = title
    }

    /**
     * Looks up each tab's label, arrow and clickable container once for each inflated view.
     */
    inner class StickSortHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //排序
        var tvSortOrder: TextView = itemView.findViewById(R.id.tvSortOrder)
        var ivSortOrder: ImageView = itemView.findViewById(R.id.ivSortOrder)
        var llSortOrder: LinearLayout = itemView.findViewById(R.id.llSortOrder)
        //销量
        var tvSale: TextView = itemView.findViewById(R.id.tvSale)
        var ivSale: ImageView = itemView.findViewById(R.id.ivSale)
        var llSale: LinearLayout = itemView.findViewById(R.id.llSale)
        //价格
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var ivPrice: ImageView = itemView.findViewById(R.id.ivPrice)
        var llPrice: LinearLayout = itemView.findViewById(R.id.llPrice)

        var ivScreen: ImageView = itemView.findViewById(R.id.ivScreen)
        var llScreen: LinearLayout = itemView.findViewById(R.id.llScreen)
    }

}
