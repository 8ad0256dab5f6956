package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.presenter.AppAdManagerPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

/** Opens what an ad or a message names by its "type" extra; hosts the fragments of those jumps. */
@Route(path = "/youxianvip/appAdManager")
class AppAdManagerActivity : BaseActivity() {
    private lateinit var mPresenter: AppAdManagerPresenter

    override fun getLayoutId() = R.layout.activity_ad_manager

    override fun getFragmentContainerId() = R.id.flAdManager

    override fun initialize() {
        mPresenter = AppAdManagerPresenter(this)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.pushUi(intent.getStringExtra("type"))
    }
}
