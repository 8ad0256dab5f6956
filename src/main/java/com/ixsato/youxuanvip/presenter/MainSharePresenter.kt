/*
 * Loads the share tabs and turns them into a pager. Tab data from MainShareModel is cached in
 * tabList, and a CommonNavigator and a MainSharePagerAdapter built from it are handed to the view
 * through initPager. Later calls reuse the cached tabs without a request and also call loadFinish.
 * Clicks on tab titles are forwarded to the view by index.
 */
package com.ixsato.youxuanvip.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View

import com.ixsato.youxuanvip.adapter.MainSharePagerAdapter
import com.ixsato.youxuanvip.bean.ShareTabBean
import com.ixsato.youxuanvip.contract.MainShareContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MainShareModel
import com.ixsato.youxuanvip.ui.customview.ShareBar
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MainSharePresenter(var mView: MainShareContract.MainShareViewI, private var context: Context?, private var fr: FragmentManager) : BasePresenter<MainShareContract.MainShareViewI>(), MainShareContract.MainSharePresenterI {

    /**
     * 分享的选项卡数据
     */
    var tabList = ArrayList<ShareTabBean>()
    /**
     * 网络请求
     */
    @SuppressLint("CheckResult")
    private val model = MainShareModel()



    /**
     * 获取选项卡tab数据
     */
    @SuppressLint("CheckResult")
    fun getTabDataList() {
        // Without a context nothing is requested or built.
        if (context == null) {
            return
        }
        // An empty tabList means no tabs are cached, so they are fetched. A fetch that returns an
        // empty list leaves tabList empty, and the next call fetches again.
        if (tabList.size == 0) {
            model.getTabs()
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<ShareTabBean>>(this, compositeDisposable) {
                        override fun onNext(data: ArrayList<ShareTabBean>) {
                            super.onNext(data)
                            // The returned list replaces tabList, which the navigator adapter
                            // reads for its count and titles.
                            tabList = data
                            val commonNavigator = getCommonNavigator(context)
                            commonNavigator.setAdjustMode(true)
                            val adapter = MainSharePagerAdapter(fr, tabList)
                            mView.initPager(commonNavigator, adapter)
                        }
                    })
        } else {
            mView.loadFinish()
            val commonNavigator = getCommonNavigator(context)
            commonNavigator.setAdjustMode(true)
            val adapter = MainSharePagerAdapter(fr, tabList)
            mView.initPager(commonNavigator, adapter)

        }
    }


    /**
     * 获取 tab 选项卡
     * @return CommonNavigator
     */
    private fun getCommonNavigator(context: Context?): CommonNavigator {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // No indicator object is supplied, only title views.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }

            // The count is read from tabList each time the navigator asks, so it reflects whatever
            // list is held at that time.
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                // Each title is a ShareBar built from the title of the tab at pos, and a click on
                // it passes that pos to the view's tableClick.
                val shareBar = ShareBar(context, tabList[pos].title)
                shareBar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mView.tableClick(pos)
                    }

                })
                return shareBar
            }

        }
        return commonNavigator

    }
}
