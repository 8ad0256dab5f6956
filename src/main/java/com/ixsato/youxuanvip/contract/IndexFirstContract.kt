/*
 * First home tab: the view is handed vlayout delegate adapters to add and an AdItemBean to show,
 * and the presenter declares no methods itself.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.bean.AdItemBean
import com.obrivia.mvp.framelibrary.contract.Contract

/**
 * 首页 first页面
 *
 */
interface IndexFirstContract {

    interface IndexFirstViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun showAd(adBean: AdItemBean)
    }

    interface IndexFirstPresenterI : Contract.Presenter {

    }
}
