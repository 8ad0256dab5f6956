/*
 * Profile view contract binding earnings, a message flag with a count, VIP ad visibility and ad
 * list, navigation TabBean items and a NoticeBean; the presenter adds nothing.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.bean.EarningsBean
import com.ixsato.youxuanvip.bean.NoticeBean
import com.ixsato.youxuanvip.bean.TabBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList

interface MineContract {
    interface MineViewI : Contract.View {
        fun bindEarnings(data: EarningsBean)
        fun pushMsg(userMessage: Boolean, userMessageNum: Int)
        fun userVipAdVisible(visibility: Int)
        fun getUserVipAd(list: ArrayList<AdItemBean>)
        fun showUserNav(list: ArrayList<TabBean>)
        fun showNotice(noticeBean: NoticeBean)
    }

    interface MinePresenterI : Contract.Presenter {

    }
}
