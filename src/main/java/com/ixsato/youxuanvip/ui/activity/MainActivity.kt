/*
 * Hosts the app's main pages: a ViewPager driven by a bottom indicator, plus an optional scrolling
 * notice bar. MainPresenter is created in initialize, bound in createPresenter and asked for the
 * navigation in initRequestData; it answers through initPage and onMenuSelected. The activity
 * pushes itself onto the application's mainStack in initialize and pops it on destroy, and it
 * changes the window background for each page.
 */
package com.ixsato.youxuanvip.ui.activity

import android.content.Intent
import android.os.Build
import android.support.v4.view.ViewPager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MainPagerAdapter
import com.ixsato.youxuanvip.app.YXApplication
import com.ixsato.youxuanvip.bean.MainMenuBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.MainContract
import com.ixsato.youxuanvip.presenter.MainPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.FileSizeUtil
import com.ixsato.youxuanvip.utils.RxView
import com.ixsato.youxuanvip.utils.SaveBitmapToFile
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/youxuanvip/main")
class MainActivity : BaseActivity(), MainContract.MainViewI, ViewPager.OnPageChangeListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Assigned in initialize, while createPresenter, initRequestData and onResume all use it, so
     * initialize has to run before them.
     */
    private lateinit var mPresenter: MainPresenter
    /**
     * Stays true until initShowDialogs runs, so onResume runs only pullJump and shows no clipboard
     * dialog before the first dialogs have been shown.
     */
    private var isInit = true
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        // User info is requested only for a signed-in uid above zero.
        if (CommonDataManager.uid > 0)
            mPresenter.getUserInfo()
    }

    override fun initPage(dataList: ArrayList<MainMenuBean>, commonNavigator: CommonNavigator, pagerAdapter: MainPagerAdapter) {
        this.bottomMenu?.setNavigator(commonNavigator)
        this.viewPager?.adapter = pagerAdapter
    }

    override fun initialize() {
        YXApplication.instance.mainStack.push(this)
        mPresenter = MainPresenter(supportFragmentManager, this, this)
        viewPager.addOnPageChangeListener(this)
        CommonDataManager.adBean?.let {
            // The notice bar stays hidden unless at least one notice ad exists, and only the first
            // one is shown.
            if (it.noticeAd.isNotEmpty()) {
                autoScrollText.text = it.noticeAd[0].title
                autoScrollText.init(windowManager)
                autoScrollText.startScroll()
                llMsg.visibility = View.VISIBLE
            }
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View?) {
                view?.let {
                    when (it) {
                        llMsg -> {
                            // Opens the same first notice ad whose title is scrolling.
                            AppRoute.adJump(CommonDataManager.adBean!!.noticeAd[0])
                        }
                        ivCloseMsg -> {
                            autoScrollText.stopScroll()
                            llMsg.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                }
            }
        }, llMsg, ivCloseMsg)
    }


    override fun initRequestData() {
        super.initRequestData()
        mPresenter.getNav()
    }


    override fun onMenuSelected(position: Int) {
        // Jumps without animation; since this activity is the pager's listener, a changed item
        // also reaches onPageSelected and updates the background.
        viewPager.setCurrentItem(position, false)
        bottomMenu.onPageSelected(position)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Android 6.0 and newer get a transparent status bar over fragment images, and older
        // versions a translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTransparentForImageViewInFragment(
                this,
                null
            )
        } else {
            StatusBarUtil.setTranslucentForImageViewInFragment(
                this, null)
        }
    }

    override fun onNetWorkChange(isConnectivity: Boolean) {
        super.onNetWorkChange(isConnectivity)
        mPresenter.onNetWorkChange(isConnectivity)

    }

    override fun onResume() {
        super.onResume()
        mPresenter.pullJump()
        if (!isInit) mPresenter.showClipboardDialog()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        when (position) {
            // Pages 0 and 3 get the them_ff3751 background and pages 1, 2 and 4 white; any other
            // position keeps the current one.
            0, 3 -> {
                setBackgroundDrawableResource(R.color.them_ff3751, false)
            }
            1, 2, 4 -> {
                setBackgroundDrawableResource(R.color.white, true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val mainStack = YXApplication.instance.mainStack
        if (mainStack.size != 0)
            mainStack.pop()
        mPresenter.unRegisterBrodcast()
        // Removes the share folder under SaveBitmapToFile.path when the main screen goes away.
        FileSizeUtil.deleteShareFile(File(SaveBitmapToFile.path + "/share"))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A "loginOut" flag delivered to the running instance returns both pager and indicator to
        // the first page.
        if (intent != null && intent.getBooleanExtra("loginOut", false)) {
            viewPager?.setCurrentItem(0, false)
            bottomMenu?.onPageSelected(0)
        }
    }

    fun initShowDialogs() {
        isInit = false
        mPresenter.showDialogs()
    }
}
