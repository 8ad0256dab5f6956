/*
 * Drives the mine screen: construction requests a notice and registers a local broadcast receiver,
 * and later view calls fetch the user menu and earnings, route menu taps and report unread
 * messages. Results go to mView, while user info, ads, earnings and the reLogin and haveNew flags
 * live in CommonDataManager. Menu taps are matched by display text from Constants.TEXT and become
 * keys for AppRoute.jumpToMineExtend. Registration here is paired with unreceivedBrocast.
 */
package com.ixsato.youxuanvip.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import com.ixsato.youxuanvip.bean.EarningsBean
import com.ixsato.youxuanvip.bean.NoticeBean
import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.MineContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MineModel
import com.ixsato.youxuanvip.utils.AppRoute
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MinePresenter(
        private var mView: MineContract.MineViewI,
        private var context: Context?) : BasePresenter<MineContract.MineViewI>(), MineContract.MinePresenterI {

    private var model = MineModel()

    /***
     * 推送消息广播
     */
    private val received = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                // Only a flag extra equal to the string 1 shows the new-message state, always with
                // count 0; any other or missing flag is ignored.
                if (getStringExtra("flag") == "1") {
                    mView.pushMsg(true, 0)
                }
            }
        }
    }

    private var navList = ArrayList<TabBean>()

    /**
     * This block runs after model, received and navList above are initialized, so it relies on
     * received being declared before it.
     */
    init {
        getNoticeData()

        val intentFilter = IntentFilter("com.ixsato.android.pullReceive")
        // With a null context nothing is registered, and unreceivedBrocast likewise skips
        // unregistering.
        context?.run {
            LocalBroadcastManager.getInstance(this).registerReceiver(received, intentFilter)
        }
    }

    fun onMenuItemClick(position: Int) {
        // Dispatch matches the menu text at position against these literals. A text not listed, or
        // the fans entry, does nothing. position must be inside mineMenuText.
        when (Constants.TEXT.mineMenuText[position]) {
            "我的收益" -> AppRoute.jumpToMineExtend("earn")
            "我的团队" -> AppRoute.jumpToMineExtend("team")
            "我的订单" -> AppRoute.jumpToMineExtend("mineOrder")
            "我的粉丝" -> {
            }
            "邀请好友" -> AppRoute.jumpToMineExtend("inviteFriend")
        }
    }


    /**
     * Same text-based dispatch as onMenuItemClick, over mineOrderMenuText; position must be inside
     * that array, and unlisted texts do nothing.
     */
    fun onOrderItem(position: Int) {
        when (Constants.TEXT.mineOrderMenuText[position]) {
            "淘宝订单" -> AppRoute.jumpToMineExtend("tbOrder")

            "商品收藏" -> AppRoute.jumpToMineExtend("collect")

            "我的足迹" -> AppRoute.jumpToMineExtend("history")

            "已领优惠券" -> AppRoute.jumpToMineExtend("coupon")
        }
    }

    private fun getNoticeData() {
        model.notice
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<NoticeBean>(this, compositeDisposable) {
                    override fun onNext(data: NoticeBean) {
                        super.onNext(data)
                        // An empty title suppresses the notice entirely.
                        if (data.title.isNotEmpty()) {
                            mView.showNotice(data)
                        }
                    }
                })
    }

    fun getUserNav() {
        // The cache is reused unless it is empty or reLogin is set. Example: the first call
        // fetches; a second with reLogin false shows the cache; once reLogin is true the next call
        // fetches again and clears it. An empty response leaves nothing cached, so later calls
        // request again.
        if (navList.size != 0 && !CommonDataManager.reLogin) {
            mView.showUserNav(navList)
        } else {
            model.userNav
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<TabBean>>(this, compositeDisposable) {
                        override fun onNext(data: ArrayList<TabBean>) {
                            super.onNext(data)
                            navList = data
                            mView.showUserNav(data)
                            CommonDataManager.reLogin = false
                        }
                    })
        }

    }


    fun requestEarningsData() {
        model.userEarnings
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<EarningsBean>(this, compositeDisposable) {
                    override fun onNext(data: EarningsBean) {
                        super.onNext(data)
                        CommonDataManager.earningsBean = data
                        mView.bindEarnings(data)
                    }
                })
    }

    fun initHaveMsg() {
        // Falls back to count 0 when no user info is held; the flag comes from
        // CommonDataManager.haveNew either way.
        CommonDataManager.userInfo?.let { user ->
            mView.pushMsg(CommonDataManager.haveNew, user.read_num)
        } ?: kotlin.run {
            mView.pushMsg(CommonDataManager.haveNew, 0)
        }
    }

    fun unreceivedBrocast() {
        context?.run {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(received)
        }
    }

    /**
     * url passes false as the third argument while appUrl uses the default; the default empty type
     * and any other type do nothing.
     */
    fun menuJump(type: String = "", tabBean: TabBean) {
        when (type) {
            "url" -> AppRoute.jumpToUrl(tabBean.data, tabBean.title, false)
            "appUrl" -> AppRoute.jumpToUrl(tabBean.data, tabBean.title)
            "about" -> AppRoute.jumpToMineExtend("about")

        }
    }

    fun getUserVipAd() {
        val ad = CommonDataManager.adBean?.userVipAd
        // A null adBean, a null list or an empty list all hide the ad area; otherwise it is made
        // visible before the list reaches the view.
        if (ad == null || ad.size == 0) {
            mView.userVipAdVisible(View.GONE)
            return
        }
        mView.userVipAdVisible(View.VISIBLE)
        mView.getUserVipAd(ad)
    }

}
