/*
 * Search result view adds adapters, animates refresh, closes sort and filter popups, and receives
 * share data, an ad and a sort title; the presenter resets, closes the filter popup and takes
 * filter clicks.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface SearchResultContract {
    interface SearchResultViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun refreshAnimation()
        //关闭排序弹窗状态
        fun closeSortPopState()
        //关闭筛选弹窗状态
        fun closeScreenPopState()
        //分享返回数据
        fun share(data : ShareBean)
        //返回广告数据
        fun getAd(data: AdItemBean)
        //标题
        fun sortTitle(subTitle: String)
    }

    interface SearchResultPresentI : Contract.Presenter {
        //关闭筛选弹窗状态
        fun closeScreenPopState()
        //重置状态
        fun resetData()

        //筛选栏监听
        fun getClickScreenListener(title: String, parentPosition: Int)
    }

    /**
     * The result item pair declares no methods beyond the base Contract types.
     */
    interface SearchRItemViewI : Contract.View {

    }

    interface SearchRItemPresenterI : Contract.Presenter {

    }

}
