/*
 * Drives one paged goods list on the home screen. It builds a chain of vlayout adapters and hands
 * each to the view in order: an optional banner, an optional icon grid, a sticky sort bar, then
 * the goods adapter. Pages come from IndexItemModel and land in goodsList, which both the
 * two-column grid adapter and the one-column adapter show, so either can take over after a layout
 * switch. The sort bar and sort popup call back into this presenter through StickOrderAdapterFace
 * and SortClickFace. Choosing an order stores it and reloads from page 1.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.BannerAdapter
import com.ixsato.youxuanvip.adapter.DrawableTopRecycleAdapter
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.adapter.GoodsItemAdapterH
import com.ixsato.youxuanvip.adapter.SortAdapter
import com.ixsato.youxuanvip.adapter.StickOrderAdapter
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.enums.GoodsListSortStatus
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.IndexItemContract
import com.ixsato.youxuanvip.dialog.BasePopWindow
import com.ixsato.youxuanvip.face.SortClickFace
import com.ixsato.youxuanvip.face.StickOrderAdapterFace
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.IndexItemModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import java.util.ArrayList

/**
 * describe: 首页分页数据展示
 */
class IndexItemPresenter(var mView: IndexItemContract.IndexItemViewI, private val cid: Int, private var context: Context?, private val type: String) : BasePresenter<IndexItemContract.IndexItemViewI>(), IndexItemContract.IndexItemPresenterI, StickOrderAdapterFace, SortClickFace {
    /**
     * Replaced by the first page of a refresh and appended to by later pages; each goods adapter
     * is given this same list.
     */
    var goodsList: ArrayList<GoodsInfoBean> = ArrayList()
    private var page = 1
    private val model: IndexItemModel = IndexItemModel()
    var adapter: GoodItemAdapter? = null// gv adapter
    var adapterH: GoodsItemAdapterH? = null// 列表adapter
    private var stickAdapter: StickOrderAdapter? = null// 排序适配器
    /**
     * 2 means the two-column grid and 1 the single-column list; changeLayout toggles between the
     * two.
     */
    private var spanCount = 2// 列表展示列数
    /**
     * Sent with every page request, so a new order takes effect only through a refresh.
     */
    private var order = GoodsListSortStatus.DEFAULT.order// 排序类型
    private var sortList: ArrayList<ScreenItemBean> = ArrayList()// 排序列表
    private var sortAdapter: SortAdapter? = null// 排序列表适配器
    private var popupWindow: BasePopWindow? = null// 弹出的排序列表pw
    /**
     * Cleared after the first setup so later init calls do not add the adapters a second time.
     */
    private var isInit = true

    fun isScroll(): Boolean {
        return isScroll
    }

    fun setScroll(scroll: Boolean) {
        this.isScroll = scroll
    }

    /**
     * Set by orderChange and cleared once a later page arrives; other code reads it through
     * isScroll().
     */
    private var isScroll: Boolean = false

    /**
     * The first call with an empty list loads the sort options, builds the adapters and requests
     * page 1. Any later call only tells the view that loading has finished and keeps the current
     * data.
     */
    fun init() {
        if (goodsList.size == 0 && isInit) {
            getListSort()
            getAdapter()
            refresh(true)
            isInit = false
        } else mView.loadFinishData(true)
    }

    override fun scroll() {
        mView.scroll()
        mView.refreshAnimation()
    }

    /**
     * The header adapters are added first so that the goods grid sits below the ads and the sort
     * bar. The grid has two columns with 18 px gaps and 18 px padding on the left, right and top.
     */
    private fun spanCountLayout(spanCount: Int) {
        this.spanCount = spanCount
        addAdapter()
        val gridHelper2 = GridLayoutHelper(2)
        gridHelper2.setGap(18)
        gridHelper2.setAutoExpand(false)
        gridHelper2.setPaddingLeft(18)
        gridHelper2.setPaddingRight(18)
        gridHelper2.setPaddingTop(18)
        gridHelper2.setBgColor(context!!.resources.getColor(R.color.split))
        adapter = GoodItemAdapter(goodsList, context!!, gridHelper2)
        mView.addAdapter(adapter!!)
    }

