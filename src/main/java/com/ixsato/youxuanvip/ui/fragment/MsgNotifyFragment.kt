/*
 * Shows one message type's list; its type and title come from the Bundle that MsgFragment pushes.
 * Pull-to-refresh reloads from the start and load-more fetches the next page. isRefresh remembers
 * which of the two ran last, since loadDataError is not told.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.MsgContract
import com.ixsato.youxuanvip.presenter.MsgNotifyPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_msg_notify.*

/** One message type's messages, paged. */
class MsgNotifyFragment : BaseTitleBarFragment(), MsgContract.MsgNotifyViewI {

    private var mPresenter: MsgNotifyPresenter? = null
    private var isRefresh = true

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_msg_notify, null)

    override fun onEnter(data: Any?) {
        // The pushed Bundle becomes the arguments, so initialize can read title and type from it;
        // null data leaves no arguments.
        arguments = data as Bundle?
    }

    override fun initialize() {
        setTitle(arguments?.getString("title"))
        // A missing type is passed as an empty string; a context is required at this point.
        mPresenter = MsgNotifyPresenter(context!!, this, arguments?.getString("type") ?: "")
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun setEvent() {
        rvMsgNotify.setOnRefreshListener { isRefresh = true; mPresenter?.refresh(true) }
        rvMsgNotify.setOnLoadMoreListener { isRefresh = false; mPresenter?.refresh(false) }
    }

    override fun initRequestData() {
        mPresenter?.refresh(true)
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        rvMsgNotify.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        rvMsgNotify.loadFinish(isRefresh)
    }

    override fun loadDataError() {
        // A failure only ends the animation that matches the last request.
        rvMsgNotify.loadFinish(isRefresh)
    }
}
