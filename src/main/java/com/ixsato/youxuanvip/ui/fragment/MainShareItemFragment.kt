/*
 * Builds a DelegateAdapter on a VirtualLayoutManager; the presenter adds its sections into it and
 * is asked for pages in the current order. initialize reads the type and channel from newInstance
 * and fails if the arguments are missing. Refresh and load-more reuse order, which only
 * refreshByOrder changes.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.MainShareContract
import com.ixsato.youxuanvip.presenter.MainShareItemPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_main_share_item.*

/** One list of the circle tab (a top tab's type and a sub-tab's channel), paged, in the chosen order. */
class MainShareItemFragment : BaseFragment(), MainShareContract.MainShareItemViewI {

    private lateinit var mPresenter: MainShareItemPresenter
    private lateinit var delegateAdapter: DelegateAdapter
    // 0 until refreshByOrder sets it; sent with every request so paging keeps the chosen order.
    var order = 0

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_main_share_item, null)

    override fun initialize() {
        val manager = VirtualLayoutManager(context!!)
        rvShare.layoutManager = manager
        delegateAdapter = DelegateAdapter(manager)
        rvShare.adapter = delegateAdapter
        mPresenter = MainShareItemPresenter(context, this, arguments!!.getInt("type"), arguments!!.getString("channel", ""), activity)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun setEvent() {
        srlShare.setOnRefreshListener { mPresenter.refresh(true, order) }
        srlShare.setOnLoadMoreListener { mPresenter.refresh(false, order) }
    }

    fun refreshByOrder(order: Int) {
        this.order = order
        // A new order always reloads from the first page.
        mPresenter.refresh(true, order)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        delegateAdapter.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        tvEmpty.visibility = View.GONE
        // After a refresh, the no-more-data flag is cleared so loading more works again; after a
        // load-more, only the footer stops.
        if (isRefresh) srlShare.finishRefresh().setNoMoreData(false) else srlShare.finishLoadMore()
    }

    override fun loadDataError() {
        srlShare.finishRefresh()
        // Any failure ends both animations and turns off load-more. The empty text shows only when
        // the presenter holds no items at all.
        srlShare.finishLoadMoreWithNoMoreData()
        tvEmpty.visibility = if (mPresenter.list.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(type: Int, channel: String) = MainShareItemFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putString("channel", channel)
            }
        }
    }
}
