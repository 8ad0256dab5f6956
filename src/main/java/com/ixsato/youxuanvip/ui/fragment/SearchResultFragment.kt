/*
 * Shows the goods list for one search keyword and goods tab, and turns taps on the header, sort
 * bar and popups into calls on a SearchResultPresenter. The keyword and tab arrive in a Bundle
 * through onEnter or onBackWithData. initialize builds the presenter from them, so it has to run
 * before createPresenter, whose non-null assertion would otherwise throw. Results come back
 * through the SearchResultViewI callbacks (addAdapter, loadFinishData, loadDataError, noMoreData,
 * getAd, sortTitle, share). The shared isRefresh flag decides whether a finished or failed load
 * counts as a page-1 reload or as an appended page, and three boolean toggles record whether the
 * message, sort and screen popups are closed.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.AdItemBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.bean.enums.GoodsListSortStatus
import com.ixsato.youxuanvip.bean.enums.GoodsType
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.SearchResultContract
import com.ixsato.youxuanvip.dialog.MsgPopWindow
import com.ixsato.youxuanvip.dialog.ShareDialog
import com.ixsato.youxuanvip.presenter.SearchResultPresenter
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.KeyBoardUtils
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_search_result.*

class SearchResultFragment : BaseBarFragment(), SearchResultContract.SearchResultViewI, RxView.Action1,
    AdapterView.OnItemClickListener {

    // Assigned in initialize, not at construction, so any use of it before initialize sees null.
    private var mPresenter: SearchResultPresenter? = null
    // Created on the first showPopWindow call and reused after that.
    private var popWindow: MsgPopWindow? = null
    private var shareDialog: ShareDialog? = null

    // Search text and goods tab from the incoming Bundle; both are passed to the presenter when it
    // is created and again when onBackWithData reloads.
    private var keyword = ""
    private var isRefresh = true
    // These toggles are true while their popup is closed, so the next tap on llMsg, llSortOrder or
    // llSx opens it and flips the flag to false.
    private var isOpen = true
    private var isScreen = true
    private var spanCount = 1      //1为一行一列，2为两列
    private var isSort = true
    private var tabs = GoodsType.TB.type

    // Current order codes for the price and sales columns; each is kept separately and is not
    // reset when another column is chosen.
    private var priceSort = GoodsListSortStatus.DEFAULT.order
    private var sale = GoodsListSortStatus.DEFAULT.order

    // Set to false in onDestroyView so that share does nothing once the view is gone.
    private var isRun = true


    // A null data leaves the defaults: an empty keyword and the TB tab.
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.run {
            keyword = (data as Bundle).getString("keyword", "")
            tabs = data.getInt("tabs", GoodsType.TB.type)
        }

    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {

        setBarViewBGColor(R.color.sp_f3, true)
        return layoutInflater.inflate(R.layout.fragment_search_result, null)
    }

    // Binds the presenter created in initialize and starts the first load using its default
    // conditions.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)

        mPresenter?.conditionChange()
    }

    // When a keyword was passed in, the field shows it but is not focusable and the keyboard is
    // closed, so tapping it reaches onClick and opens SearchFragment instead of editing in place.
    override fun initialize() {
        if (!TextUtils.isEmpty(keyword)) {
            edSearch.setText(keyword)
            edSearch.isFocusable = false
            if (getActivity() != null) {
                KeyBoardUtils.closeKeyboard(activity!!)
            }
        }

        mPresenter = SearchResultPresenter(this, context, keyword, tabs)

        searchList.setRefreshLayoutBackground(R.color.sp_f3)
    }

    // Runs on return from another fragment, typically SearchFragment with a new keyword, and
    // reloads from page 1 with the new keyword and tab.
    override fun onBackWithData(data: Any?) {
        super.onBackWithData(data)
        data?.run {
            keyword = (data as Bundle).getString("keyword", "")
            tabs = data.getInt("tabs", GoodsType.TB.type)
            if (!TextUtils.isEmpty(keyword)) {
                edSearch.setText(keyword)
                edSearch.isFocusable = false
                if (getActivity() != null) {
                    KeyBoardUtils.closeKeyboard(activity!!)
                }
            }
            // Also marks the reload as a refresh, so that a load error is handled as a failed one.
            refreshAnimation()
            // Passes the new keyword and tab explicitly, because the presenter was built with the
            // old ones.
            mPresenter?.conditionChange(keyword, tabs = tabs)
        }

    }

    // Every listed view sends its clicks to onClick through RxView.Action1.
    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(
            this,
            back,
            edSearch,
            llMsg,
            llSortOrder,
            llSale,
            llPrice,
            llChoice,
            llSx,
            ivTop,
            ivFootprint,
            ivAd
        )

        // Pull-to-refresh reloads from page 1 with the presenter's current conditions.
        searchList?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.conditionChange()
        }
        // Load-more clears isRefresh first, so a failure on this request is handled as the end of
        // the list rather than as an empty result.
        searchList?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.conditionChange(isRefresh = isRefresh)
        }

    }

    override fun onClick(view: View) {
        when (view) {
            back -> {
                if (getActivity() == null) {
                    return
                }
                (activity as XActivity).onBackPressed()
            }
            // Passes the current field text on to SearchFragment and closes every popup before
            // pushing it.
            edSearch -> {
                var bundle = Bundle()
                bundle.putString("keyword", edSearch.text.toString())
                closeAllPop()
                (activity as? SearchActivity)?.pushFragmentToBackStack(SearchFragment::class.java, bundle)
            }
            llMsg -> {
                isOpen = if (isOpen) {
                    showPopWindow()
                    false
                } else {
                    dismissPop()
                    true
                }

            }
            // Only the sort popup toggles here; the screen popup is closed first so the two are
            // never open together.
            llSortOrder -> {
                closeScreenPop()
                choiceCondition(tvSortOrder, tvSale, tvPrice, tvSx, 1)
                isSort = if (isSort) {
                    mPresenter?.showSortPop(llSortOrder)
                    ivSortOrder?.setImageResource(R.mipmap.icon_sort_open)
                    false
                } else {
                    mPresenter?.dismissionSortPop()
                    ivSortOrder?.setImageResource(R.mipmap.icon_sort_close)
                    true
                }
            }
            // Sales and price taps close both popups and then reload through choiceCondition,
            // which cycles that column's order.
            llSale -> {
                closeSortPop()
                closeScreenPop()
                choiceCondition(tvSale, tvSortOrder, tvPrice, tvSx, 2)
            }
            llPrice -> {
                closeSortPop()
                closeScreenPop()
                choiceCondition(tvPrice, tvSale, tvSortOrder, tvSx, 3)
            }
            llChoice -> {
                closeSortPop()
                closeScreenPop()
                // The presenter receives the count as it was before the toggle: from 1, the first
                // tap passes 1, shows icon_search_dp and sets spanCount to 2, and the next tap
                // passes 2 and sets it back to 1.
                when (spanCount) {
                    1 -> {
                        ivRows?.setImageResource(R.mipmap.icon_search_dp)
                        mPresenter?.changeSpanCount(spanCount)
                        spanCount = 2
                    }
                    else -> {
                        ivRows?.setImageResource(R.mipmap.icon_search_sp)
                        mPresenter?.changeSpanCount(spanCount)
                        spanCount = 1
                    }
                }

            }
            // Highlights the screen label, then opens the screen popup or closes it again,
            // depending on isScreen.
            llSx -> {
                closeSortPop()
                choiceCondition(tvSx, tvPrice, tvSale, tvSortOrder, 4)
                isScreen = if (isScreen) {
                    ivScreen?.setImageResource(R.mipmap.icon_search_screen_red)
                    mPresenter?.showScrennPop(llSx)
                    false
                } else {
                    ivScreen?.setImageResource(R.mipmap.icon_search_sx)
                    mPresenter?.dissmissScreenPop()
                    true
                }
            }
            ivTop -> {
                searchList?.scrollToPosition(0)
            }
            ivFootprint -> {
                AppRoute.jumpToMineExtend("history")
            }
            // Does nothing until getAd has stored an ad.
            ivAd -> {
                adBean ?: return
                AppRoute.adJump(adBean!!)
            }
        }
    }

    private var adBean: AdItemBean? = null

    // Keeps the ad so that a tap on ivAd can route to it, and loads its image into ivAd.
    override fun getAd(ad: AdItemBean) {
        adBean = ad
        ImageViewBind.setImage(context, ivAd, ad.img, null, "fitCenter")
    }

    // Deletes the list's current adapter before adding the new one, so the list holds the new
    // adapter rather than adding it alongside the old.
    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        searchList?.deleteAdapter()
        searchList?.addAdapter(adapter)
    }

    override fun refreshAnimation() {
        searchList?.showRefreshAniamtion()
        // Each reload from page 1 shows this first, so its error is handled as a failed refresh.
        isRefresh = true
    }

    // After a page-1 load the empty view is hidden and the list jumps back to the top; an appended
    // page leaves the scroll position alone.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        searchList?.loadFinish(isRefresh)
        if (isRefresh){
            noData(false)
            searchList?.scrollToPosition(0)
        }
    }

    // Uses the fragment's isRefresh field: a failed load-more ends paging, while a failed refresh
    // replaces the list with the empty view.
    override fun loadDataError() {
        super.loadDataError()
        searchList?.loadFinish(isRefresh)
        if (!isRefresh) noMoreData()
        else noData(true)
    }

    override fun noMoreData() {
        super.noMoreData()
        searchList?.setUnLoadMore(true)
    }

    // The popup's item clicks come back to this fragment's onItemClick, because the fragment is
    // passed in as the listener.
    private fun showPopWindow() {
        context?.run {
            if (popWindow == null) {
                popWindow = MsgPopWindow(
                    context!!,
                    Constants.ResId.msgPopImg,
                    Constants.TEXT.msgPopText, this@SearchResultFragment
                )
            }

            popWindow?.run {
                showAsDropDown(ivMsg)
            }
        }
    }

    // Every branch dismisses the message popup first, which also resets isOpen so the next llMsg
    // tap opens it again.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (position) {
            0 -> {
                dismissPop()
                AppRoute.jumpMsg()
            }

            // Before the activity finishes, a local broadcast with this action goes out and the
            // presenter's jumpIndex is called.
            1 -> {
                dismissPop()
                //发送广播给主页
                val intent = Intent("com.ixsato.android.MAIN_INDEX")
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
                mPresenter?.jumpIndex()
                activity?.finish()
            }

            2 -> {
                dismissPop()
                if (getActivity() == null) {
                    return
                }
                (activity as XActivity).onBackPressed()
            }

            // Hands the current keyword and tab to the presenter's searchUrl.
            3 -> {
                dismissPop()
                mPresenter?.searchUrl(keyword, tabs)
            }
            4 -> {
                dismissPop()
                AppRoute.jumpToMineExtend("history")
            }
        }
    }

    // Resets isOpen even when the popup was never created, so the toggle in onClick starts from
    // closed.
    private fun dismissPop() {
        popWindow?.run {
            if (isShowing) popWindow?.dismiss()
        }
        isOpen = true
    }

    // Closes all popups with the view, and clears isRun so that a later share callback returns
    // early.
    override fun onDestroyView() {
        super.onDestroyView()
        closeAllPop()
        isRun = false
    }

    /**
     * 选择条件
     *
     */
    private fun choiceCondition(selected: TextView, unselected1: TextView, unselected2: TextView, unselected3: TextView, type: Int) {
        // Type 1 is the sort column, 2 sales, 3 price and 4 screen. Only types 2 and 3 change an
        // order and reload; types 1 and 4 only update colours and icons.
        when (type) {
            1 -> {
                selected.setTextColor(context!!.resources.getColor(R.color.them_ff2346))
                ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)
            }
            2 -> {
                selected.setTextColor(context!!.resources.getColor(R.color.them_ff2346))
                ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)
                // Cycle for sales: DEFAULT becomes XIAOLIANG_UP with the up icon, UP becomes DOWN
                // with the down icon, DOWN goes back to UP; any other code is kept unchanged.
                sale = when (sale) {
                    GoodsListSortStatus.XIAOLIANG_UP.order -> {
                        ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                        GoodsListSortStatus.XIAOLIANG_DOWN.order
                    }
                    GoodsListSortStatus.DEFAULT.order, GoodsListSortStatus.XIAOLIANG_DOWN.order -> {
                        ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                        GoodsListSortStatus.XIAOLIANG_UP.order
                    }
                    else -> sale
                }
                // Called before screen so isRefresh is true and the reload is treated as a page-1
                // load.
                refreshAnimation()
                mPresenter?.screen(sale)
            }
            3 -> {
                selected.setTextColor(context!!.resources.getColor(R.color.them_ff2346))
                ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)
                // Price follows the same cycle as sales: DEFAULT or PRICE_DOWN becomes PRICE_UP,
                // and PRICE_UP becomes PRICE_DOWN.
                priceSort = when (priceSort) {
                    GoodsListSortStatus.PRICE_UP.order -> {
                        ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                        GoodsListSortStatus.PRICE_DOWN.order
                    }
                    GoodsListSortStatus.DEFAULT.order, GoodsListSortStatus.PRICE_DOWN.order -> {
                        ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                        GoodsListSortStatus.PRICE_UP.order
                    }

                    else -> priceSort
                }
                refreshAnimation()
                mPresenter?.screen(priceSort)
            }
            // Resets the price and sales icons only; the screen icon is set by the llSx toggle in
            // onClick.
            4 -> {
                selected.setTextColor(context!!.resources.getColor(R.color.them_ff2346))
                ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
            }
        }
        // The three unselected labels always go back to the normal text colour,
        // whatever the type.
        unselected1.setTextColor(context!!.resources.getColor(R.color.text_2a))
        unselected2.setTextColor(context!!.resources.getColor(R.color.text_2a))
        unselected3.setTextColor(context!!.resources.getColor(R.color.text_2a))

    }

    // Returns without showing anything after onDestroyView, or when the fragment has no context or
    // activity, because the dialog needs both.
    override fun share(data: ShareBean) {
        if(!isRun){
            return
        }
        if (getContext() == null) {
            return
        }
        if (getActivity() == null) {
            return
        }
        if (shareDialog == null) {
            shareDialog =
                ShareDialog(context!!, null, activity!!, true)
        }
        shareDialog?.run {
            showNoPic(data)
        }
    }

    // Puts the sort toggle back to closed and resets its arrow icon, so the next llSortOrder tap
    // opens the popup.
    override fun closeSortPopState() {
        isSort = true
        ivSortOrder?.setImageResource(R.mipmap.icon_sort_close)
    }

    // Puts the screen toggle back to closed and resets its icon, so the next llSx tap opens the
    // popup.
    override fun closeScreenPopState() {
        isScreen = true
        ivScreen?.setImageResource(R.mipmap.icon_search_sx)
    }

    // The empty view and the list are shown exclusively: true shows llNoData and hides the list,
    // false does the reverse.
    private fun noData(isNoData: Boolean) {
        if (isNoData) {
            llNoData?.visibility = View.VISIBLE
            searchList?.visibility = View.GONE
        } else {
            llNoData?.visibility = View.GONE
            searchList?.visibility = View.VISIBLE
        }
    }

    // Dismisses through the presenter and resets the local toggle and icon at once.
    fun closeSortPop() {
        mPresenter?.dismissionSortPop()
        closeSortPopState()
    }

    fun closeScreenPop() {
        mPresenter?.dissmissScreenPop()
        closeScreenPopState()
    }

    override fun sortTitle(title: String) {
        tvSortOrder?.text = "" + title
    }

    // Unlike closeSortPop and closeScreenPop, this calls only the presenter's dismiss methods and
    // does not itself reset isSort, isScreen or their icons.
    fun closeAllPop() {
        //关闭所有的pop
        dismissPop()
        mPresenter?.dismissionSortPop()
        mPresenter?.dissmissScreenPop()
    }
}
