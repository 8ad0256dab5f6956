/*
 * Loads the about-page data through MineModel and passes it to the view, and builds the icon grid
 * adapter from a list of PicBean items. getAbout is the only network path: on success the view
 * gets setAboutData, and on failure it gets loadDataError.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context

import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.AboutBean
import com.ixsato.youxuanvip.bean.PicBean
import com.ixsato.youxuanvip.contract.AboutContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class AboutPresenter(private var context: Context?,private var mView: AboutContract.AboutViewI) :
       BasePresenter<AboutContract.AboutViewI>(),AboutContract.AboutPresenterI{

    private var model : MineModel = MineModel()

    private lateinit var adapter: DrawableTopAdapter
    fun getAbout() {
        model.about().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<AboutBean>(this,compositeDisposable){
                    override fun onNext(data: AboutBean) {
                        super.onNext(data)
                        mView.setAboutData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }

    fun getAdapter(list:ArrayList<PicBean>):DrawableTopAdapter{
        // Splits the beans into two parallel lists, images and titles, so index i in each
        // describes the same item. An empty input list gives an empty adapter. Each call replaces
        // the adapter stored in the field.
        adapter = DrawableTopAdapter(context, ArrayList(list.map { it.img }),ArrayList(list.map { it.title}), ArrayList(), true, 32f)
        return adapter
    }
}
