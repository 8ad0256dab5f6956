/*
 * Shows an order list screen with a tab bar over a ViewPager, a classification dropdown, and a
 * switch between "my" and "team" orders. OrderPresenter builds the adapters and navigator, then
 * calls back into the view methods here to install them, enable the filter, jump to a tab or set
 * the classification title. The order of setup matters: initialize must create mPresenter before
 * createPresenter binds it, or the !! throws a NullPointerException. ViewPager page events are
 * passed on to the tab bar so its indicator follows swipes, and tab clicks come back through
 * tableClick to move the pager.
 */
package com.ixsato.youxuanvip.ui.activity

import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.OrderPagerAdapter
import com.ixsato.youxuanvip.adapter.OrderTypeAdapter
import com.ixsato.youxuanvip.contract.OrderContract
import com.ixsato.youxuanvip.presenter.OrderPresenter
import com.ixsato.youxuanvip.ui.activity.base.BaseBarActivity
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import kotlinx.android.synthetic.main.activity_order.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/youxuanvip/order")
class OrderActivity:BaseBarActivity(),RxView.Action1,
    OrderContract.OrderViewI, ViewPager.OnPageChangeListener{
    private var mPresenter: OrderPresenter? = null
    /**
     * Holds "my" or "team"; each switch stores the new value and passes it to refreshAllData so
     * every page reloads for that scope.
     */
    var teamType = "my"
    override fun createPresenter(presenter: MultiPresenter) {
        // Binding to the MultiPresenter comes before initView, so the presenter is attached when
        // it starts building the views.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initRequestData() {
        super.initRequestData()
    }

    override fun initialize() {
        setShowNoNetLayout(true)
        mPresenter = OrderPresenter(this,this,this.supportFragmentManager)
    }

    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white,true)
        return R.layout.activity_order
    }

    override fun setEvent() {
        super.setEvent()
        // The activity itself is the RxView.Action1 listener for these four views, and onClick
        // tells them apart by identity.
        RxView.setOnClickListeners(this,back,llOrder,tvMy,tvTeam)
        orderPager.addOnPageChangeListener(this)
    }

    //设置分类列表
    override fun initClassifyAdapter(manager: GridLayoutManager, adapter: OrderTypeAdapter) {
        rvOrder?.layoutManager = manager
        rvOrder?.adapter = adapter
    }

    override fun onClick(view: View) {
        if (view == back){
            this.finish()
        }else if (view == llOrder){
            // The arrow turns to 180 degrees while the dropdown is open and to 360 (drawn the same
            // as 0) when closed, so its direction always shows the dropdown state.
            if (llScreens.visibility == View.GONE){
                llScreens.visibility = View.VISIBLE
                ivPoint.rotation = 180f
            }else{
                llScreens.visibility = View.GONE
                ivPoint.rotation = 360f
            }
        }else if (view == tvMy){
            teamType = "my"
            // The data is reloaded first, and then the two labels swap styles so the pressed one
            // looks selected.
            mPresenter?.refreshAllData(teamType)
            changeBg(tvMy,tvTeam)
        }else if (view == tvTeam){
            teamType = "team"
            mPresenter?.refreshAllData(teamType)
            changeBg(tvTeam,tvMy)
        }
    }

    //设置tabs
    override fun initPage(commonNavigator: CommonNavigator, adapter: OrderPagerAdapter) {
        orderBar?.navigator = commonNavigator
        orderPager?.adapter = adapter
    }

    //设置左右边渲染
    override fun limitSize(size: Int) {
        // With size 3, for example, three pages on each side of the current one stay built, so
        // switching tabs does not rebuild them.
        orderPager?.offscreenPageLimit = size
    }

    //点击切换fragment
    override fun tableClick(pos: Int) {
        // Passing false jumps straight to the page with no scroll animation.
        orderPager?.setCurrentItem(pos,false)
    }

    /**
     * This and the next two callbacks pass the pager's scroll state on to the tab bar so the
     * indicator stays in sync.
     */
    override fun onPageScrollStateChanged(state: Int) {
        orderBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        orderBar?.onPageScrolled(position,positionOffset,positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        orderBar?.onPageSelected(position)
    }

    //设置tab的背景
    private fun changeBg(selected:TextView,unselected:TextView){
        selected.background = resources.getDrawable(R.drawable.bg_gradient_fd69bd_c15)
        selected.setTextColor(resources.getColor(R.color.white))
        unselected.setBackgroundColor(resources.getColor(R.color.transparent))
        unselected.setTextColor(resources.getColor(R.color.them_ff2346))
    }

    //是否可以点击筛选
    override fun tabsOneEnable(enable: Boolean) {
        // When disabled, the arrow is hidden and clicks on llOrder are dropped, so the dropdown
        // cannot be opened.
        llOrder?.isEnabled = enable
        if (enable){
            ivPoint?.visibility = View.VISIBLE
        }else{
            ivPoint?.visibility = View.GONE
        }
    }

    override fun changeClassifyState(title: String) {
        // The dropdown is closed after a choice, with the arrow reset to 360 to match the closed
        // state that onClick checks.
        tvTitle.text = title
        if (llScreens.visibility == View.VISIBLE){
            llScreens.visibility = View.GONE
            ivPoint.rotation = 360f
        }
    }
}
