/*
 * Shows the search-history list for one shop type inside the search screen, and leaves list
 * building and data loading to SearchRecordPresenter. initialize reads the shop type from the
 * arguments and builds the presenter around the hosting activity. createPresenter then binds that
 * presenter and has it set up the list, and every onResume reloads the history. When the presenter
 * reports a chosen word, setWord forwards it to the parent search fragment's input.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.enums.GoodsType
import com.ixsato.youxuanvip.contract.SearchRecordContract
import com.ixsato.youxuanvip.presenter.SearchRecordPresenter
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import android.support.v7.widget.RecyclerView

class SearchRecordFragment : BaseFragment(),SearchRecordContract.SearchRecordViewI {


    /**
     * Defaults to the TB goods type and is replaced by the "shop" argument in initialize.
     */
    private var tabs = GoodsType.TB.type
    private var mPresenter: SearchRecordPresenter? = null

    companion object {
        /**
         * Stores the shop type under the "shop" key, which initialize reads back with the same TB
         * default.
         */
        fun newInstance(shop: Int) = SearchRecordFragment().apply {
            arguments = Bundle().apply {
                putInt("shop", shop)
            }
        }
    }

    override fun getLayoutView(): View = LayoutInflater.from(context!!).inflate(R.layout.fragment_search_record, null)

    override fun createPresenter(presenter: MultiPresenter) {
        // Needs initialize to have created mPresenter first, or the !! throws.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads history every time the fragment comes back to the foreground, so the list
        // matches the current records.
        mPresenter?.getHistory()

    }

    override fun initialize() {
        arguments?.let {
            this.tabs = it.getInt("shop", GoodsType.TB.type)
        }
        activity?.let {
            // The presenter is built only when an activity is attached, and that activity must be
            // a SearchActivity for the cast.
            mPresenter = SearchRecordPresenter(this, context, tabs, it as SearchActivity)
        }
    }

    /**
     * 热词列表 列表布局类型
     */
    override fun initManager(manager: VirtualLayoutManager, delegateAdapter: DelegateAdapter) {
        // The manager supplied by the base class goes on the RecyclerView before the delegate
        // adapter that relies on it.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = delegateAdapter
    }

    override fun setWord(str: String) {
        setInput(str)
    }

    override fun hint(visible: Int) {
        // visible is a View visibility constant such as View.VISIBLE or View.GONE, applied as is.
        requireView().findViewById<TextView>(R.id.tvHint)?.visibility = visible
    }


    private fun setInput(str: String) {
        // With no parent fragment, the word is dropped; otherwise the parent must be a
        // SearchFragment.
        if (parentFragment != null) {
            (parentFragment as SearchFragment).setText(str)
        }
    }

}
