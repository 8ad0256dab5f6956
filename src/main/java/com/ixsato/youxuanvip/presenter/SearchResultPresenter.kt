/*
 * Runs the results page for one keyword on one site: it pages goods from the search request, keeps
 * the chosen sort order and the price and discount filters, and shows the goods in one of two list
 * layouts. The sort options and filter groups load once at construction. The sort popup reads
 * sortList and the filter popup reads screenList. Their click callbacks change order, price or
 * discount and then call conditionChange, which restarts at page 1. goodsList is shared by both
 * layout adapters, so switching layout keeps the loaded goods. Only the newest search runs,
 * because starting a load disposes the one before.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.bean.ScreenBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.adapter.GoodsItemAdapterH
import com.ixsato.youxuanvip.adapter.SortAdapter
import com.ixsato.youxuanvip.bean.ClassifyBean
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.SearchResultContract
import com.ixsato.youxuanvip.dialog.BasePopWindow
import com.ixsato.youxuanvip.dialog.ScreenPopWindow
import com.ixsato.youxuanvip.face.SortClickFace
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import io.reactivex.disposables.Disposable

/**
 * Search results: the keyword's goods of one site, paged, in the chosen order, narrowed by the price and
 * discount filters, in one or two columns.
 */
class SearchResultPresenter(private val mView: SearchResultContract.SearchResultViewI, private val context: Context?,
                            private var keyword: String, private var tabs: Int)
    : BasePresenter<SearchResultContract.SearchResultViewI>(), SearchResultContract.SearchResultPresentI, SortClickFace {

    /**
     * The page of the last request, starting at 1; conditionChange resets it or steps it forward
     * before each request.
     */
    private var page = 1
    /**
     * The sort value sent with each search, taken from the data of the picked sort option; 0 until
     * one is picked.
     */
    private var order = 0
    /**
     * Empty means no price filter; otherwise it holds the value of the active price option, and
     * discount works the same way.
     */
    private var price = ""
    private var discount = ""
    private var goodsList = ArrayList<GoodsInfoBean>()
    /**
     * Only one of adapter and adapterH is set at a time, matching the layout in use.
     */
    private var adapter: GoodItemAdapter? = null
    private var adapterH: GoodsItemAdapterH? = null
    private var sortList = ArrayList<ScreenItemBean>()
    private var sortAdapter: SortAdapter? = null
    private var sortPop: BasePopWindow? = null
    private var screenList = ArrayList<ClassifyBean>()
    private var screenPop: ScreenPopWindow? = null
    /**
     * The running search, kept so that the next conditionChange can drop it.
     */
    private var searching: Disposable? = null

    init {
        // Shows the first left-lower search ad if the ad data has one.
        CommonDataManager.adBean?.searchLeftLowerAd?.firstOrNull()?.let { mView.getAd(it) }
        // 2 takes the else branch, so the page opens with one column.
        changeSpanCount(2)
        HttpConfig.apiFace.order().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ScreenItemBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<ScreenItemBean>) {
                        super.onNext(data)
                        // Only stored; the sort popup reads it the next time it is shown.
                        sortList = data
                    }
                })
        HttpConfig.apiFace.screen().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ScreenBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<ScreenBean>) {
                        super.onNext(data)
                        // Flattened into one list: a header row (viewType 0) for each group,
                        // followed by its options (viewType 1), each carrying the group type. For
                        // example, a price group with 2 options and a discount group with 1 give 5
                        // rows.
                        screenList = ArrayList()
                        data.forEach { group ->
                            screenList.add(ClassifyBean(group.title, type = group.type, viewType = 0))
                            group.list.forEach { screenList.add(ClassifyBean(it.title, it.data, group.type, viewType = 1)) }
                        }
                        // Updates the popup only if it already exists; otherwise showScrennPop
                        // builds it from screenList later.
                        screenPop?.update(screenList)
                    }
                })
    }

    /** Loads page 1 of [keyword] on site [tabs] (isRefresh) or the next page, with the current order and filters; a newer load drops the one under way. */
    fun conditionChange(keyword: String = this.keyword, isRefresh: Boolean = true, tabs: Int = this.tabs) {
        this.keyword = keyword
        this.tabs = tabs
        // A refresh starts over at page 1; otherwise the next page is loaded, for example page 3
        // after pages 1 and 2.
        if (isRefresh) page = 1 else page++
        searching?.dispose()
        // Order and filters come from the fields, so every caller that changed them only needs to
        // call conditionChange.
        HttpConfig.apiFace.search(page, keyword, order, tabs, price, discount).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Kept so that the next load can cancel this one.
                        searching = d
                    }

                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        // An empty page leaves the list and the view as they are, and no finish is
                        // reported.
                        if (data.list.isEmpty()) return
                        // A refresh replaces the list, and a next page is appended, so goods stay
                        // in page order.
                        if (isRefresh) goodsList = data.list else goodsList.addAll(data.list)
                        // The grid adapter also gets the number of goods in this page.
                        adapter?.update(goodsList, data.list.size)
                        adapterH?.update(goodsList)
                        mView.loadFinishData(isRefresh)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }

    override fun noMoreData() = mView.noMoreData()

    override fun loadErrorData() = mView.loadDataError()

    /** A new sort order, from page 1. */
    fun screen(order: Int) {
        // Keyword, site and filters stay as they are, and the defaults of conditionChange restart
        // at page 1.
        this.order = order
        conditionChange()
    }

    /** The layout shown so far: 1 (one column) turns to two columns, 2 back to one. */
    fun changeSpanCount(spanCount: Int) {
        val ctx = context ?: return
        if (spanCount == 1) {
            // A two-column grid with gaps and side and top padding of 18 on a split-coloured
            // background.
            val helper = GridLayoutHelper(2)
            helper.setGap(18)
            helper.setAutoExpand(false)
            helper.setPadding(18, 18, 18, 0)
            helper.setBgColor(ctx.resources.getColor(R.color.split))
            // Both adapters take the same goodsList, so switching layout shows the goods already
            // loaded.
            adapter = GoodItemAdapter(goodsList, ctx, helper)
            adapterH = null
            mView.addAdapter(adapter!!)
        } else {
            adapterH = GoodsItemAdapterH(ctx)
            adapterH?.update(goodsList)
            adapter = null
            mView.addAdapter(adapterH!!)
        }
    }

    fun showSortPop(ll: LinearLayout) {
        val ctx = context ?: return
        // The popup is built once and reused; later calls only refresh its list.
        if (sortPop == null) {
            val view = LayoutInflater.from(ctx).inflate(R.layout.pop_sort_window, null)
            sortAdapter = SortAdapter(ctx, sortList, this)
            view.findViewById<RecyclerView>(R.id.sortList).run {
                layoutManager = LinearLayoutManager(ctx)
                adapter = sortAdapter
            }
            // A tap on the popup's root view dismisses it.
            view.setOnClickListener { sortPop?.dismiss() }
            sortPop = BasePopWindow(ctx).apply {
                contentView = view
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                setBackgroundDrawable(ctx.resources.getDrawable(R.color.trans80))
                // Every dismissal, whether by tap or by code, tells the view through closeSortPop.
                setOnDismissListener { closeSortPop() }
            }
        }
        // sortList may have arrived or changed since the popup was built.
        sortAdapter?.update(sortList)
        sortPop?.showAsDropDown(ll)
    }

    fun dismissionSortPop() {
        if (sortPop?.isShowing == true) sortPop?.dismiss()
    }

    override fun getClickSortListener(title: String, data: String, pos: Int) {
        // Marks only the picked position as active.
        sortList.forEachIndexed { i, item -> item.isActive = i == pos }
        dismissionSortPop()
        mView.sortTitle(title)
        mView.refreshAnimation()
        // data is the sort value as text and must parse as an Int.
        screen(data.toInt())
    }

    override fun closeSortPop() = mView.closeSortPopState()

    fun showScrennPop(ll: LinearLayout) {
        val ctx = context ?: return
        // Built on first show from screenList as loaded so far; later loads reach it through
        // update.
        if (screenPop == null) screenPop = ScreenPopWindow(ctx, screenList, this)
        screenPop?.showAsDropDown(ll)
    }

    fun dissmissScreenPop() {
        if (screenPop?.isShowing == true) screenPop?.dismiss()
    }

    override fun closeScreenPopState() = mView.closeScreenPopState()

    /** Picks an option (one per group; a second tap drops it) and reloads with the chosen filters. */
    override fun getClickScreenListener(title: String, parentPosition: Int) {
        // parentPosition indexes the flat screenList, header rows included.
        val picked = screenList[parentPosition]
        val active = !picked.active
        // Clears the whole group, header row included, then sets the picked row to its toggled
        // value, so at most one option per group is active. For example, tapping the active option
        // leaves its group with none.
        screenList.filter { it.type == picked.type }.forEach { it.active = false }
        picked.active = active
        applyScreen()
    }

    override fun resetData() {
        screenList.forEach { it.active = false }
        applyScreen()
    }

    private fun applyScreen() {
        // The first active row of the price group gives the filter value, or an empty string when
        // none is active.
        price = screenList.firstOrNull { it.active && it.type == "price" }?.subTitle ?: ""
        discount = screenList.firstOrNull { it.active && it.type == "discount" }?.subTitle ?: ""
        screenPop?.update(screenList)
        mView.refreshAnimation()
        // Reloads page 1 with the new filters.
        conditionChange()
    }

    fun jumpIndex() {
        // Opens the main activity through ARouter.
        ARouter.getInstance().build(Constants.AppRouterUrl.mainActivity).navigation()
    }

    fun searchUrl(keyword: String, tabs: Int) {
        // The server's share content for this keyword and site goes straight to the view's share.
        HttpConfig.apiFace.searchUrl(keyword, tabs).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ShareBean>(this, compositeDisposable) {
                    override fun onNext(data: ShareBean) {
                        super.onNext(data)
                        mView.share(data)
                    }
                })
    }
}
