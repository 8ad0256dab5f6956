/*
 * The presenter supplies the list through addAdapter, and this fragment forwards pull-to-refresh,
 * load-more and the edit-bar clicks to it, then shows the outcome. onEnter must set the type
 * before initialize runs, because initialize uses it for both the title and the presenter.
 * isRefresh remembers whether the last request was a refresh, since loadDataError is not told.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.HistoryContract
import com.ixsato.youxuanvip.presenter.HistoryPresenter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_history.*

/**
 * The user's favourites (0), footprints (1) or coupons (2), the int it is pushed with; an edit mode
 * chooses goods to delete.
 */
class HistoryFragment : BaseTitleBarFragment(), HistoryContract.HistoryViewI, RxView.Action1 {
    private var type = 1
    private var isRefresh = true
    private lateinit var mPresent: HistoryPresenter

    override fun onEnter(data: Any?) {
        // Anything that is not an Int, null included, falls back to 1.
        type = data as? Int ?: 1
    }

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_history, null)
    }

    override fun initialize() {
        // type indexes this three-title list, so only 0, 1 and 2 work here; any other value
        // throws.
        setTitle(listOf("商品收藏", "我的足迹", "已领优惠券")[type])
        mPresent = HistoryPresenter(this, context, type)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent)
    }

    override fun setEvent() {
        super.setEvent()
        rvHistory.setOnRefreshListener { isRefresh = true; mPresent.refresh(true) }
        rvHistory.setOnLoadMoreListener { isRefresh = false; mPresent.refresh(false) }
        RxView.setOnClickListeners(this, tvEdit, cbAll, tvDelete)
    }

    override fun initRequestData() {
        mPresent.refresh(true)
    }

    override fun onClick(view: View) {
        when (view) {
            tvEdit -> edit()
            cbAll -> mPresent.isChoiceAll(cbAll.isChecked)
            tvDelete -> mPresent.choiceDelete()
        }
    }

    /** Opens or closes the edit mode; opening it clears every choice. */
    private fun edit() {
        mPresent.editItem()
        // The mode is read from the bar's current visibility: if the bar is hidden, this call
        // opens it.
        val open = llEdit.visibility != View.VISIBLE
        llEdit.visibility = if (open) View.VISIBLE else View.GONE
        tvEdit.text = if (open) "完成" else "编辑"
        cbAll.isChecked = false
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        rvHistory.addAdapter(adapter)
    }

    /** all is false when every item is chosen. */
    override fun changAll(all: Boolean, isChange: Boolean) {
        cbAll.isChecked = !all
    }

    override fun finish() {
        activity?.onBackPressed()
    }

    /** The chosen goods are being deleted: the edit mode closes. */
    override fun isDelete() {
        edit()
    }

    override fun showToast(msg: String) {
        toast(msg)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        rvHistory.loadFinish(isRefresh)
        // A page arrived after a refresh, so the empty view is hidden again.
        if (isRefresh) noData(false)
    }

    override fun loadDataError() {
        rvHistory.loadFinish(isRefresh)
        // A failed refresh shows the empty view and hides the edit button; a failed load-more
        // stops further loading.
        if (isRefresh) noData(true) else rvHistory.setUnLoadMore(true)
    }

    override fun noMoreData() {
        rvHistory.setUnLoadMore(true)
    }

    // Switches between the list and the empty view; the edit button shows only together with the
    // list.
    private fun noData(isNo: Boolean) {
        rvHistory.visibility = if (isNo) View.GONE else View.VISIBLE
        llNoData.visibility = if (isNo) View.VISIBLE else View.GONE
        tvEdit.visibility = if (isNo) View.GONE else View.VISIBLE
    }
}
