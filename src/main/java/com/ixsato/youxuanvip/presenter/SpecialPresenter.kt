/*
 * Loads the category tabs for a special screen once, then supplies the tab navigator and the page
 * adapter built from them. getTabData requests the categories only while catList is empty. It
 * replaces catList with the response and then asks the view to initPage, which is the point after
 * which the navigator and pager adapter can see the categories.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v4.app.FragmentManager

import com.ixsato.youxuanvip.adapter.SpecialPagerAdapter
import com.ixsato.youxuanvip.adapter.SpecialTabAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.contract.SpecialContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.SpecialModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SpecialPresenter(private val mView: SpecialContract.SpecialViewI) : BasePresenter<SpecialContract.SpecialViewI>(),SpecialContract.SpecialPresenterI {

    /**
     * This list is replaced, not filled, when data arrives. A navigator or pager adapter built
     * before the view's initPage call was given the old empty list.
     */
    private var catList = ArrayList<CatBean>()

    private var model = SpecialModel()

    fun getCommNavigator(context: Context?): CommonNavigator {
        val adapter = SpecialTabAdapter(catList,mView)
        val commNavigator = CommonNavigator(context)
        commNavigator.scrollPivotX = 0.65f
        commNavigator.adapter = adapter
        return commNavigator
    }
    fun getPagerAdapter(fr : FragmentManager,type : String) : SpecialPagerAdapter {
        return SpecialPagerAdapter(fr,catList,type)
    }

    fun getTabData(type: String){
        // Skips the request once categories are loaded, so repeated calls do not refetch. An empty
        // response leaves the list empty, so the next call tries again.
        if (catList.size == 0) {
            model.getActivityCat(type)
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this, compositeDisposable){
                        override fun onNext(data: ArrayList<CatBean>) {
                            super.onNext(data)
                            catList = data
                            mView.initPage()
                        }
                    })
        }
    }
}
