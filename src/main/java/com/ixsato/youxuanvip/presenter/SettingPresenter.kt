/*
 * Handles the settings screen: avatar upload, the shop login of the Alibaba Baichuan SDK, binding
 * and unbinding WeChat, and clearing the cache. PhotoDialog calls back takePhoto or callPhoto. The
 * host activity's results come back through takePhotoes for the camera and cellPhotos for the
 * gallery, and both end in upload. Every server answer updates the user held in CommonDataManager
 * before the view is told.
 */
package com.ixsato.youxuanvip.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.SettingContract
import com.ixsato.youxuanvip.dialog.PhotoDialog
import com.ixsato.youxuanvip.face.PhotoFace
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.SettingModel
import com.ixsato.youxuanvip.utils.FileSizeUtil
import com.ixsato.youxuanvip.utils.PhotoUtil
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File

/** Avatar from the camera (request 1) or the gallery (2), shop and WeChat authorisation, the cache. */
class SettingPresenter(private val context: Context, private val mView: SettingContract.SettingViewI, private val photoUtil: PhotoUtil, private val activity: Activity) :
        BasePresenter<SettingContract.SettingViewI>(), SettingContract.SettingPresenterI, PhotoFace {

    /**
     * One model serves every request here.
     */
    private val model = SettingModel()

    fun updateAvatar() = PhotoDialog(activity, this).show()

    override fun takePhoto() = photoUtil.takePhoto(1)

    override fun callPhoto() = photoUtil.callPhoto(2)

    /**
     * Uploads the file the camera was told to write; if nothing was written, upload does nothing.
     */
    fun takePhotoes() = upload(photoUtil.photoFile)

    fun cellPhotos(data: Intent) {
        // A null path from the picked data means nothing is uploaded.
        photoUtil.getCallArtworkPhoto(data)?.let { upload(File(it)) }
    }

    private fun upload(file: File) {
        // A missing file or a directory stops here.
        if (!file.isFile) return
        model.uploadHeader(file).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                    override fun onNext(data: String) {
                        super.onNext(data)
                        // Only the avatar of the stored user changes; with no stored user it stays
                        // null.
                        CommonDataManager.userInfo = CommonDataManager.userInfo?.apply { headimg = data }
                        mView.updateHeader(data)
                    }
                })
    }

    fun alibcLogin() {
        AlibcLogin.getInstance().showLogin(activity, object : AlibcLoginCallback {
            // Shows the nick of the logged-in session, or null if there is no session.
            override fun onSuccess() = mView.updataTb(AlibcLogin.getInstance().session?.nick)

            override fun onFailure(code: Int, msg: String?) {
                mView.showError(msg)
                // A failure also passes null, as when no session exists.
                mView.updataTb(null)
            }
        })
    }

    /** Unbinds the WeChat of a user who has one, else asks WeChat for the profile that bindWeixin sends. */
    fun bindWeixins(activity: Activity, listener: UMAuthListener) {
        // A null union_id, or no stored user at all, counts as unbound.
        if (CommonDataManager.userInfo?.union_id == null) {
            // The caller's listener receives WeChat's answer; nothing is sent to the server here.
            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener)
            return
        }
        // Unbinding reports false and binding reports true, through the shared observer.
        model.untyingWx().compose(SimpleDataTransformer(bindToLifecycle())).subscribe(userObserver(false))
    }

    fun bindWeixin(json: String) = model.bindWx(json).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(userObserver(true))

    /**
     * Shared by bind and unbind: it stores the new user, then reports whether WeChat is now bound.
     */
    private fun userObserver(bound: Boolean) = object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
        override fun onNext(data: UserInfoBean) {
            super.onNext(data)
            CommonDataManager.userInfo = data
            mView.updataWx(bound)
        }
    }

    fun cleanCache() {
        // Both the internal and the external cache folders are emptied; listOfNotNull drops an
        // external folder that is unavailable.
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { FileSizeUtil.deleteShareFile(it) }
        // The size shown afterwards counts only the internal cache.
        mView.fileSize(FileSizeUtil.getFormatSize(FileSizeUtil.getFolderSize(context.cacheDir)))
    }
}
