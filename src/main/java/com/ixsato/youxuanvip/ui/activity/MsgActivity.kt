/*
 * Routes "/youxuanvip/msg" to a screen that binds no presenter and only hosts MsgFragment, pushed
 * during initialize into the R.id.flContainer view returned by getFragmentContainerId.
 */
package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.ixsato.youxuanvip.ui.fragment.MsgFragment
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

@Route(path = "/youxuanvip/msg")
class MsgActivity : BaseActivity() {

    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun initialize() {
        pushFragmentToBackStack(MsgFragment::class.java, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_msg
    }

    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }
}
