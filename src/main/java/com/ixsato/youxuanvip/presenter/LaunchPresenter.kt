/*
 * Fetches the launch-screen ad and tells the view whether it is available. A successful response
 * is cached in CommonDataManager before adResult(true) is called, so the view can read the ad at
 * once. Any error calls adResult(false), so the view gets an answer whichever way the request
 * ends.
 */
package com.ixsato.youxuanvip.presenter

import com.ixsato.youxuanvip.bean.AdBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.LaunchContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.LaunchModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class LaunchPresenter(private var mView: LaunchContract.LaunchViewI): BasePresenter<LaunchContract.LaunchViewI>(),
        LaunchContract.LaunchPresenterI {
    private val model = LaunchModel()
    fun getAd() {
        model.getAdData()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<AdBean>(this,compositeDisposable){
                    override fun onNext(data: AdBean) {
                        super.onNext(data)
                        CommonDataManager.adBean = data
                        mView.adResult(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.adResult(false)
                    }
                })
    }
}
