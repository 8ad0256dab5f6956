/*
 * Fills a vlayout section with "search found" entries, laid out by a LayoutHelper the caller
 * provides. Each AdItemBean row shows its title in the theme red when small_title is "1", and in
 * the text_53 color otherwise. Tapping the row container passes the bean's data to the presenter's
 * onFindItemClick. A fixed item type keeps these holders separate from the other sections'
 * holders.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.contract.SearchRecordContract
import com.ixsato.youxuanvip.utils.AdapterItemType
import com.ixsato.youxuanvip.utils.RxView

class SearchFoundAdapter(private var context: Context, private var list: ArrayList<AdItemBean>, private var mHelp:LayoutHelper, private var onClick: SearchRecordContract.SearchRecordPresenterI)  : DelegateAdapter.Adapter<SearchFoundAdapter.SearchFoundHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFoundHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_found_adapter,parent,false)
        return SearchFoundHolder(view)
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // The caller's helper instance is returned every time, so the caller alone decides how
        // this section is arranged.
        return mHelp
    }

    override fun onBindViewHolder(holder: SearchFoundHolder, position: Int) {
        var adItemBean = list[position]
        // The comparison is between strings, so any value other than "1", null included, gets the
        // default color. Both branches set a color because recycled rows keep their old one.
        if(adItemBean.small_title == "1"){
            holder.tvTitle.setTextColor(context.resources.getColor(R.color.them_ff2346))
        }else{
            holder.tvTitle.setTextColor(context.resources.getColor(R.color.text_53))
        }
        holder.tvTitle.text = adItemBean.title
        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(view: View) {
                // The id check means only the llContent container, the one view registered here,
                // triggers the callback.
                if(view.id == R.id.llContent){
                    onClick.onFindItemClick(adItemBean.data)
                }
            }
        },holder.llContent)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row shares the ordinal of this enum entry. It has to stay distinct from the other
        // sections' types in the same DelegateAdapter, and reordering the enum changes the value.
        return AdapterItemType.SearchFoundAdapter.ordinal
    }

    fun update(data: ArrayList<AdItemBean>){
        // The list reference is replaced and all rows are rebound.
        list = data
        notifyDataSetChanged()
    }


    inner class SearchFoundHolder(view: View): RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var llContent: LinearLayout = view.findViewById(R.id.llContent)
    }

}
