/*
 * Draws the one header row of the search-found section, with the left title "搜索发现" and an icon on
 * the right. Tapping the right part flips the adapter's own isHint flag and then passes the new
 * value to the presenter's changeFound. The flag lives only in this adapter, so a new instance
 * starts again at true whatever the presenter last received.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.presenter.SearchRecordPresenter
import com.ixsato.youxuanvip.ui.customview.TitleLayout
import com.ixsato.youxuanvip.utils.AdapterItemType
import com.ixsato.youxuanvip.utils.RxView

class SearchFoundTitleAdapter(private var context: Context, private var mHelp:LayoutHelper, private var mPresenter: SearchRecordPresenter)  : DelegateAdapter.Adapter<SearchFoundTitleAdapter.SearchFoundTitleHolder>() {

    /**
     * This is the toggle state sent to changeFound, and it starts at true.
     */
    private var isHint = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFoundTitleHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_found_title,parent,false)
        return SearchFoundTitleHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(holder: SearchFoundTitleHolder, position: Int) {
        holder.tlFound.setLeftTitle("搜索发现")
        holder.tlFound.setRightImageResoiurse(R.mipmap.icon_search_found)
        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(view: View) {
                // The clicked view is compared by identity with the right-hand layout, which is
                // the only view the listener is registered on.
                if(view == holder.tlFound.getRightLL()){
                    // Starting from true, the first tap sends false, the second sends true, and so
                    // on.
                    if(isHint){
                        isHint = false
                    mPresenter?.changeFound(isHint)
                    }else{
                        isHint = true
                 mPresenter?.changeFound(isHint)
                    }
                }
            }
        },holder.tlFound.getRightLL())
    }

    override fun getItemViewType(position: Int): Int {
        // The single header row uses this enum entry's ordinal, which keeps its holder apart from
        // the entry rows.
        return AdapterItemType.SearchFoundTitleAdapter.ordinal
    }

    override fun getItemCount(): Int {
        // The section always holds exactly one header row, whatever the data.
        return 1
    }

    inner class SearchFoundTitleHolder(view: View): RecyclerView.ViewHolder(view) {
        var tlFound: TitleLayout = view.findViewById(R.id.tlFound)
    }

}
