package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.IndexContract
import com.ixsato.youxuanvip.presenter.IndexPresenter
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

import kotlinx.android.synthetic.main.fragment_index.*

class IndexFragment : BaseBarFragment(), IndexContract.IndexViewI, RxView.Action1, ViewPager.OnPageChangeListener {
    // createPresenter dereferences this with !!, so initialize must have set it by then.
    private var mPresenter: IndexPresenter? = null

    companion object {
        fun newInstance(): IndexFragment {
            return IndexFragment()
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        Log.e("initRequestData", "-------index")
        mPresenter?.getTabData()
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.them_ff3751, false)
        return layoutInflater.inflate(R.layout.fragment_index, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llSearch, flMsg, ivCart, ivClassify)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llSearch -> ARouter.getInstance().build("/youxuanvip/search").navigation()
            R.id.flMsg -> {
                CommonDataManager.haveNew = false
                if (ivMsgNoRead.visibility == View.VISIBLE) {
                    ivMsgNoRead.visibility = View.GONE
                }
                AppRoute.jumpMsg()
                // The message screen opens even when logged out; only the unread count reset needs
                // a user.
                if (CommonDataManager.userInfo == null) {
                    return
                }
                CommonDataManager.userInfo!!.read_num = 0
                // Assigning the object back to itself re-runs the property's setter now that
                // read_num is 0.
                CommonDataManager.userInfo = CommonDataManager.userInfo
            }
            R.id.ivCart -> {
                // Cart opens through the ad route with a bean whose only field set is types =
                // "cart".
                val ad = AdItemBean()
                ad.types = "cart"
                AppRoute.adJump(ad)
            }
            R.id.ivClassify -> mPresenter?.showPopWindow()
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.initHaveMsg()    //初始化是否有新消息
    }

    override fun pushMsg(have: Boolean, readNum: Int) {
        // The synthetic lookup gives null when the view is gone, so a late push is dropped.
        if (ivMsgNoRead == null) {
            return
        }
        // The badge hides only when have is false and readNum is 0; have=false with readNum=3
        // still shows it.
        if (have) {
            ivMsgNoRead.visibility = View.VISIBLE
        } else {
            if (readNum == 0) {
                ivMsgNoRead.visibility = View.GONE
            } else {
                ivMsgNoRead.visibility = View.VISIBLE
            }
        }
    }

    override fun initialize() {
        mPresenter = IndexPresenter(context, this, llTitle)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.unreceivedBrocast()
    }

    override fun initPage() {
        tabBar?.navigator = mPresenter?.getCommNavigator(context)
        indexPager?.adapter = mPresenter?.getPagerAdapter(childFragmentManager)
        // The pager forwards scroll and selection events to tabBar below, keeping its indicator in
        // step.
        indexPager?.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
        tabBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar?.onPageSelected(position)
    }

    override fun onBarClick(index: Int) {
        indexPager?.setCurrentItem(index, false)
    }

    override fun onPopOnClick(position: Int) {
        // Setting currentItem also fires onPageSelected, so tabBar may get this position twice.
        tabBar?.onPageSelected(position)
        indexPager?.currentItem = position
    }
}
