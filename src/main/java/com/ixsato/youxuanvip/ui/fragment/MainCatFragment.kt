/*
 * Category page whose presenter fills it: it adds SearchTabView tabs to llMenu through addView,
 * supplies the grid adapter through setAdapter and toggles the grid's visibility. Category data is
 * requested only while the page is visible to the user: both setUserVisibleHint and
 * initRequestData check isVisibleToUser. tabClick moves the selection between tabs, keeping the
 * isChoosed flags in catList and the tab views in step. It then tells the presenter which index to
 * show.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.view.View

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.contract.MainCatContract
import com.ixsato.youxuanvip.presenter.MainCatPresenter
import com.ixsato.youxuanvip.ui.customview.SearchTabView
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_main_cat.*

class MainCatFragment :BaseBarFragment(),MainCatContract.MainCatViewI, RxView.Action1{

    // Nullable so that callbacks arriving before initialize can skip it, but createPresenter uses
    // !! and throws if initialize has not run.
    private var mPresent: MainCatPresenter? = null

    // Index in catList of the selected entry, so the first tab, child 0, starts selected.
    private var lastPosition = 1

    // Records the latest hint so initRequestData can decide whether to load.
    private var isVisibleToUser = false

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.them_ff3751, false)
        return this@MainCatFragment.layoutInflater.inflate(R.layout.fragment_main_cat, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is stored even when mPresent is still null.
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser){
            mPresent?.getCatListData()
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        if (isVisibleToUser){
            mPresent?.getCatListData()
        }
    }

    override fun initialize() {
        mPresent = MainCatPresenter(this, context)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llSearch)
    }

    override fun addView(view: SearchTabView) {
        // The synthetic llMenu is null before the view exists, in which case the tab is dropped.
        llMenu?.addView(view)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.llSearch) {
            mPresent?.jumpSearch()
        }
    }

    override fun tabClick(index: Int, catList: ArrayList<CatBean>) {
        // Tapping the already selected tab does nothing.
        if (index == lastPosition)return
        // menu children sit one position before their entry in catList
        val catBeanNow = catList[index]
        catBeanNow.isChoosed = true
        val viewFocus = llMenu.getChildAt(index-1) as SearchTabView
        viewFocus.change(catBeanNow)
        val viewChange = llMenu.getChildAt(lastPosition-1) as SearchTabView
        val catBeanLast = catList[lastPosition]
        catBeanLast.isChoosed = false
        viewChange.change(catBeanLast)
        mPresent?.updateData(index)
        // Example: with lastPosition 1, tapping index 3 marks catList[3] and child 2, unmarks
        // catList[1] and child 0, then stores 3.
        lastPosition = index
    }

    override fun setAdapter(adapter: DrawableTopAdapter) {
        if (gvItem != null) {
            gvItem.adapter = adapter
            // A tapped grid item's position is passed to jumpSearchDetail.
            RxView.setOnItemClickListeners(object : RxView.OnItemClickFace {
                override fun onItemClick(integer: Int) {
                    mPresent?.jumpSearchDetail(integer)
                }
            }, gvItem)
        }
    }

    override fun setGridItemVisible(visible: Int) {
        // Takes a View visibility constant such as View.GONE, and is skipped when the grid view
        // does not exist.
        gvItem?.visibility=visible
    }

    companion object {
        fun newInstance(): MainCatFragment {
            return MainCatFragment()
        }
    }

}
