/*
 * Shows the settlement detail list with pull to refresh. SettlementDeatailPresenter supplies the
 * adapter through addAdapter and reports results through loadFinishData or loadDataError.
 * initialize creates the presenter before createPresenter binds it, and initRequestData starts the
 * first load as a refresh. The isRefresh field decides whether a failed load shows the empty
 * placeholder or only ends paging. noData switches between the list and the no-data layout.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.view.View
import android.widget.LinearLayout
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.SettleDetailAdapter
import com.ixsato.youxuanvip.contract.SettlementDeatailContract
import com.ixsato.youxuanvip.presenter.SettlementDeatailPresenter
import com.ixsato.youxuanvip.ui.customview.MyRecyclerView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class SettlementDetailFragment : BaseTitleBarFragment(), SettlementDeatailContract.SettlementDetailViewI {

    /**
     * Set to true on every pull to refresh. loadDataError reads it to pick between the empty view
     * and the end-of-list state.
     */
    private var isRefresh = true
    private var mPresent: SettlementDeatailPresenter? = null


    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_settlement_detail, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        // true asks for a first-page reload rather than the next page.
        mPresent?.refresh(true)
    }

    override fun setEvent() {
        super.setEvent()
        requireView().findViewById<MyRecyclerView>(R.id.detailList)?.setOnRefreshListener {
            // Recorded before the request, so a later loadDataError treats the failure as a
            // refresh.
            isRefresh = true
            mPresent?.refresh(isRefresh)
        }
        requireView().findViewById<MyRecyclerView>(R.id.detailList)?.resetLoadMore(false)

    }

    override fun initialize() {
        setTitle("结算明细")
        mPresent = SettlementDeatailPresenter(context!!, this)
    }

    override fun addAdapter(adapter: SettleDetailAdapter) {
        requireView().findViewById<MyRecyclerView>(R.id.detailList)?.addAdapter(adapter)
    }

    override fun loadDataError() {
        super.loadDataError()
        // The list's loading indicator is stopped before any placeholder decision.
        requireView().findViewById<MyRecyclerView>(R.id.detailList)?.loadFinish(isRefresh)
        // Example: a failed refresh hides the list and shows llNoData. A failed page load keeps
        // the list and calls noMoreData instead.
        if (isRefresh)
            noData(true)
        else
            noMoreData()
    }

    /**
     * This parameter shadows the field, so the presenter's flag decides what happens here, not
     * isRefresh.
     */
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        requireView().findViewById<MyRecyclerView>(R.id.detailList)?.loadFinish(isRefresh)
        if (isRefresh) {
            // After a successful refresh the list returns to the top and the no-data placeholder
            // is hidden. A page load leaves the scroll position alone.
            requireView().findViewById<MyRecyclerView>(R.id.detailList)?.scrollToPosition(0)
            noData(false)
        }


    }

    /**
     * Always shows exactly one of detailList and llNoData.
     */
    fun noData(isNoData: Boolean) {
        if (isNoData) {
            requireView().findViewById<MyRecyclerView>(R.id.detailList)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<MyRecyclerView>(R.id.detailList)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llNoData)?.visibility = View.GONE
        }
    }

}
