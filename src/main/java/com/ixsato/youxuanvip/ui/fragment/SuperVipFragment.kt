/*
 * Shows the partner levels in a list whose layout manager and adapter are both built by the
 * presenter and handed over through addAdapter; the title is set in initialize.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.SuperVipAdapter
import com.ixsato.youxuanvip.contract.SuperVipContract
import com.ixsato.youxuanvip.presenter.SuperVipPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_super_vip.*

/** 超级会员: the partner levels and their progress. */
class SuperVipFragment : BaseTitleBarFragment(), SuperVipContract.SuperVipViewI {

    private var mPresenter: SuperVipPresenter? = null

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_super_vip, null)

    override fun initialize() {
        setTitle(getString(R.string.superVip))
        // The presenter is made here, before createPresenter binds it, because binding throws if
        // it is still null.
        mPresenter = SuperVipPresenter(context, this)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun addAdapter(linearLayoutManager: LinearLayoutManager, adapter: SuperVipAdapter) {
        rvSuperVip.layoutManager = linearLayoutManager
        rvSuperVip.adapter = adapter
    }
}
