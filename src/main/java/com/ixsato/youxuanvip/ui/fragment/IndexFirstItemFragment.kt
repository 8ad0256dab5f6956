package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.contract.IndexFirstContract
import com.ixsato.youxuanvip.presenter.IndexFirstPresenter
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_index_first_item.*

class IndexFirstItemFragment : BaseFragment(), IndexFirstContract.IndexFirstViewI, RxView.Action1 {
    // Stays true until the first load finishes, so initShowDialogs runs at most once per fragment
    // instance.
    private var isInit = true
    private lateinit var mPresenter: IndexFirstPresenter
    private var adItemBean: AdItemBean? = null

    companion object {
        fun newInstance(cid: Int): IndexFirstItemFragment {
            val fragment = IndexFirstItemFragment()
            val args = Bundle()
            args.putInt("cid", cid)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_index_first_item, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        // createPresenter reads the lateinit mPresenter, so this must run first or that access
        // throws.
        mPresenter = IndexFirstPresenter(context, 0, this)
        indexRecycle?.addBackTopButton()
        indexRecycle?.setRefreshLayoutBackground(R.color.split)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        mPresenter.init()
    }

    override fun setEvent() {
        super.setEvent()
        indexRecycle.setOnRefreshListener { mPresenter.refresh(true) }
        indexRecycle.setOnLoadMoreListener { mPresenter.refresh(false) }
        RxView.setOnClickListeners(this, ivAdClose, ivAd)
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v) {
            ivAdClose -> llAd.visibility = View.GONE
            ivAd -> {
                // Nothing happens until showAd has stored an ad.
                AppRoute.adJump(adItemBean ?: return)
            }
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        indexRecycle?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        indexRecycle?.loadFinish(isRefresh)

        // Fires after the first load whether it succeeded or not; hosts other than MainActivity
        // are skipped.
        if (isInit) {
            (activity as? MainActivity)?.initShowDialogs()
            isInit = false
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        indexRecycle?.setUnLoadMore(true)
    }

    override fun showAd(ad: AdItemBean) {
        adItemBean = ad
        llAd.visibility = View.VISIBLE
        val img = ad.img
        // Matches "gif" anywhere in the string, case-sensitively, so "a.GIF" falls through to
        // fitCenter.
        if (img.contains("gif")) {
            ImageViewBind.setImage(context, ivAd, img, imageOption = "gif")
        } else {
            ImageViewBind.setImage(context, ivAd, img, imageOption = "fitCenter")
        }
    }
}
