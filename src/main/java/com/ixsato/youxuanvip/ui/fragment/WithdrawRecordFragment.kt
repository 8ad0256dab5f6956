package com.ixsato.youxuanvip.ui.fragment

import android.view.View
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.presenter.WithdrawRecordPresenter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_withdraw_record.*

/**
 * The user's withdrawals, tab i listing those of status i (0 all, 1 under review, 2 paid).
 */
class WithdrawRecordFragment : BaseTitleBarFragment(), RxView.Action1 {
    private lateinit var mPresent: WithdrawRecordPresenter
    private lateinit var tabs: List<TextView>
    private var status = 0

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_withdraw_record, null)
    }

    override fun initialize() {
        setTitle("提现记录")
        mPresent = WithdrawRecordPresenter(context!!, this)
        rvRecord.addAdapter(mPresent.adapter)
        tabs = listOf(tvTabAll, tvTabReview, tvTabSuccess)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent)
    }

    override fun setEvent() {
        super.setEvent()
        rvRecord.setOnRefreshListener { mPresent.records(status) }
        RxView.setOnClickListeners(this, *tabs.toTypedArray())
    }

    override fun initRequestData() {
        select(0)
    }

    override fun onClick(view: View) {
        select(tabs.indexOf(view))
    }

    private fun select(i: Int) {
        status = i
        tabs.forEachIndexed { j, t -> t.setTextColor(resources.getColor(if (i == j) R.color.them_ff2346 else R.color.text_33)) }
        mPresent.records(i)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        rvRecord.loadFinish(true)
        llNoData.visibility = View.GONE
    }

    override fun loadDataError() {
        rvRecord.loadFinish(true)
        llNoData.visibility = View.VISIBLE
    }
}
