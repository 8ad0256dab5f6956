/*
 * Shows a growth-value screen whose data comes from GrowthValuePresenter. initialize starts the
 * loading animation and creates the presenter, and every onResume asks it for growth data, which
 * arrives in getGrowValue. That callback hides the loader, fills the progress bar and labels,
 * loads the image and hands the bar to the presenter to animate. The presenter also supplies the
 * grid adapter through addAdapter, handles grid taps, and reports upgrade results through upteam.
 * currentGrow, set by getGrowValue, decides whether the upgrade click does anything.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.GrowthValueContract
import com.ixsato.youxuanvip.presenter.GrowthValuePresenter
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import kotlinx.android.synthetic.main.fragment_growth_value.*

class GrowthValueFragment : BaseTitleBarFragment(), GrowthValueContract.GrowthValueViewI, AdapterView.OnItemClickListener,
    RxView.Action1 {
    private var mPresent: GrowthValuePresenter? = null
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_growth_value, null)
    }

    // mPresent must already be assigned in initialize when this runs, or the non-null assertion
    // throws.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
    }

    override fun initialize() {
        setTitle("成长值")
        (loadImage.drawable as AnimationDrawable).start()
        mPresent = GrowthValuePresenter(context!!, this)
        // The right title icon is resized to an 18dp square before its image is set.
        val ivRight: ImageView = titleHeaderBar.rightImageView
        val layoutParams: ViewGroup.LayoutParams = ivRight.layoutParams
        layoutParams.height = DisplayUtils.dp2px(context, 18f)
        layoutParams.width = DisplayUtils.dp2px(context, 18f)
        ivRight.layoutParams = layoutParams
        titleHeaderBar.setRightImageView(R.mipmap.icon_top_wenhao)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the values are fetched again after the user returns to this
        // screen.
        mPresent?.growValue()
    }

    override fun setEvent() {
        super.setEvent()
        myGridView?.onItemClickListener = this
        RxView.setOnClickListeners(this, titleHeaderBar.rightImageView, tvUpdateContent)
    }

    override fun onClick(v: View) {
        if (v == titleHeaderBar.rightImageView) {
            AppRoute.jumpToUrl("https://help.example/user/problemDetail?id=130", "成长值")
        } else if (v == tvUpdateContent) {
            // Upgrade is only offered at full growth value to users not yet in a team
            val userInfoBean: UserInfoBean? = CommonDataManager.userInfo
            if (userInfoBean != null && currentGrow == 6000 && userInfoBean.is_team() == 0) {
                mPresent?.upteam()
            }
        }
    }

    override fun addAdapter(adapter: DrawableTopAdapter) {
        myGridView?.adapter = adapter
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The host activity must be a MineExtendActivity, or this cast throws.
        mPresent?.onItemClick(position, activity as MineExtendActivity)
    }

    // Starts at 0, so the upgrade click does nothing until growth data has arrived.
    private var currentGrow = 0
    override fun getGrowValue(current: Int, max: Int, imgUrl: String) {
        stopLoadAnimation()
        pbProgress?.max = max
        tvGrowValue?.text = current.toString()
        // Shows half of max by integer division, for example 6000 gives 3000 and 7 gives 3.
        tvYb?.text = "${max / 2}"
        tvTotal?.text = max.toString()
        currentGrow = current
        // The button label and background change only when current is exactly 6000; other values
        // keep the layout's defaults.
        if (currentGrow == 6000) {
            val userInfoBean: UserInfoBean? = CommonDataManager.userInfo
            if (userInfoBean != null) run {
                if (userInfoBean.is_team() == 0) {
                    tvUpdateContent?.text = getString(R.string.updateSuperVip)
                    tvUpdateContent?.background = resources.getDrawable(R.drawable.bg_gradient_fb69bd)
                } else {
                    tvUpdateContent?.text = getString(R.string.superVip)
                    tvUpdateContent?.setBackgroundColor(resources.getColor(R.color.green_62d669))
                }
            }
        }

        ImageViewBind.setImage(context!!, ivImg, imgUrl, null, "fitCenter")

        // Runs after the labels are set, leaving the bar's fill to the presenter's animation.
        mPresent?.startAnimation(
            pbProgress,
            current, max
        )
    }

    // Only an is_team value of 1 switches the button to the member style; any other value leaves
    // it unchanged.
    override fun upteam(userInfoBean: UserInfoBean) {
        if (userInfoBean.is_team() == 1) {
            tvUpdateContent?.text = getString(R.string.superVip)
            tvUpdateContent?.setBackgroundColor(resources.getColor(R.color.green_62d669))
        }
    }

    private fun stopLoadAnimation() {
        // Acts only while the loader is visible, so later calls from repeated resumes do nothing.
        if (loadView != null) {
            if (loadView.visibility == View.VISIBLE) {
                loadView.visibility = View.GONE
                (loadImage.drawable as AnimationDrawable).stop()
            }
        }
    }
}
