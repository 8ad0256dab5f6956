/*
 * Builds the category tab row and the hot-search grid for the category screen, then routes
 * searches. getCatListData fetches a map from category id strings to hot-search lists and caches
 * it in mapData. initCatList turns CommonDataManager.catList into SearchTabViews and creates the
 * grid adapter from the "1" entry. updateData swaps the grid content when a tab is clicked. The
 * jump methods open the search route through ARouter, and hotList always holds the list the grid
 * currently shows, so grid positions index into it.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.bean.HotSearchBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.MainCatContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MainCatModel
import com.ixsato.youxuanvip.ui.customview.SearchTabView
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.ArrayList
import java.util.HashMap

class MainCatPresenter(private var mView: MainCatContract.MainCatViewI, private var context: Context?)
    : BasePresenter<MainCatContract.MainCatViewI>(), MainCatContract.MainCatPresenterI {

    private var adapter: DrawableTopAdapter? = null
    private var catList = ArrayList<CatBean>()
    private val model = MainCatModel()
    private var hotListMap = HashMap<String, ArrayList<HotSearchBean>>()
    private var hotList = ArrayList<HotSearchBean>()
    private var mapData = HashMap<String, ArrayList<HotSearchBean>>()


    fun getCatListData() {
        // Only an empty cache triggers a request, so an empty response causes a refetch on the
        // next call.
        if (mapData.size == 0) {
            model.catList()
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<HashMap<String, ArrayList<HotSearchBean>>>(this, compositeDisposable) {
                        override fun onNext(data: HashMap<String, ArrayList<HotSearchBean>>) {
                            super.onNext(data)
                            mapData = data
                            initCatList(data)
                        }
                    })
        } else {
            initCatList(mapData)
        }
    }

    private fun initCatList(data: HashMap<String, ArrayList<HotSearchBean>>) {
        // Without a context nothing happens, not even storing the map.
        if (context != null) {
            hotListMap = data
            CommonDataManager.catList?.let {
                catList = it
                if (catList.size > 0) {
                    for (i in 0 until catList.size) {
                        val tab = catList[i]
                        // Category 1 starts selected, which matches the grid being filled from key
                        // "1" below.
                        if (tab.cid == 1) {
                            tab.isChoosed = true
                        }
                        val tabView = SearchTabView(context!!, tab)
                        // The cid is kept as the view tag and read back on click, so the view
                        // receives the cid together with the whole category list.
                        tabView.tag = tab.cid
                        tabView.setOnClickListener {
                            mView.tabClick(tabView.tag as Int, catList)
                        }
                        // Tabs with a cid of 0 or below are built but never added to the view.
                        if (tab.cid > 0) {
                            mView.addView(tabView)
                        }
                    }
                }
            }

            if (catList.size > 1) {
                hotListMap["1"]?.let {
                    // The adapter is created only once; later calls leave the existing grid
                    // content as it is.
                    if (adapter == null) {
                        hotList = it
                        adapter = DrawableTopAdapter(context!!,
                                ArrayList(hotList.map { it.img }),
                                ArrayList(hotList.map { it.title }),
                                null, true, 45f)
                        mView.setAdapter(adapter!!)
                    }
                }
            }
        }
    }

    fun updateData(tag: Int) {
        // The tag is a cid but is bounded by list size. For example, with 5 categories, tags 0 to
        // 4 show the grid and 5 or more hide it, as does a category without hot words.
        if (tag <= catList.size - 1 && hotListMap.containsKey(tag.toString())) {
            // hotList is replaced so that jumpSearchDetail positions refer to the items now on
            // screen.
            hotList = hotListMap[tag.toString()]!!
            // If no adapter was created yet, only the grid's visibility changes.
            adapter?.run {
                update(ArrayList(hotList.map { it.img }), ArrayList(hotList.map { it.title }))
            }
            mView.setGridItemVisible(View.VISIBLE)
        } else {
            mView.setGridItemVisible(View.GONE)
        }
    }

    fun jumpSearch() {
        ARouter.getInstance().build("/youxuanvip/search")
                .navigation()
    }
    fun jumpSearchDetail(position: Int) {
        // The position must be valid for the current hotList; the item's data field, not its
        // title, is sent as the search keyword.
        val hotSearchBean = hotList[position]
        ARouter.getInstance()
                .build("/youxuanvip/search")
                .withString("type", "search")
                .withString("keyword", hotSearchBean.data)
                .navigation()
    }
}
