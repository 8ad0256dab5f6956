/*
 * Asks the presenter for the system notification state, shown as text, and for the per-type switch
 * list, which comes back as a layout manager and an adapter. Tapping the open row calls the
 * presenter's jumpSetting.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MsgSettingAdapter
import com.ixsato.youxuanvip.contract.MsgContract
import com.ixsato.youxuanvip.presenter.MsgSettingPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_msg_setting.*

/** The system notification state and the server's per-type push switches. */
class MsgSettingFragment : BaseTitleBarFragment(), MsgContract.MsgSettingViewI {

    private var mPresenter: MsgSettingPresenter? = null

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_msg_setting, null)

    override fun initialize() {
        setTitle(getString(R.string.msg_setting))
        mPresenter = MsgSettingPresenter(context, this)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun setEvent() {
        llSettingOpen.setOnClickListener { mPresenter?.jumpSetting() }
    }

    override fun initRequestData() {
        mPresenter?.isOpen()
        mPresenter?.refresh()
    }

    override fun addAdapter(layoutManager: LinearLayoutManager, adadpter: MsgSettingAdapter) {
        rvMsgSetting.layoutManager = layoutManager
        rvMsgSetting.adapter = adadpter
    }

    override fun isopen(open: String) {
        // The presenter supplies the text as it should be shown.
        tvSettingOpen.text = open
    }
}
