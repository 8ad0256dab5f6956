/*
 * Maps a string key to a screen inside MineExtendActivity by pushing the matching fragment onto
 * its back stack with an argument: an Int index, a Bundle, or null. Keys that share a fragment
 * class differ only in that argument, such as HistoryFragment with 1, 0 and 2, or
 * SetPasswordFragment with 0 and 1. The keys MinePresenter passes to AppRoute.jumpToMineExtend,
 * such as earn, team, tbOrder, collect and about, all appear among these cases.
 */
package com.ixsato.youxuanvip.presenter

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.ui.fragment.AboutFragment
import com.ixsato.youxuanvip.ui.fragment.BalanceFragment
import com.ixsato.youxuanvip.ui.fragment.CartFragment
import com.ixsato.youxuanvip.ui.fragment.EarnFragment
import com.ixsato.youxuanvip.ui.fragment.GrowthValueFragment
import com.ixsato.youxuanvip.ui.fragment.HistoryFragment
import com.ixsato.youxuanvip.ui.fragment.InviteFriendFragment
import com.ixsato.youxuanvip.ui.fragment.NickNameFragment
import com.ixsato.youxuanvip.ui.fragment.SetPasswordFragment
import com.ixsato.youxuanvip.ui.fragment.SettlementDetailFragment
import com.ixsato.youxuanvip.ui.fragment.SuperVipFragment
import com.ixsato.youxuanvip.ui.fragment.TeamFragment
import com.ixsato.youxuanvip.ui.fragment.UpdatePhoneFragment
import com.ixsato.youxuanvip.ui.fragment.WeiXinFragment
import com.ixsato.youxuanvip.ui.fragment.WithdrawRecordFragment
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MineExtendPresenter(private val activity: MineExtendActivity) :
    BasePresenter<Contract.View>() {

    /**
     * A null type, an unlisted key and myFans all fall through without pushing anything or
     * finishing the activity. Matching is exact and case-sensitive, so History does nothing.
     */
    fun pushUI(type: String?) {
        type?.let { it ->
            when (it) {
                "history" -> activity.pushFragmentToBackStack(HistoryFragment::class.java, 1)
                "collect" -> activity.pushFragmentToBackStack(HistoryFragment::class.java, 0)
                "coupon" -> activity.pushFragmentToBackStack(HistoryFragment::class.java, 2)
                "password" -> activity.pushFragmentToBackStack(SetPasswordFragment::class.java, 0)
                //修改支付宝
                "updateAlipay" -> activity.pushFragmentToBackStack(SetPasswordFragment::class.java, 1)
                //成长值
                "growValue" -> activity.pushFragmentToBackStack(GrowthValueFragment::class.java, null)
                // 我的团队
                "team" -> activity.pushFragmentToBackStack(TeamFragment::class.java, null)
                // 超级会员
                "superVip" -> activity.pushFragmentToBackStack(SuperVipFragment::class.java, null)
                // 淘宝订单
                "tbOrder" -> {
                    // tbOrder reuses CartFragment with a Bundle instead of an index; type, title
                    // and url are the only arguments it gets here, and url is an empty string.
                    var bundle = Bundle()
                    bundle.putString("type", "all")
                    bundle.putString("title", "我的订单")
                    bundle.putString("url", "")
                    activity.pushFragmentToBackStack(CartFragment::class.java, bundle)
                }
                "mineOrder" -> {
                    // Unlike every other key, mineOrder leaves this activity: it opens the
                    // /youxuanvip/order route through ARouter and then finishes
                    // MineExtendActivity, so it is not left beneath the order screen.
                    ARouter.getInstance().build("/youxuanvip/order").navigation()
                    activity.finish()
                }
                "myFans" -> {
                }
                //提现记录
                "withDrawRecord" -> activity.pushFragmentToBackStack(WithdrawRecordFragment::class.java, null)
                //我的收益
                "earn" -> activity.pushFragmentToBackStack(EarnFragment::class.java, null)
                //结算明细
                "settleDetail" -> activity.pushFragmentToBackStack(SettlementDetailFragment::class.java, null)
                //余额
                "balance" -> activity.pushFragmentToBackStack(BalanceFragment::class.java, null)
                //邀请好友
                "inviteFriend" -> {
                    // inviteFriend passes its mode as the string 2 under the type key of a Bundle,
                    // not as an Int like the HistoryFragment and SetPasswordFragment cases.
                    var bundle = Bundle()
                    bundle.putString("type", "2")
                    activity.pushFragmentToBackStack(InviteFriendFragment::class.java, bundle)
                }
                // 我的微信
                "weixin" -> activity.pushFragmentToBackStack(WeiXinFragment::class.java, null)
                //修改手机
                "phone" -> activity.pushFragmentToBackStack(UpdatePhoneFragment::class.java, null)
                //修改昵称
                "nickName" -> activity.pushFragmentToBackStack(NickNameFragment::class.java, null)
                //关于
                "about" -> activity.pushFragmentToBackStack(AboutFragment::class.java, null)
            }
        }
    }

}
