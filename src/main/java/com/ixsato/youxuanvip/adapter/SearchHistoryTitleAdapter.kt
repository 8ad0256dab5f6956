/*
 * Draws the single title row above the search history, with a fixed left label and a delete icon
 * on the right. A tap on the right-hand container asks SearchRecordPresenter to clean the search
 * history. The layout helper comes from the caller and is returned unchanged, and the adapter
 * always has exactly one item.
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

class SearchHistoryTitleAdapter(private val context: Context
                                ,private val mHelp: LayoutHelper
                                ,private var mPresenter: SearchRecordPresenter): DelegateAdapter.Adapter<SearchHistoryTitleAdapter.SearchFoundTitleHolder>() {

    private var isHint = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchFoundTitleHolder {
        return SearchFoundTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history_title, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    /**
     * Each bind sets the title text and icon again and registers the click through RxView again on
     * the same right-hand view.
     */
    override fun onBindViewHolder(mHolder: SearchFoundTitleHolder, position: Int) {
        mHolder.tlHistory?.setLeftTitle("历史搜索")
        mHolder.tlHistory?.setRightImageResoiurse(R.mipmap.icon_search_delete)
        // RxView receives the action together with the target view. The callback checks that the
        // clicked view is the TitleLayout's right container before clearing, so taps elsewhere do
        // nothing.
        RxView.setOnClickListeners(object :RxView.Action1{
            override fun onClick(view: View) {
                if(view == mHolder.tlHistory?.getRightLL()){
                    mPresenter?.cleanSearchHistory()
                }
            }
        }, mHolder.tlHistory?.getRightLL()!!)
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SearchHistoryTitleAdapter.ordinal
    }

    inner class SearchFoundTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tlHistory: TitleLayout = itemView.findViewById(R.id.tlHistory)
    }

    /**
     * The single item means onBindViewHolder only ever sees position 0.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
