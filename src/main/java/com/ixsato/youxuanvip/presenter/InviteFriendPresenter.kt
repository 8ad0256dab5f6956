/*
 * Supplies the invite-friend screen with its data. Construction pushes the cached user's invite
 * code to the view when one exists. initDataResult loads the invite posters and turns them into
 * banner items plus a holder factory. invitePic asks the server for the image URL of the chosen
 * poster. Each request runs through SimpleDataTransformer bound to the lifecycle, and its
 * subscription is tracked in compositeDisposable.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.text.TextUtils

import com.ixsato.youxuanvip.banner.BannerViewHolder
import com.ixsato.youxuanvip.banner.MZHolderCreator
import com.ixsato.youxuanvip.bean.PicBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.InviteFriendContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.ArrayList

class InviteFriendPresenter(private var mView: InviteFriendContract.InviteFriendViewI, private var context: Context?) :
        BasePresenter<InviteFriendContract.InviteFriendViewI>(), InviteFriendContract.InviteFriendPresentI {
    private var model = MineModel()

    init {
        val userInfo = CommonDataManager.userInfo
        if (userInfo != null) {
            // A null user or an empty invite code leaves the view's code field untouched.
            if(!TextUtils.isEmpty(userInfo.invite_code)) {
                mView.inviteCode(userInfo.invite_code)
            }
        }
    }

    fun initDataResult() {
        model.invite()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<PicBean>>(this,compositeDisposable){
                    override fun onNext(data: ArrayList<PicBean>) {
                        super.onNext(data)
                        // An empty list skips setBanner, so loadFinishData is not called in that
                        // case.
                        if (data.size> 0) {
                            setBanner(data)
                        }
                    }
                })
    }

    private fun setBanner(data:ArrayList<PicBean>) {
        // Returning here also skips loadFinishData, because the banner holders need a context to
        // be created.
        if (context == null) {
            return
        }
        mView.loadFinishData(true)
        val creator = object :MZHolderCreator<BannerViewHolder>(){
            override fun createViewHolder(): BannerViewHolder {
                return BannerViewHolder(context!!)
            }
        }
        val list = ArrayList<String>()
        (0 until data.size).mapTo(list) { data[it].pic }
        mView.setBanner(data,list,creator)
    }

    fun invitePic(pic_id: Int) {
        // An empty URL string in the response is dropped and getPicUrl is not called.
        model.invitepic(pic_id,"invite")
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<String>(this,compositeDisposable){
                    override fun onNext(data: String) {
                        super.onNext(data)
                        if (!TextUtils.isEmpty(data)) {
                            mView.getPicUrl(data)
                        }
                    }
                })
    }
}