    override fun orderChange(order: Int, isScroll: Boolean) {
        this.order = order
        this.isScroll = isScroll
        refresh(true)
    }

    /**
     * Swaps only the goods adapter, and asks the view to remove the old one before adding the new
     * one. The new span count is passed to the sort bar so that it knows which layout is showing.
     */
    override fun changeLayout() {
        if (spanCount == 2) {
            adapterH = GoodsItemAdapterH(context!!)
            adapterH?.update(goodsList)
            mView.removeAdapter()
            mView.addAdapter(adapterH!!)
            spanCount = 1
            stickAdapter?.spanCount(spanCount)
        } else {
            val gridHelper2 = GridLayoutHelper(2)
            gridHelper2.setGap(18)
            gridHelper2.setAutoExpand(false)
            gridHelper2.setPaddingLeft(18)
            gridHelper2.setPaddingRight(18)
            gridHelper2.setPaddingTop(18)
            gridHelper2.setBgColor(context!!.resources.getColor(R.color.split))
            adapter = GoodItemAdapter(goodsList, context!!, gridHelper2)
            mView.removeAdapter()
            mView.addAdapter(adapter!!)
            spanCount = 2
            stickAdapter?.spanCount(spanCount)
        }
    }

    /**
     * Without a context no adapter is built, and later page results reach no goods adapter.
     */
    private fun getAdapter() {
        if (context == null) return
        spanCountLayout(spanCount)
    }

    /**
     * Each header is added only for type "0". Ads are looked up by cid as a string key: for
     * example, cid 12 reads key "12", and a missing or empty list adds nothing. The sticky sort
     * bar also needs cid to be 0 or more.
     */
    fun addAdapter() {
        //顶部广告
        if (CommonDataManager.adBean != null && (CommonDataManager.adBean?.catProjectorAd != null && CommonDataManager.adBean!!.catProjectorAd.size != 0) && type == "0") {
            val adBean = CommonDataManager.adBean!!
            val list = adBean.catProjectorAd.get(cid.toString())
            if (list!=null&&list.size > 0) {
                val layoutHelper = SingleLayoutHelper()
                mView.addAdapter(BannerAdapter(layoutHelper, list, DisplayUtils.dp2px(context, 110f), context!!))
            }
        }
        //广告
        if (CommonDataManager.adBean != null && (CommonDataManager.adBean?.catTopAd != null && CommonDataManager.adBean!!.catTopAd.size != 0) && type == "0") {
            val adBean = CommonDataManager.adBean!!
            val list = adBean.catTopAd.get(cid.toString())
            if (list!=null&&list.size > 0) {
                // Five columns with 10 dp padding above and below and a 5 dp vertical gap, so the
                // icons sit in rows of five.
                val layoutHelper = GridLayoutHelper(5)
                layoutHelper.setAutoExpand(false)
                layoutHelper.setPaddingTop(DisplayUtils.dp2px(context!!, 10f)) //四边，内边距
                layoutHelper.setPaddingBottom(DisplayUtils.dp2px(context!!, 10f))
                layoutHelper.setVGap(DisplayUtils.dp2px(context!!, 5f))
                layoutHelper.setBgColor(Color.parseColor("#ffffff"))
                layoutHelper.setMarginBottom(DisplayUtils.dp2px(context!!, 4f))
                mView.addAdapter(DrawableTopRecycleAdapter(list, DisplayUtils.dp2px(context, 45f), layoutHelper, context!!))
            }
        }
        if (type=="0"&&cid>=0) {
            stickAdapter = StickOrderAdapter(context!!, StickyLayoutHelper(true), this)
            mView.addAdapter(stickAdapter!!)
        }
    }

