/*
 * Shows every search-history keyword inside one list row. The adapter always reports a single
 * item, and binding fills that row's GroupLayout with one inflated text view per SearchWordBean.
 * Tapping a word hands its text to SearchRecordPresenter, first through setInput and then through
 * jumpSearchList with true. update swaps in a new list and redraws the row, so the words are
 * rebuilt from scratch on each bind.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.SearchWordBean
import com.ixsato.youxuanvip.presenter.SearchRecordPresenter
import com.ixsato.youxuanvip.ui.customview.GroupLayout
import com.ixsato.youxuanvip.utils.AdapterItemType

//搜索历史
class SearchHistoryAdapter(private val context: Context,
                           private var data: ArrayList<SearchWordBean>,
                           private val mHelp: LayoutHelper,
                           private var mPresenter: SearchRecordPresenter)
    : DelegateAdapter.Adapter<SearchHistoryAdapter.SearchHistoryHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryHolder {
        // The row is inflated against the parent but not attached, so its root layout attributes
        // are applied as RecyclerView params.
        return SearchHistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(mHolder: SearchHistoryHolder, position: Int) {
        // A holder can be rebound after update, so the old word views are cleared first. Without
        // this, each bind would append another copy of every keyword.
        if (mHolder.llSearchView.childCount != 0) {
            mHolder.llSearchView?.removeAllViews()
        }

        for (i in 0 until data.size) {
            // The word view is inflated with a null parent, so the XML layout attributes on its
            // root are not turned into layout params.
            val view = LayoutInflater.from(context).inflate(R.layout.textview, null)
            val text: TextView = view.findViewById(R.id.text)
            text.text = data[i].keyword
            // The click reads the bound TextView's text, not data[i], so it sends the word that
            // was shown at bind time.
            view.setOnClickListener {
                mPresenter?.setInput(text.text.toString())
                mPresenter?.jumpSearchList(text.text.toString(), true)
            }
            mHolder.llSearchView.addView(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.SearchHistoryAdapter.ordinal
    }

    fun update(data: ArrayList<SearchWordBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class SearchHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llSearchView: GroupLayout = itemView.findViewById(R.id.llSearchView)
    }

    /**
     * There is one row however many keywords exist. With an empty list, the row is still bound but
     * has no children.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
