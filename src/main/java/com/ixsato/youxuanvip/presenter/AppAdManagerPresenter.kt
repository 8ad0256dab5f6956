/*
 * Sends a generic jump request to the right screen. pushUi reads a JumpCommonBean from the host
 * activity's "jumpData" extra and uses the type string to open search, goods, web or Taobao pages,
 * or to push a fragment into AppAdManagerActivity. Jumps that move to another screen finish the
 * host, while the fragment cases keep it open as their container. Taobao links need a signed-in
 * user, so goTaobaoUrl may open login first and wait for a local broadcast before jumpTaobao opens
 * the page.
 */
package com.ixsato.youxuanvip.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.model.TradeResult
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.ixsato.youxuanvip.bean.JumpCommonBean
import com.ixsato.youxuanvip.bean.enums.GoodsType
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.ui.activity.AppAdManagerActivity
import com.ixsato.youxuanvip.ui.fragment.CartFragment
import com.ixsato.youxuanvip.ui.fragment.RankingFragment
import com.ixsato.youxuanvip.ui.fragment.SpecialFragment
import com.ixsato.youxuanvip.ui.fragment.TeamFragment
import com.ixsato.youxuanvip.utils.AppRoute
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * describe: 各种跳转任务，通用
 */
class AppAdManagerPresenter(private var activity: AppAdManagerActivity) : BasePresenter<Contract.View>() {

    /**
     * If there is no "jumpData" extra, nothing happens. If the type matches no branch, the
     * activity stays open and shows nothing. For example, type "jdKeyword" with data "phone"
     * searches "phone" under GoodsType.JD.type and then closes the host.
     */
    fun pushUi(type: String?) {
        (activity.intent.getSerializableExtra("jumpData") as JumpCommonBean?)?.let {
            when (type) {
                "pdd" -> {
                }
                "jdKeyword" -> {
                    AppRoute.jumpToSearch(it.data, GoodsType.JD.type)
                    activity.finish()
                }
                "pddKeyword" -> {
                    AppRoute.jumpToSearch(it.data, GoodsType.PDD.type)
                    activity.finish()
                }
                "pddGoods", "goods", "jdGoods" -> {
                    AppRoute.adGoodsJump(it.data, 0)
                    activity.finish()
                }
                "taobao" -> {
                    goTaobaoUrl(it.data)
                    activity.finish()
                }
                "taobaourl" -> {
                    // Shows the Taobao URL inside CartFragment in "url" mode, with login set to
                    // false, and keeps the host activity as the fragment's container.
                    val bundle = Bundle()
                    bundle.putString("type", "url")
                    bundle.putString("title", it.title)
                    bundle.putString("url", it.data)
                    bundle.putBoolean("login", false)
                    activity.pushFragmentToBackStack(CartFragment::class.java, bundle)
                }
                "keyword" -> {
                    AppRoute.jumpToSearch(it.data, GoodsType.TB.type)
                    activity.finish()
                }
                "cart" -> {
                    // Uses the same CartFragment in "cart" mode, with the url set to an empty
                    // string rather than left absent.
                    val bundle = Bundle()
                    bundle.putString("type", "cart")
                    bundle.putString("title", "购物车")
                    bundle.putString("url", "")
                    activity.pushFragmentToBackStack(CartFragment::class.java, bundle)
                }
                "activity" -> {
                    val bundle = Bundle()
                    bundle.putString("type", it.data)
                    bundle.putBoolean("showBack", true)
                    bundle.putString("title", it.title)
                    activity.pushFragmentToBackStack(SpecialFragment::class.java, bundle)

                }
                "invite" -> {
                    // TeamFragment receives a null bundle here.
                    activity.pushFragmentToBackStack(TeamFragment::class.java, null)
                }
                "appUrl" -> {
                    // Unlike the "url" and "alipay" branches, this web route passes a share flag
                    // that is true only when it.share equals 1, and passes no isAppUrl value.
                    ARouter.getInstance().build("/youxuanvip/webActivity").withString("url", it.data)
                            .withString("mTitle", it.title).withBoolean("share", it.share == 1).navigation()
                    activity.finish()
                }
                "url" -> {
                    ARouter.getInstance().build("/youxuanvip/webActivity").withString("url", it.data)
                            .withString("mTitle", it.title).withBoolean("isAppUrl", false).navigation()
                    activity.finish()
                }
                "ranking" -> {
                    val bundle = Bundle()
                    bundle.putString("type", it.data)
                    bundle.putString("title", it.title)
                    activity.pushFragmentToBackStack(RankingFragment::class.java, bundle)
                }
                "alipay" -> {
                    ARouter.getInstance().build("/youxuanvip/webActivity").withString("mTitle", "支付宝").withString("url", it.data)
                            .withBoolean("isAppUrl",false).navigation()
                    activity.finish()
                }
            }
        }
    }

    private fun goTaobaoUrl(url: String?) {
        // A null url stops here, so neither login nor the Taobao page opens.
        url ?: return

        // A user counts as signed in only when userInfo is set and uid is not 0. Otherwise login
        // runs first.
        if (CommonDataManager.userInfo != null && CommonDataManager.uid != 0) {
            jumpTaobao(url)
        } else {
            // One-shot receiver: it waits for the login result broadcast and repeats the same
            // signed-in test. It unregisters itself on every broadcast, whether or not login
            // worked, so a failed login drops the jump.
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (CommonDataManager.userInfo != null && CommonDataManager.uid != 0) {
                        // A soft_id of "0" sends the user to the login route with type "softId"
                        // instead of opening Taobao. The URL is not tried again after that.
                        if (CommonDataManager.userInfo?.soft_id == "0")
                            ARouter.getInstance().build("/youxuanvip/login").withString("type", "softId").navigation()
                        else {
                            jumpTaobao(url)
                        }
                    }
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this)
                }
            }
            // The receiver is registered before login opens, so it is already listening when the
            // result broadcast arrives.
            val intentFilter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter)
            ARouter.getInstance().build("/youxuanvip/login").navigation()
        }
    }

    private fun jumpTaobao(url: String) {
        // Replaces every "{pid}" in the URL with the user's tb_pid, or with an empty string when
        // no user is stored. For example, "a{pid}b" with tb_pid "x" becomes "axb".
        val page = AlibcPage(url.replace("{pid}",if(CommonDataManager.userInfo==null) "" else CommonDataManager.userInfo!!.tb_pid))
        val showParams = AlibcShowParams(OpenType.Native, false)
        AlibcTrade.show(activity, page, showParams, null, null, object : AlibcTradeCallback {
            override fun onFailure(code: Int, msg: String) {
            }

            override fun onTradeSuccess(result: TradeResult?) {
            }
        })
    }

}
