/*
 * Shows the signed-in user's account page: profile header, VIP label, earnings figures, menu
 * grids, notice bar, server-driven nav tabs, VIP ads and an agent banner. The fragment creates
 * MinePresenter in initialize and binds it in createPresenter. The presenter fetches data and
 * calls back into the bind, show, push and visibility methods here to fill the views. Requests run
 * on visibility changes and in initRequestData, but only while the fragment is visible. Taps are
 * passed to the presenter or sent straight to ARouter and AppRoute destinations.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.DrawableAdAdapter
import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.bean.EarningsBean
import com.ixsato.youxuanvip.bean.NoticeBean
import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.MineContract
import com.ixsato.youxuanvip.presenter.MinePresenter
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.ixsato.youxuanvip.utils.RxView.OnItemClickFace
import com.ixsato.youxuanvip.utils.RxView.setOnClickListeners
import com.ixsato.youxuanvip.utils.RxView.setOnItemClickListeners
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_mine.*

@SuppressLint("SetTextI18n")
class MineFragment : BaseBarFragment(), RxView.Action1, MineContract.MineViewI {

    // Holds the latest value given to setUserVisibleHint; initRequestData requests data only while
    // this is true.
    private var isVisibleToUser=false
    // Set in initialize; createPresenter dereferences it with !!, so initialize must run before
    // createPresenter.
    private var mPresenter: MinePresenter?=null
    // Replaced by showUserNav; gvUserNav click positions index into it, so it must come from the
    // same call that built that grid's adapter.
    private var navList=ArrayList<TabBean>()
    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    // Filled by getUserVipAd; gvMineAd clicks index into it and are ignored while it is empty.
    private var userVipAd=ArrayList<AdItemBean>()

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter= MinePresenter(this,context)
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_mine, null)
    }

    // Each time the page becomes visible, earnings and nav tabs are fetched again. A logged-in
    // user (uid not 0) whose soft_id is "0" is also routed to login with type "softId", and this
    // check repeats on every visibility.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser=isVisibleToUser
        if (isVisibleToUser) {
            //请求预估收入
            mPresenter?.apply {
                requestEarningsData()
                getUserNav()
            }

            if (CommonDataManager.uid!=0){
                if (CommonDataManager.userInfo?.soft_id=="0"){
                    ARouter.getInstance().build("/youxuanvip/login")
                        .withString("type","softId")
                        .navigation()
                }
            }
        }
    }


    // The profile block runs only when userInfo is non-null. is_team 0 gives 普通VIP, 1 gives 超级VIP,
    // and any other value leaves the label as it was.
    private fun initView() {
        gvMineMenu?.adapter = DrawableTopAdapter(context, stringArray = Constants.TEXT.mineMenuText, imgResArray = Constants.ResId.mineMenuImg)
        gvMineOrderMenu?.adapter = DrawableTopAdapter(context, stringArray = Constants.TEXT.mineOrderMenuText, imgResArray = Constants.ResId.mineOrderMenuImg,imgHeight=20f)
        if (CommonDataManager.userInfo != null) {
            ImageViewBind.setImage(context, ivHeader, CommonDataManager.userInfo!!.headimg, imageOption = "circleCrop")
            tvUserName?.text = CommonDataManager.userInfo?.nickname+""

            if(CommonDataManager.userInfo?.is_team == 0){
                tvVip?.text = "普通VIP"
                tvVip?.setBackgroundResource(R.mipmap.mine_vip)
            } else if (CommonDataManager.userInfo?.is_team == 1) {
                tvVip?.text = "超级VIP"
                tvVip?.setBackgroundResource(R.mipmap.mine_vips)
            }
            tvDesc?.text = CommonDataManager.userInfo?.growup_num
            initBanner()
        }
    }

    // Rebuilding here makes profile changes made on other screens appear when the user returns.
    override fun onResume() {
        super.onResume()
        initView()
        //请求消息
        mPresenter?.initHaveMsg()


    }

    // Unlike setUserVisibleHint, this path also requests the VIP ads.
    override fun initRequestData() {
        super.initRequestData()
        if (isVisibleToUser) {
            mPresenter?.requestEarningsData()
            mPresenter?.getUserNav()
            mPresenter?.getUserVipAd()
        }
    }

    // The balance comes from the cached user info, not from the earnings response.
    override fun bindEarnings(data: EarningsBean) {
        tvBalance?.text = "余额 ¥${CommonDataManager.userInfo?.money}"
        tvYugu?.text = "¥${data.todayEstimate}"
        tvMonthYugu?.text = "¥${data.thisMonthEstimate}"
        tvLastMonthJs?.text = "¥${data.tabLastMonth}"
    }

    override fun setEvent() {
        super.setEvent()
        // These views report clicks to this fragment's onClick.
        setOnClickListeners(this, ivSetting, tvTx, tvVip, ivMsg, llGrowUp, ivHeader,llLastMonethJs,llMonthYugu,llYugu)
        setOnItemClickListeners(object : OnItemClickFace {
            override fun onItemClick(integer: Int) {
                mPresenter?.onMenuItemClick(integer)
            }
        }, gvMineMenu)
        setOnItemClickListeners(object : OnItemClickFace {
            override fun onItemClick(integer: Int) {
                mPresenter?.onOrderItem(integer)
            }
        }, gvMineOrderMenu)
        setOnItemClickListeners(object : OnItemClickFace {
            override fun onItemClick(integer: Int) {
                // Position i maps to navList[i]; the tab's type is passed along with the tab
                // itself.
                val tab=navList[integer]
                mPresenter?.menuJump(tab.type,tab)
            }
        },gvUserNav)

        setOnItemClickListeners(object : OnItemClickFace {
            override fun onItemClick(integer: Int) {
                if (userVipAd.size!=0){
                    AppRoute.adJump(userVipAd[integer])
                }
            }
        },gvMineAd)
    }

    // Dispatch depends on which view was tapped. All three earnings blocks open the same "earn"
    // page.
    override fun onClick(view: View) {
        if (view == llLastMonethJs||view == llMonthYugu||view == llYugu) {//预估收入
            AppRoute.jumpToMineExtend("earn")
        } else if (view == ivHeader || view == ivSetting) {//设置
            ARouter.getInstance().build("/youxuanvip/setting")
                .navigation()
        } else if (view == tvTx) {//金额提现
            AppRoute.jumpToMineExtend("balance")
        } else if (view == tvVip || view == llGrowUp) {
            AppRoute.jumpToMineExtend("growValue")
        } else if (view == ivMsg) {
            // The global new-message flag and the unread dot are cleared before the messages
            // screen opens.
            CommonDataManager.haveNew = false
            if(ivMsgNoRead?.visibility == View.VISIBLE){
                ivMsgNoRead?.visibility = View.GONE
            }
            AppRoute.jumpMsg()
            if (CommonDataManager.userInfo == null) {
                return
            }
            // The unread count on the cached user is reset to 0.
            CommonDataManager.userInfo!!.apply {
                read_num = 0
            }

            // Assigns the same object back to the property so the updated read_num goes through
            // its setter.
            CommonDataManager.userInfo=CommonDataManager.userInfo
        }
    }

    // Each call shows the notice row and replaces its click handler, so the newest notice's title
    // and url are the ones opened.
    override fun showNotice(bean: NoticeBean) {
        if (rlNotice!=null)
            rlNotice.visibility=View.VISIBLE
        if (tvNotice!=null)
            tvNotice.text="${bean.title}"
        setOnClickListeners({
            ARouter.getInstance().build("/youxuanvip/webActivity")
                .withString("mTitle",bean.title)
                .withString("url",bean.url)
                .navigation()
        },rlNotice)
    }

    // Images and titles are mapped from tabList in the same order, so adapter position i matches
    // navList[i].
    override fun showUserNav(tabList: ArrayList<TabBean>) {
        navList=tabList
        if (llUnfixedLayout!=null)
            llUnfixedLayout.visibility=View.VISIBLE
        gvUserNav?.adapter = DrawableTopAdapter(context, ArrayList(tabList.map { it.img }), ArrayList(tabList.map {it.title }),
            isUrlImg = true,imgHeight = 30f)
    }

    override fun getUserVipAd(data: ArrayList<AdItemBean>) {
        userVipAd=data
        // context!! throws if the fragment has no context when the ads arrive.
        gvMineAd?.adapter= DrawableAdAdapter(context!!, userVipAd, true)
    }

    override fun userVipAdVisible(visible: Int) {
        llUserVipAd?.visibility=visible
    }

    // The dot is hidden only when haveNew is false and readNum is 0. For example, haveNew false
    // with readNum 3 still shows it.
    override fun pushMsg(haveNew: Boolean, readNum: Int) {

        if (haveNew) {
            ivMsgNoRead?.visibility = View.VISIBLE
        } else {
            if (readNum == 0) {
                ivMsgNoRead?.visibility = View.GONE
            } else {
                ivMsgNoRead?.visibility = View.VISIBLE
            }
        }
    }

    // The banner is set up only when the cached agentAd list is non-empty, and a banner click at
    // position n opens agentAd[n].
    private fun initBanner() {
        val agentAd=CommonDataManager.adBean?.agentAd
        if (agentAd!=null&&agentAd.size>0){
            banner.visibility=View.VISIBLE
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//轮播图样式
            //轮播图添加图片
            banner.setImages(agentAd.map { it.img })
            //轮播间隔
            banner.setDelayTime(3000)
            //轮播图设置
            banner.setImageLoader(object : ImageLoader() {
                override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                    // An image is loaded only into views that have no drawable yet, so views that
                    // already show one keep it; path is cast to String.
                    if (imageView != null && imageView.drawable == null && path != null) {
                        ImageViewBind.setImage(context, imageView, path as String, imageOption = "round")
                    }
                }
            })
            banner.start()
            //预加载页数
            banner.setOffscreenPageLimit(1)
            //点击事件
            banner.setOnBannerListener {
                AppRoute.adJump(agentAd[it])
            }
        }

    }

    // The presenter's broadcast receiver is released when the fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.unreceivedBrocast()
    }

}
