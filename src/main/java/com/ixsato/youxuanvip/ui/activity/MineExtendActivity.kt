/*
 * Hosts a page chosen by the "type" route extra. Initialize injects type and creates the
 * presenter, and createPresenter then hands type, which may be null, to pushUI.
 */
package com.ixsato.youxuanvip.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.presenter.MineExtendPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlin.jvm.JvmField

@Route(path = "/youxuanvip/mineExtend")
class MineExtendActivity : BaseActivity() {
    private lateinit var mPresenter: MineExtendPresenter
    @Autowired
    @JvmField var type: String? = ""
    /**
     * Relies on initialize having run first, because mPresenter is lateinit and type is injected
     * only there.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.pushUI(type)
    }

    override fun initialize() {
        ARouter.getInstance().inject(this)
        mPresenter = MineExtendPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_extend
    }

    override fun getFragmentContainerId(): Int {
        return R.id.flContainer
    }
}
