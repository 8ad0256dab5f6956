/*
 * Shows a list whose layout manager and adapter come from the presenter, plus a bar about system
 * notifications whose visibility the presenter decides. Opening a message type pushes
 * MsgNotifyFragment with that type and title. Returning to this fragment reloads both the
 * notification state and the list.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MsgAdapter
import com.ixsato.youxuanvip.contract.MsgContract
import com.ixsato.youxuanvip.presenter.MsgPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_msg.*

/** The message types with their last message and unread count. */
class MsgFragment : BaseTitleBarFragment(), MsgContract.MsgViewI {

    private var mPresenter: MsgPresenter? = null

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_msg, null)

    override fun initialize() {
        setTitle(getString(R.string.msg_title))
        mPresenter = MsgPresenter(this, context)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun setEvent() {
        tvMsgOpen.setOnClickListener { mPresenter?.jumpSetting() }
        // The host activity must be an XActivity, or the cast throws.
        tvMsgSetting.setOnClickListener { (activity as XActivity).pushFragmentToBackStack(MsgSettingFragment::class.java, null) }
    }

    override fun initRequestData() {
        mPresenter?.isOpenNotify()
        mPresenter?.refresh()
    }

    override fun onBackWithData(data: Any?) {
        // Coming back from a pushed page repeats the first load, so the unread counts and the
        // notification bar are refreshed.
        initRequestData()
    }

    override fun isOpenNotify(isOpen: Int) {
        // The Int is used directly as a View visibility value, such as View.VISIBLE or View.GONE.
        llMsgNotify.visibility = isOpen
    }

    override fun jumpSystemNotify(type: String, title: String) {
        (activity as XActivity).pushFragmentToBackStack(MsgNotifyFragment::class.java, Bundle().apply {
            putString("type", type)
            putString("title", title)
        })
    }

    override fun addAdapter(layoutManager: LinearLayoutManager, adapter: MsgAdapter) {
        rvMsg.layoutManager = layoutManager
        rvMsg.adapter = adapter
    }
}
