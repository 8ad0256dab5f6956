/*
 * Shows the splash screen and decides when to leave it for the main route. Half a second after the
 * presenter is bound, it asks the presenter for ads, and the presenter answers through adResult.
 * That either opens main at once or shows the first start ad with a four-second countdown. The
 * timer, the skip label and a click on the ad all end by opening main and finishing, each guarded
 * by canJump.
 */
package com.ixsato.youxuanvip.ui.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.LaunchContract
import com.ixsato.youxuanvip.presenter.LaunchPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlinx.android.synthetic.main.activity_launch.*

class LaunchActivity : BaseActivity(), LaunchContract.LaunchViewI {

    override fun getLayoutId(): Int {
        // Sets the white window background as a side effect before handing back the layout.
        setBackgroundDrawableResource(R.color.white, true)
        return R.layout.activity_launch
    }

    private val mPresenter = LaunchPresenter(this)


    override fun initialize() {

    }

    // Cleared by either click handler and on destroy, so neither timer opens main (again) after
    // the user has already left.
    private var canJump = true

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)

        // A one-shot 500 ms delay: the interval equals the total, so only onFinish matters, and
        // getAd is skipped if the user already left.
        object : CountDownTimer(500, 500) {
            override fun onFinish() {
                if (canJump) mPresenter.getAd()
            }

            override fun onTick(millisUntilFinished: Long) {

            }

        }.start()
    }

    override fun adResult(success: Boolean) {
        if (success) {

            val startAd = CommonDataManager.adBean?.startAd
            // An ad payload with zero start ads skips the ad screen and goes straight to main.
            if (startAd?.size == 0) {
                ARouter.getInstance().build("/youxuanvip/main").navigation()
                finish()
                return
            }

            llAd.visibility = View.VISIBLE
            // Only the first start ad is shown, and it is the same entry a click on llAd opens.
            ImageViewBind.setImage(this, sdvAd, startAd!![0].img, null, "")
            tvJump.visibility = View.VISIBLE

            // Four-second countdown with one tick per second. millisUntilFinished / 1000 rounds
            // down, so 3999 ms shows as "跳过 3".
            object : CountDownTimer(4000, 1000) {
                override fun onFinish() {
                    if (canJump) {
                        ARouter.getInstance().build("/youxuanvip/main").navigation()
                        finish()
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onTick(millisUntilFinished: Long) {
                    tvJump.text = "跳过 ${millisUntilFinished / 1000}"
                }

            }.start()

        } else {
            // A failed ad request never holds up launch: it goes straight to main.
            ARouter.getInstance().build("/youxuanvip/main").navigation()
            finish()
        }

    }

    override fun setEvent() {
        super.setEvent()
        tvJump.setOnClickListener {
            canJump = false
            ARouter.getInstance().build("/youxuanvip/main").navigation()
            finish()
        }
        llAd.setOnClickListener {
            // Main is started before the ad target is handed to adJump, and canJump is cleared
            // first so the countdown cannot open main a second time.
            canJump = false
            ARouter.getInstance().build("/youxuanvip/main").navigation()
            AppRoute.adJump(CommonDataManager.adBean!!.startAd[0])
            finish()
        }
    }

    override fun initRequestData() {
        super.initRequestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        canJump = false
    }

}
