/*
 * Shows an earnings report. initialize sizes the help icon, creates the presenter and shows or
 * hides the team-subsidy row. While no EarningsBean is cached, initRequestData starts a loading
 * animation and requests data. bindData caches the result, fills the totals, shows today's figures
 * and stops the animation. The four period tabs ask the presenter to restyle them and then refill
 * six detail fields from the matching part of the cached bean. Other taps open an explanation
 * dialog, the settlement detail fragment, the balance page or a help page.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.EarningsBean
import com.ixsato.youxuanvip.bean.EarningsItemBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.EarnContract
import com.ixsato.youxuanvip.presenter.EarnPresenter
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class EarnFragment : BaseTitleBarFragment(), EarnContract.EarnViewI, RxView.Action1 {

    /**
     * Stays null until bindData runs. While it is null, initRequestData requests data again, and
     * the period tabs change their highlight but leave the figures as they are.
     */
    private var earningsBean: EarningsBean? = null
    /**
     * Assigned only in initialize. createPresenter, initRequestData and onClick all read it, so an
     * earlier call throws.
     */
    private lateinit var mPresenter: EarnPresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_earn, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initRequestData() {
        super.initRequestData()
        // Once data is bound, a later initRequestData neither restarts the animation nor sends a
        // second request.
        if (null == earningsBean) {
            (requireView().findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable).start()
            mPresenter.requestData()
        }
    }

    override fun initialize() {
        setTitle("收益报表")

        val rightImageView = titleHeaderBar.rightImageView
        // The params are changed and then assigned back so the new 18dp × 18dp size takes effect.
        var layoutParams = rightImageView.layoutParams
        layoutParams.height = DisplayUtils.dp2px(context, 18f)
        layoutParams.width = DisplayUtils.dp2px(context, 18f)
        rightImageView.layoutParams = layoutParams
        titleHeaderBar.setRightImageView(R.mipmap.icon_top_wenhao)

        mPresenter = EarnPresenter(this@EarnFragment, context)

        // Only is_team == 0 hides the row. If userInfo is null the comparison is null == 0, which
        // is false, so the row is shown.
        if (CommonDataManager.userInfo?.is_team == 0) {
            requireView().findViewById<LinearLayout>(R.id.llTeambtLayout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTeambtLayout).visibility = View.VISIBLE
        }
    }

    override fun bindData(data: EarningsBean) {
        // The bean is stored first, so the tab clicks that follow can refill the figures without
        // another request.
        earningsBean = data

        requireView().findViewById<TextView>(R.id.tvMoney).text = data.money
        requireView().findViewById<TextView>(R.id.tvLjs).text = data.tabLastMonth
        requireView().findViewById<TextView>(R.id.tvTjs).text = data.tabThisMonth
        requireView().findViewById<TextView>(R.id.tvAjs).text = data.tabAll

        // Shows today's figures by default, but the tab highlight is not changed here.
        setContent(data.today)

        stopLoadAnimation()
    }

    override fun setEvent() {
        super.setEvent()

        RxView.setOnClickListeners(this,
                requireView().findViewById<RelativeLayout>(R.id.rlDetail),
                requireView().findViewById<LinearLayout>(R.id.llMyEarn),
                requireView().findViewById<LinearLayout>(R.id.llTeamEarn),
                requireView().findViewById<LinearLayout>(R.id.llTeambt),
                requireView().findViewById<TextView>(R.id.tvWithdraw),
                requireView().findViewById<TextView>(R.id.tvToday),
                requireView().findViewById<TextView>(R.id.tvYes),
                requireView().findViewById<TextView>(R.id.tvMonth),
                requireView().findViewById<TextView>(R.id.tvLastMonth),
                titleHeaderBar.rightImageView)
    }

    override fun onClick(view: View) {
        view.let {
            // Matching is by view instance. Each branch looks up its view again and compares it to
            // the clicked one.
            when (it) {
                requireView().findViewById<RelativeLayout>(R.id.rlDetail) -> {
                    // Without a host activity the tap is ignored. Otherwise the host is cast to
                    // MineExtendActivity, which throws for any other host type.
                    if (activity == null) {
                        return
                    }

                    (activity as MineExtendActivity).pushFragmentToBackStack(SettlementDetailFragment::class.java, null)
                }

                requireView().findViewById<LinearLayout>(R.id.llMyEarn) -> {
                    // Each of the three info rows passes its own title and description string pair
                    // to the presenter's dialog.
                    var tips = context!!.resources.getString(R.string.myEarnTitle)
                    var desc = context!!.resources.getString(R.string.myEarnDesc)
                    mPresenter.showDialog(tips, desc)
                }

                requireView().findViewById<LinearLayout>(R.id.llTeamEarn) -> {
                    var tips = context!!.resources.getString(R.string.teamEarnTitle)
                    var desc = context!!.resources.getString(R.string.teamEarnDesc)
                    mPresenter.showDialog(tips, desc)
                }

                requireView().findViewById<LinearLayout>(R.id.llTeambt) -> {
                    var tips = context!!.resources.getString(R.string.teamBtTitle)
                    var desc = context!!.resources.getString(R.string.teamBtDesc)
                    mPresenter.showDialog(tips, desc)
                }

                requireView().findViewById<TextView>(R.id.tvWithdraw) -> {
                    AppRoute.jumpToMineExtend("balance")
                }

                requireView().findViewById<TextView>(R.id.tvToday) -> {
                    // The clicked tab comes first, the other three follow, and the last argument
                    // names the tab: 1 today, 2 yesterday, 3 this month, 4 last month. The
                    // highlight moves even when no data has arrived yet.
                    mPresenter.changeClickbg(
                            requireView().findViewById<TextView>(R.id.tvToday),
                            requireView().findViewById<TextView>(R.id.tvYes),
                            requireView().findViewById<TextView>(R.id.tvMonth),
                            requireView().findViewById<TextView>(R.id.tvLastMonth),
                            1
                    )

                    // Before the data arrives, the highlight changes but the figures from the
                    // previous state stay on screen.
                    if (null == earningsBean) {
                        return
                    }

                    setContent(earningsBean!!.today)
                }

                requireView().findViewById<TextView>(R.id.tvYes) -> {
                    mPresenter.changeClickbg(
                            requireView().findViewById<TextView>(R.id.tvYes),
                            requireView().findViewById<TextView>(R.id.tvToday),
                            requireView().findViewById<TextView>(R.id.tvMonth),
                            requireView().findViewById<TextView>(R.id.tvLastMonth),
                            2
                    )

                    if (null == earningsBean) {
                        return
                    }

                    setContent(earningsBean!!.yesterday)
                }

                requireView().findViewById<TextView>(R.id.tvMonth) -> {
                    mPresenter.changeClickbg(
                            requireView().findViewById<TextView>(R.id.tvMonth),
                            requireView().findViewById<TextView>(R.id.tvToday),
                            requireView().findViewById<TextView>(R.id.tvYes),
                            requireView().findViewById<TextView>(R.id.tvLastMonth),
                            3
                    )

                    if (null == earningsBean) {
                        return
                    }

                    setContent(earningsBean!!.thisMonth)
                }

                requireView().findViewById<TextView>(R.id.tvLastMonth) -> {
                    mPresenter.changeClickbg(
                            requireView().findViewById<TextView>(R.id.tvLastMonth),
                            requireView().findViewById<TextView>(R.id.tvToday),
                            requireView().findViewById<TextView>(R.id.tvYes),
                            requireView().findViewById<TextView>(R.id.tvMonth),
                            4
                    )

                    if (null == earningsBean) {
                        return
                    }

                    setContent(earningsBean!!.lastMonth)
                }

                // The help icon opens a fixed page and gives it this fragment's title.
                titleHeaderBar.rightImageView -> {
                    AppRoute.jumpToUrl("https://app.host.example/user/problemDetail?id=129 ",
                            "收益报表")
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setContent(data: EarningsItemBean) {
        requireView().findViewById<TextView>(R.id.tvMyPayNum).text = data.ownPayNum
        requireView().findViewById<TextView>(R.id.tvMyYugu).text = data.ownCommission
        requireView().findViewById<TextView>(R.id.tvTeamPayNum).text = data.teamPayNum
        requireView().findViewById<TextView>(R.id.tvTeamYugu).text = data.teamCommission
        requireView().findViewById<TextView>(R.id.tvBtPayNum).text = data.teamSubsidyPayNum
        requireView().findViewById<TextView>(R.id.tvBtYugu).text = data.teamSubsidyCommission
    }

    private fun stopLoadAnimation() {
        // The animation is stopped and the view hidden only while loadView exists and is visible,
        // so calling this again does nothing.
        if (null != requireView().findViewById<LinearLayout>(R.id.loadView)) {
            if (requireView().findViewById<LinearLayout>(R.id.loadView).visibility == View.VISIBLE) {
                (requireView().findViewById<ImageView>(R.id.loadImage).drawable as AnimationDrawable).stop()
                requireView().findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
            }
        }
    }

}
