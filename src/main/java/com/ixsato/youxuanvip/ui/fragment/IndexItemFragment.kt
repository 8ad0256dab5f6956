/*
 * Shows a paged list built from adapters the presenter hands over. It keeps its own copy of those
 * adapters so the goods section can be swapped out under the headers. The category id and type
 * travel in the arguments from newInstance and reach the presenter in initialize, before
 * createPresenter binds it. isRefresh records whether the last request was a refresh or a
 * load-more, which decides how a failure is shown.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.IndexItemContract
import com.ixsato.youxuanvip.presenter.IndexItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_index_item.*

/**
 * One category's goods (type "0": with its banner, icons and sticky sort header), page by page.
 */
class IndexItemFragment : BaseFragment(), IndexItemContract.IndexItemViewI {
    private lateinit var mPresenter: IndexItemPresenter
    private var isRefresh = true
    // The same adapters, in the same order, as those added to indexRecycle; removeAdapter rebuilds
    // the list from this copy.
    private val adapters = ArrayList<DelegateAdapter.Adapter<*>>()

    companion object {
        fun newInstance(cid: Int, type: String = "0"): IndexItemFragment {
            val fragment = IndexItemFragment()
            val args = Bundle()
            args.putInt("cid", cid)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_index_item, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        // Missing arguments give category 0 and type "0".
        mPresenter = IndexItemPresenter(this, arguments?.getInt("cid") ?: 0, context, arguments?.getString("type") ?: "0")
        indexRecycle?.addBackTopButton()
        indexRecycle?.setRefreshLayoutBackground(R.color.split)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        mPresenter.init()
    }

    override fun setEvent() {
        super.setEvent()
        indexRecycle.setOnRefreshListener {
            isRefresh = true
            mPresenter.refresh(true)
        }
        indexRecycle.setOnLoadMoreListener {
            isRefresh = false
            mPresenter.refresh(false)
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        adapters.add(adapter)
        indexRecycle?.addAdapter(adapter)
    }

    // Drops the goods list, always the last adapter added, and keeps the headers above it.
    override fun removeAdapter() {
        if (adapters.isNotEmpty()) adapters.removeAt(adapters.size - 1)
        indexRecycle?.deleteAdapter()
        // The adapters left in the copy are added back in their order. For example, with banner,
        // icons, header and goods, the goods go and the other three return.
        adapters.forEach { indexRecycle?.addAdapter(it) }
    }

    // A sort change reloads from page 1, so the list goes back to the top.
    override fun scroll() {
        // Marked as a refresh, so a failed page-1 load shows the empty view instead of stopping
        // load-more.
        isRefresh = true
        indexRecycle?.scrollToPosition(0)
    }

    override fun refreshAnimation() {
        indexRecycle?.showRefreshAniamtion()
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        indexRecycle?.loadFinish(isRefresh)
        if (isRefresh) noData(false)
    }

    override fun loadDataError() {
        super.loadDataError()
        indexRecycle?.loadFinish(isRefresh)
        // A failed refresh shows tvNoData in place of the list; a failed load-more only stops
        // further loading.
        if (isRefresh) noData(true) else noMoreData()
    }

    override fun noMoreData() {
        super.noMoreData()
        indexRecycle?.setUnLoadMore(true)
    }

    private fun noData(isEmpty: Boolean) {
        tvNoData?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        indexRecycle?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
