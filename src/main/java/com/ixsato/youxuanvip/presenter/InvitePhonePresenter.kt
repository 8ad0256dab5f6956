/*
 * Handles entering an inviter by phone number or invite code. getClipboardString checks the latest
 * clipboard item, and if its trimmed text passes either regex it fills the view and calls
 * getInviteCodeUser. That lookup always answers the view, with the user or with null on error.
 * bindInviteCode stores the returned user as the cached user before signalling success.
 */
package com.ixsato.youxuanvip.presenter

import android.content.ClipboardManager
import android.content.Context

import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.InvitePhoneContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.InvitePhoneModel
import com.ixsato.youxuanvip.utils.RegexUtil
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class InvitePhonePresenter(private var mView: InvitePhoneContract.InvitePhoneViewI, private var context: Context?) :
        BasePresenter<InvitePhoneContract.InvitePhoneViewI>(), InvitePhoneContract.InvitePhonePresenterI {
    private var model = InvitePhoneModel()

    fun getClipboardString() {
        if (context != null) {
            // The cast is made only after the null check on context above.
            val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val primaryClip = clipboardManager.primaryClip
            if (primaryClip != null && primaryClip.itemCount > 0) {
                // This reads the last clip item; with itemCount 2 it reads index 1.
                val item = primaryClip.getItemAt(primaryClip.itemCount - 1)
                // An item with no text ends the method silently.
                val clipDataStr = item.text?.toString()?:return
                //过滤出有用信息
                val trimStr = clipDataStr.trim()
                //只处理手机号或邀请码
                if(RegexUtil.regexPhone(trimStr) || RegexUtil.regexInviteCode(trimStr)) {
                    mView.showClipboardString(trimStr)
                    getInviteCodeUser(trimStr)
                }
            }
        }
    }

    fun getInviteCodeUser(inviteCode: String) {
        model.getInviteCodeUser(inviteCode)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<UserInfoBean>(this,compositeDisposable){
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        mView.inviteUserInfoResult(data)
                    }

                    // Every failure is reported as null, so the view gets one callback whichever
                    // way the lookup ends.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.inviteUserInfoResult(null)
                    }
                })
    }

    fun bindInviteCode(inviteCode: String) {
        model.bindInviteCode(inviteCode)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object :SimpleObserver<UserInfoBean>(this,compositeDisposable){
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // The cached user is replaced before bindSuccess, so the view sees the
                        // bound account when it reads CommonDataManager; there is no onError
                        // override, so a failed bind never calls bindSuccess.
                        CommonDataManager.userInfo = data
                        mView.bindSuccess()
                    }
                })
    }
}
