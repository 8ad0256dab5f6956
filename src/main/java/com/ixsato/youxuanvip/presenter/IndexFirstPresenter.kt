/*
 * Shows one goods category, chosen by cid, on a home tab. It loads shared ad data once into
 * CommonDataManager, turns it into a stack of layout adapters for the view, and then pages a goods
 * list into a two-column grid. init starts the first load, and refresh picks the page, loading ad
 * data first when it is not cached. getGoodsList reports completion to the view and fills
 * dataList. getAdapter must run before goods arrive, because it creates the goods adapter, and
 * update is skipped while that adapter is null.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.graphics.Color

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.BannerAdapter
import com.ixsato.youxuanvip.adapter.DrawableTopRecycleAdapter
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.adapter.IndexItemAdAdapter
import com.ixsato.youxuanvip.adapter.NoClickViewAdapter
import com.ixsato.youxuanvip.bean.AdBean
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsListSortStatus
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.IndexFirstContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.IndexItemModel
import com.ixsato.youxuanvip.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver

class IndexFirstPresenter(private val context : Context?, private val cid : Int, var mView : IndexFirstContract.IndexFirstViewI) : BasePresenter<IndexFirstContract.IndexFirstViewI>() {

    var adapter: GoodItemAdapter?= null
    /**
     * Holds the last requested page; page 1 means the list is replaced rather than appended.
     */
    var page = 1
    private val model = IndexItemModel()
    /**
     * Passed to GoodItemAdapter when it is created; page 1 replaces this reference, so the adapter
     * only sees the new list through update.
     */
    var dataList = ArrayList<GoodsInfoBean>()
    /**
     * Makes the first-load path run at most once for this presenter.
     */
    private var isInit = true
    /**
     * Stays true until ad data exists, so each init tries the corner ad again.
     */
    private var showAd = true

    fun init(){
        // A first visit with an empty list loads data; later visits only tell the view that
        // loading has finished.
        if(dataList.size == 0 && isInit){
            // Ad data may already be cached by another presenter; otherwise refresh builds the
            // adapters once the ad request succeeds.
            if(CommonDataManager.adBean != null) {
                getAdapter()
            }
           refresh(true)
           isInit = false
        }else{
            mView.loadFinishData(true)
        }

        if(showAd) {
            showAd()
        }
    }

    private fun showAd(){
        val adBean = CommonDataManager.adBean
        if(adBean != null) {
            // Only the first lower-right ad is shown; an empty list still clears the flag.
            if(adBean.indexLowerRightAd.size > 0) {
                mView.showAd(adBean.indexLowerRightAd[0])
            }
            showAd = false
        }
    }

    /**
     * The page is set before the request, so a refresh asks for page 1 and a load-more asks for
     * the next page; a failed load-more steps it back.
     */
    fun refresh(isRefresh : Boolean){
        if(isRefresh){
            page = 1
        }else{
            page ++
        }

        // Ad data is loaded first when not cached, then the adapters are built before the goods list;
        // a failed ad request ends the refresh, so a later refresh tries again
        if(isRefresh && CommonDataManager.adBean == null) {
            model.getAdData()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<AdBean>(this, compositeDisposable) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadFinishData(isRefresh)
                    }

                    override fun onNext(data: AdBean) {
                        super.onNext(data)
                        CommonDataManager.adBean = data
                        getAdapter()
                        getGoodsList(isRefresh)
                    }
                })
        }else{
            getGoodsList(isRefresh)
        }
    }

    private fun getGoodsList(isRefresh : Boolean){
        model.getGoodsListData(page, cid, GoodsListSortStatus.DEFAULT.order)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Undoes the increment from refresh. A load-more from page 2 asks for page 3,
                    // and on failure page returns to 2, so the next attempt asks for 3 again.
                    if(!isRefresh) page --
                    mView.loadFinishData(isRefresh)
                }

                override fun onNext(data: PageBean<GoodsInfoBean>) {
                    super.onNext(data)
                    mView.loadFinishData(isRefresh)
                    if(page == 1){
                        dataList = data.list
                    }else{
                        dataList.addAll(data.list)
                    }
                    // The whole list is passed together with the size of the page just received.
                    adapter?.update(dataList, data.list.size)
                }
            })
    }

    private fun initAd() {
        val adBean = CommonDataManager.adBean
        adBean?.let {

            if(it.projectorAd.size>0){
                // Whenever context is non-null, this dp fallback is replaced by a third of the
                // screen width.
                var width = DisplayUtils.dp2px(context!!, 115.8f)
                context?.let { it1 -> width = Util.getScreenWidth(it1)/3 }
                val helper = SingleLayoutHelper()
                val adapter = BannerAdapter(helper, it.projectorAd, width, context!!)
                mView.addAdapter(adapter)
            }

            // Navigation entries fill a five-column grid with white background and dp-based
            // padding, followed by a split line.
            if(it.indexNav.size>0){
                val helper = GridLayoutHelper(5)
                helper.setAutoExpand(false)
                helper.paddingTop = DisplayUtils.dp2px(context!!, 10f)
                helper.paddingBottom = DisplayUtils.dp2px(context!!, 10f)
                helper.vGap = DisplayUtils.dp2px(context!!, 5f)
                helper.bgColor = Color.parseColor("#ffffff")
                val imageHeight = DisplayUtils.dp2px(context!!, 40f)
                val adapter = DrawableTopRecycleAdapter(it.indexNav, imageHeight, helper, context!!)
                mView.addAdapter(adapter)

                mView.addAdapter(NoClickViewAdapter(R.layout.split_line, context!!))
            }

            if(it.indexAdTop.size>0){
                val helper = SingleLayoutHelper()
                val width = DisplayUtils.dp2px(context, 110f)
                val adapter = BannerAdapter(helper, it.indexAdTop, width, context!!)
                mView.addAdapter(adapter)
            }

            // Only the size of indexAd is checked; the adapter is built from the helper and
            // context alone.
            if(it.indexAd.size>0){
                val helper = SingleLayoutHelper()
                val adapter = IndexItemAdAdapter(helper, context!!)
                mView.addAdapter(adapter)
            }
        }
    }

    /**
     * Does nothing when context is null. Each call adds the ad adapters and the split view again,
     * but the goods grid adapter is created and added only on the first call.
     */
    fun getAdapter() {
        context?.let {
            initAd()

            mView.addAdapter(NoClickViewAdapter(R.layout.index_split_adapter, context))
            if(adapter == null) {
                val helper = GridLayoutHelper(2)
                // These gaps and paddings are raw pixel values, unlike the dp-converted values
                // used for the ad sections.
                helper.setGap(18)
                helper.setPaddingLeft(18)
                helper.setPaddingRight(18)
                helper.setPaddingTop(18)
                helper.bgColor = it.resources.getColor(R.color.split)

                adapter = GoodItemAdapter(dataList, it, helper)
                this.adapter?.let { it1 -> mView.addAdapter(it1) }
            }
        }
    }

}
