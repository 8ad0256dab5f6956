package com.ixsato.youxuanvip.ui.fragment

import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.WeiXinContract
import com.ixsato.youxuanvip.presenter.WeiXinPresenter
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_weixin.*

/** The user's WeChat account (user/wxaccount), shown to the fans. */
class WeiXinFragment : BaseTitleBarFragment(), WeiXinContract.WeiXinViewI, RxView.Action1 {
    private lateinit var mPresenter: WeiXinPresenter

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_weixin, null)
    }

    override fun initialize() {
        setTitle("我的微信号")
        mPresenter = WeiXinPresenter(this)
        edWeiXin.setText(CommonDataManager.userInfo?.wx_account)
    }

    override fun createPresenter(presenter: MultiPresenter) = presenter.bind(mPresenter)

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvSave)
    }

    override fun onClick(view: View) {
        if (view == tvSave) mPresenter.setWXAccount(edWeiXin.text.toString().trim())
    }

    override fun saved() {
        activity?.finish()
    }
}