    fun refresh(isRefresh: Boolean) {
        // A refresh restarts at page 1; otherwise the next page is requested, e.g. 1, 2, 3, and a
        // failed one is given back.
        if (isRefresh) page = 1
        else page++

        model.getGoodsListData(page, cid, order, type).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
            override fun onNext(data: PageBean<GoodsInfoBean>) {
                super.onNext(data)
                // An empty page goes to loadDataError and leaves goodsList and the adapters
                // unchanged.
                if (data.list.size > 0) {
                    if (isRefresh) this@IndexItemPresenter.goodsList = data.list
                    else {
                        setScroll(false)
                        this@IndexItemPresenter.goodsList.addAll(data.list)
                    }
                    // The grid adapter gets the whole list and the number of newly added items;
                    // the list adapter gets the whole list only.
                    adapter?.update(this@IndexItemPresenter.goodsList, data.list.size)
                    adapterH?.update(this@IndexItemPresenter.goodsList)
                    mView.loadFinishData(isRefresh)
                } else {
                    mView.loadDataError()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (!isRefresh) page--
                mView.loadFinishData(isRefresh)
            }
        })
    }

    /**
     * 获取商品排序
     */
    private fun getListSort() {
        // Stores the options in CommonDataManager.listSort, where showSortPop reads them later;
        // the result is not kept in this presenter.
        model.listOrder().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<ArrayList<ScreenItemBean>>(this, compositeDisposable) {
            override fun onNext(data: ArrayList<ScreenItemBean>) {
                super.onNext(data)
                CommonDataManager.listSort = data
            }
        })
    }

    /**
     * Shows the popup below the given layout. The list inside it is filled from the sort options
     * that getListSort saved.
     */
    override fun showSortPop(ll: LinearLayout) {
        if (context == null) return
        val inflater = LayoutInflater.from(context)
        val view = popupWindow?.contentView ?: inflater.inflate(R.layout.pop_sort_window, null)
        // The popup is created once and reused, with its view, on later calls.
        if (popupWindow == null) {
            popupWindow = BasePopWindow(context!!)
            popupWindow?.contentView = view
            popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        popupWindow?.setBackgroundDrawable(context?.resources?.getDrawable(R.color.trans80))
        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = true
        popupWindow?.showAsDropDown(ll)
        val sortListRV = view.findViewById<RecyclerView>(R.id.sortList)
        sortList = CommonDataManager.listSort
        // If no options have been loaded yet, the popup still shows, but it has no list and no
        // dismiss or click listeners are set.
        if (sortList.size == 0) return
        // The adapter is bound once, to the list from the first call, and later calls reuse it.
        if (sortAdapter == null) {
            sortAdapter = SortAdapter(context!!, sortList, this)
            sortListRV.layoutManager = LinearLayoutManager(context)
            sortListRV.adapter = sortAdapter
        }
        popupWindow?.setOnDismissListener { closeSortPop() }
        // A tap on the popup's root view closes it, and its dismiss listener then closes the sort
        // bar's state too.
        view.setOnClickListener { popupWindow?.dismiss() }
    }

    override fun dissmissSortPop() {
        if (popupWindow != null && popupWindow!!.isShowing)
            popupWindow!!.dismiss()
    }

    /**
     * data carries the order code as decimal text, so "3" becomes order 3, while empty data keeps
     * the current order. Only the row at pos is marked active, and the sort bar takes the chosen
     * title.
     */
    override fun getClickSortListener(title: String, data: String, pos: Int) {
        if (!TextUtils.isEmpty(data)) order = data.toInt()
        dissmissSortPop()
        stickAdapter?.closeSortPop()
        scroll()
        if (sortList.size != 0) {
            for (i in 0 until sortList.size) {
                sortList[i].isActive = i == pos
            }
            sortAdapter?.update(sortList)
        }
        stickAdapter?.setSortTitle(title)
        // Reloads page 1 with the chosen order.
        orderChange(order)
    }

    override fun closeSortPop() {
        stickAdapter?.closeSortPop()
    }
}
