/*
 * Lets a goods-detail presenter push vlayout delegate adapters, the GoodsInfoBean and a favourite
 * flag to its view; the presenter interface declares nothing beyond Contract.Presenter.
 */
package com.ixsato.youxuanvip.contract

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.obrivia.mvp.framelibrary.contract.Contract

/**
 * 商品详情页
 *
 */
interface GoodsDetailContract {
    interface GoodsDetailViewI : Contract.View {
        fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
        fun setGoodsInfoBean(bean: GoodsInfoBean)
        fun setFavSuccess(isFav: Boolean)

    }

    interface GoodsDetailPresenterI : Contract.Presenter {

    }
}
