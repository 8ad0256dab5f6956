/*
 * Loads the user's growth value and level for the growth screen and fills an icon grid with the
 * tabs the server sends. The adapter is created empty and given to the view at construction.
 * growValue then keeps the tab list and the adapter in step, so onItemClick reads the same list
 * the grid shows. upteam stores the returned user in CommonDataManager before telling the view,
 * and startAnimation fills a progress bar from 0 up to the current value.
 */
package com.ixsato.youxuanvip.presenter

import android.animation.ObjectAnimator
import android.content.Context
import android.widget.ProgressBar
import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.bean.GrowValueBean
import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.GrowthValueContract
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.ui.activity.MineExtendActivity
import com.ixsato.youxuanvip.utils.AppRoute
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class GrowthValuePresenter(context: Context, private val mView: GrowthValueContract.GrowthValueViewI) :
        BasePresenter<GrowthValueContract.GrowthValueViewI>(), GrowthValueContract.GrowthValuePresenterI {
    /**
     * Replaced whole by each growValue answer; onItemClick reads positions from it, so it must
     * match what the adapter shows.
     */
    private var list = arrayListOf<TabBean>()
    private val adapter = DrawableTopAdapter(context, stringArray = arrayListOf(), isUrlImg = true, imgHeight = 30f)

    init {
        mView.addAdapter(adapter)
    }

    fun growValue() {
        HttpConfig.apiFace.growup().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GrowValueBean>(this, compositeDisposable) {
                    override fun onNext(data: GrowValueBean) {
                        super.onNext(data)
                        list = data.list
                        // Images and titles go in as two parallel lists in tab order, so grid
                        // position i is list[i].
                        adapter.update(ArrayList(list.map { it.img }), ArrayList(list.map { it.title }))
                        mView.getGrowValue(data.growthValue, data.levelValue, data.levelImg)
                    }
                })
    }

    /** Raises the user to the team level; the answer replaces the stored user. */
    fun upteam() {
        HttpConfig.apiFace.upteam().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        CommonDataManager.userInfo = data
                        mView.upteam(data)
                    }
                })
    }

    fun startAnimation(progressBar: ProgressBar?, current: Int, max: Int) {
        progressBar?.max = max
        // Animates from 0 to current over 800 ms after max is set, so current is drawn as a share
        // of max.
        ObjectAnimator.ofInt(progressBar, "progress", 0, current).setDuration(800).start()
    }

    /** A url item opens its page; any other item opens its screen in the host. */
    fun onItemClick(position: Int, activity: MineExtendActivity) {
        val item = list[position]
        // 'url' passes false as the third argument, while 'appUrl' leaves it at its default; an
        // unknown type is handed to MineExtendPresenter as the screen to push.
        when (item.type) {
            "url" -> AppRoute.jumpToUrl(item.data, item.title, false)
            "appUrl" -> AppRoute.jumpToUrl(item.data, item.title)
            else -> MineExtendPresenter(activity).pushUI(item.type)
        }
    }
}
