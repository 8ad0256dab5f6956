/*
 * Shows filter options as a grid grouped under section headers, built from one flat list of
 * ClassifyBean. Each bean's viewType chooses a header row or an option row, and in a
 * GridLayoutManager a header spans 2 columns while an option takes 1. Active options are drawn in
 * the theme red on a red-cornered background, and the rest in dark text on gray. Tapping an option
 * passes its subTitle and position to the presenter. A new list arrives through update, which
 * redraws every row.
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
import com.ixsato.youxuanvip.contract.SearchResultContract
import com.ixsato.youxuanvip.utils.RxView

class ScreenAdapter(private var context: Context,private var data:ArrayList<ClassifyBean>,private var presenterI: SearchResultContract.SearchResultPresentI) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the view-type codes compared with each bean's viewType. Any other value still gets
     * an option layout, but onBindViewHolder fills nothing in.
     */
    var title:Int = 0
    var content:Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view:View
        // Only an exact match with title gets the header layout, and every other type falls to the
        // option layout.
        if(viewType == title){
            view = LayoutInflater.from(context).inflate(R.layout.screen_item_title_adapter,parent,false)
            return ChoiceTitleHolder(view)
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.screen_item_adpater,parent,false)
            return ChoiceContentHolder(view)
        }
    }

    override fun getItemCount(): Int {
       return data.size
    }
    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val choiceModel = data[position]
        val viewType: Int = getItemViewType(position)
        if (viewType == title) {
            (holder as ChoiceTitleHolder).tvName.text = choiceModel.title
        } else if (viewType == content) {
            (holder as ChoiceContentHolder).tvContent.text = choiceModel.title
            // Both branches set the text color and the background, because a recycled view keeps
            // whatever styling its previous row had.
            if(choiceModel.active){
                holder.tvContent.setTextColor(context.resources.getColor(R.color.them_ff2346))
                holder.tvContent.background = context.resources.getDrawable(R.drawable.corner_bg_them_c2)
            }else{
                holder.tvContent.setTextColor(context.resources.getColor(R.color.text_222))
                holder.tvContent.background = context.resources.getDrawable(R.drawable.corner_bg_gray_c2)
            }
            // The position is fixed at bind time. It matches the data index as long as the list
            // only changes through update, which rebinds everything.
            RxView.setOnClickListeners(object : RxView.Action1{
                override fun onClick(view: View) {
                    presenterI.getClickScreenListener(choiceModel.subTitle,position)
                }
            },holder.tvContent)
        }
    }

    fun update(data:ArrayList<ClassifyBean>){
        this.data = data
        notifyDataSetChanged()
    }

    inner class ChoiceTitleHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
       var tvName:TextView = itemView.findViewById(R.id.tvTitle)
    }

    inner class ChoiceContentHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
       var tvContent:TextView = itemView.findViewById(R.id.tvConetnt)
    }

    /**
     * The span lookup is installed only if a GridLayoutManager is already set when the adapter
     * attaches. Otherwise every item keeps the default span of 1.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType: Int
                    viewType = if (position >= 0) {
                        getItemViewType(position + 0)
                    }else {
                        getItemViewType(position)
                    }
                    // For example, in a two-column grid the list [header, option, option, option]
                    // gives the header a full row, then two options side by side, then one option
                    // alone.
                    if (viewType == title) {
                        return 2
                    } else if (viewType == content) {
                        return 1
                    }
                    // Any unknown type takes the full width of 2.
                    return 2
                }
            }
        }
    }

}
