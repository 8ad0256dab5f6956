/*
 * Shows order filter categories in a grid. ClassifyBean entries whose viewType is title become
 * section headers, and those marked content become selectable chips. When attached to a
 * GridLayoutManager, the adapter sets span sizes so that headers fill a whole row. Tapping a chip
 * reports its position to the presenter's choiceTypeItem, and update replaces the list and redraws
 * it.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.ClassifyBean
import com.ixsato.youxuanvip.contract.OrderContract
import com.ixsato.youxuanvip.utils.RxView

class OrderTypeAdapter(
    private val context: Context,
    private var data: ArrayList<ClassifyBean>,
    private var chocieClick: OrderContract.OrderPresenterI
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view type codes compared against each ClassifyBean.viewType, both when creating
     * holders and when sizing spans.
     */
    var title = 0
    var content = 1



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // Any viewType other than title gets a content holder, but onBindViewHolder fills it only
        // when the type equals content exactly.
        if (viewType == title)
            holder = OrderTypeTitleHolder(
                LayoutInflater.from(context).inflate(R.layout.order_type_item_title_adapter, parent, false)
            )
        else
            holder = OrderTypeContentHolder(
                LayoutInflater.from(context).inflate(R.layout.order_type_item_content_adapter, parent, false)
            )
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        val viewrType = getItemViewType(position)
        if (viewrType == title)
            (holder as OrderTypeTitleHolder).tvName.text = bean.title
        else if (viewrType == content) {
            val h = holder as OrderTypeContentHolder
            h.tvContent.text = bean.title

            // The active flag picks highlighted or plain styling. Both branches set the text color
            // and the background, so a recycled chip never keeps a stale look.
            if(bean.active) {
                h.tvContent.setTextColor(context.resources.getColor(R.color.them_ff2346))
                h.tvContent.background = context.resources.getDrawable(R.drawable.bg_order_type_select)
            }else{
                h.tvContent.setTextColor(context.resources.getColor(R.color.text_27))
                h.tvContent.background = context.resources.getDrawable(R.drawable.bg_order_type_unselect)
            }

            // The listener is set again on every bind and captures this bind's position, so a
            // recycled chip reports the row it currently shows.
            RxView.setOnClickListeners(object : RxView.Action1 {
                override fun onClick(view: View) {
                    if (chocieClick != null)
                        chocieClick!!.choiceTypeItem(position)
                }
            },h.tvContent)
        }
    }

    fun update(data: ArrayList<ClassifyBean>) {
        this.data = data
        notifyDataSetChanged()
    }




    inner class OrderTypeTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView
        init {
            tvName = itemView.findViewById(R.id.tvTitle)
        }
    }

    inner class OrderTypeContentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvContent : TextView
        init {
            tvContent = itemView.findViewById(R.id.tvConetnt)

        }
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Example with a grid span count of 3: a header returns 3 and fills its row, while
            // each content cell returns 1, which gives three chips per row.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemType: Int
                    if(position >= 0)
                        itemType = getItemViewType(position+0)
                    else
                        itemType = getItemViewType(position)
                    return if (itemType == title) {
                        3
                    } else if (itemType == content) {
                        1
                    } else {
                        3
                    }
                }
            }
        }
    }
}
