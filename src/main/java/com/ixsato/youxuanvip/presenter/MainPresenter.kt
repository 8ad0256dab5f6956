/*
 * Drives the main screen's tab bar, dialogs and push routing. Construction asks for runtime
 * permissions, and once they are granted it loads the tab list from MainModel, falling back to a
 * built-in list on error, then hands a navigator and pager adapter to the view. Tab clicks are
 * gated on login state. A single receiver handles both main-index and login-result broadcasts and
 * stays registered until unRegisterBrodcast is called. The other public calls read and write
 * shared state in CommonDataManager: the last clipboard text, the notify date, the pending push
 * model and the user info.
 */
package com.ixsato.youxuanvip.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.adapter.MainCommonAdapter
import com.ixsato.youxuanvip.adapter.MainPagerAdapter
import com.ixsato.youxuanvip.bean.MainMenuBean
import com.ixsato.youxuanvip.bean.PullReceivedBean
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.bean.VersionBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.MainContract
import com.ixsato.youxuanvip.dialog.ClipboardDialog
import com.ixsato.youxuanvip.dialog.IndexAdDialog
import com.ixsato.youxuanvip.dialog.NotifyDialog
import com.ixsato.youxuanvip.dialog.VersionDialog
import com.ixsato.youxuanvip.face.VersionDialogFace
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.MainModel
import com.ixsato.youxuanvip.ui.activity.MainActivity
import com.ixsato.youxuanvip.ui.fragment.IndexFragment
import com.ixsato.youxuanvip.utils.AppRoute
import com.ixsato.youxuanvip.utils.AppUtils
import com.ixsato.youxuanvip.utils.FilterUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.text.SimpleDateFormat

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * fr is used only to build the pager adapter; activity serves as the context for permissions,
 * dialogs, broadcasts and the navigator.
 */
class MainPresenter constructor(
    private val fr: FragmentManager,
    private var mView: MainContract.MainViewI,
    private var activity: MainActivity
) : BasePresenter<MainContract.MainViewI>(), MainContract.MainPresenterI {


    /**
     * Both adapters stay null until initAdapter runs after a tab-list response, so callers must
     * tolerate null before then.
     */
    private var commonAdapter: MainCommonAdapter? = null
    /**
     * Becomes true only in the permission-granted callback.
     */
    private var hasPermission = false
    /**
     * Holds the index of a login-gated tab clicked while logged out, so the receiver can return to
     * it after login; it stays 0 otherwise.
     */
    private var jumpIndex = 0
    private var pagerAdapter: MainPagerAdapter? = null
    private var model = MainModel()
    /**
     * Empty until getNav delivers; tabViewClick indexes into it, so clicks must not arrive before
     * the tabs exist.
     */
    private var tabList = ArrayList<MainMenuBean>()
    /**
     * Cleared only after a successful load, so an error leaves retries possible while a success
     * blocks any later request.
     */
    private var requestTabList = true
    /**
     * Kept so that a newer clipboard dialog can dismiss the one already on screen.
     */
    private var clipboardDialog: ClipboardDialog? = null

    // Switches to the remembered tab once a main-index or login-result broadcast arrives
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // With no gated click recorded, jumpIndex is 0, so a plain main-index broadcast
            // selects the first tab.
            mView.onMenuSelected(jumpIndex)
        }
    }

    /**
     * hasPermission is still false here, so the permission request always runs on construction.
     */
    init {


        if (!hasPermission)
            checkPermission()
        val filter = IntentFilter("com.ixsato.android.MAIN_INDEX")
        // This registration lasts until unRegisterBrodcast; tabViewClick adds a second filter to
        // the same receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter)
    }

    private fun checkPermission() {
        // Below Android M, permissions are granted at install time, so the tab list is requested
        // right away.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PermissionsUtil.requestPermission(
                activity, object : PermissionListener {
                    override fun permissionGranted(permission: Array<String>) {
                        hasPermission = true
                        getNav()

                    }

                    override fun permissionDenied(permission: Array<String>) {
                        // Denial closes the activity, and the tab list is never requested.
                        activity.finish()
                    }
                }, Constants.PERMISSIONS.permissions, true, null
            )
        } else {
            getNav()
        }
    }

    /**
     * Each dialog decides independently whether to appear, so several can open in one call.
     */
    fun showDialogs() {
        showClipboardDialog()
        isShowNotifyDialog()
        showAdDialog()
        showVersionDialog()
    }


    private fun showVersionDialog() {
        model.getVersion().compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<VersionBean>(this, compositeDisposable){
                override fun onNext(data: VersionBean) {
                    super.onNext(data)
                    // Shows the dialog only when the server flags an update; the cancel callback
                    // does nothing.
                    if(data.updata){
                        VersionDialog(activity,data,object : VersionDialogFace{
                            override fun cancelUpdata() {
                            }
                        }).show()
                    }
                }
            })
    }

    private fun showAdDialog() {

        // Only the first popup ad is shown, and an empty list shows nothing.
        if(CommonDataManager.adBean!=null){
            val adBean = CommonDataManager.adBean
            val popupAd = adBean!!.popupAd
            if(popupAd.size>0){
                val bean = popupAd[0]
                IndexAdDialog(activity,bean).show()
            }
        }
    }

    fun showClipboardDialog() {
        val cmb = (activity.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
        val clipData = cmb.primaryClip
        if (clipData != null && clipData.itemCount > 0) {
            // Reads the last item of the primary clip.
            val text = clipData.getItemAt(clipData.itemCount - 1).getText()
            if (text == null) return

            // Both the clipboard text and the stored text get the same trim, emoji filter and
            // blank removal, so differences those steps erase do not count as new content.
            var lastStr = text.toString().trim()
            var curCopy = CommonDataManager.lastClipString.trim()
            lastStr = FilterUtils.filterEmoji(lastStr)
            curCopy = FilterUtils.filterEmoji(curCopy)
            lastStr = FilterUtils.replaceBlank(lastStr)
            curCopy = FilterUtils.replaceBlank(curCopy)
            if (lastStr != curCopy && lastStr != null && lastStr != "") {
                if (clipboardDialog != null&&clipboardDialog!!.isShowing()) {
                    clipboardDialog!!.dismiss()
                }
                clipboardDialog = ClipboardDialog(activity, lastStr)
                clipboardDialog?.show()
                // Stores the normalized text, so the same content is not offered again on later
                // calls.
                CommonDataManager.lastClipString = lastStr
            }
        }
    }

    /**
     * Both adapters share the same tabList instance; adjust mode spreads the tabs across the
     * navigator's width.
     */
    private fun initAdapter() {
        commonAdapter = MainCommonAdapter(activity, tabList, this)
        pagerAdapter = MainPagerAdapter(fr, tabList)
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = commonAdapter
        commonNavigator.isAdjustMode = true
        mView.initPage(tabList, commonNavigator, pagerAdapter!!)
    }

    fun getNav(){
        if(requestTabList){
            model.getNav().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<MainMenuBean>>(this, compositeDisposable){

                    override fun onNext(data: ArrayList<MainMenuBean>) {
                        super.onNext(data)
                        // The new list replaces the old one, and initAdapter rebuilds both
                        // adapters around it.
                        tabList = data
                        requestTabList = false
                        initAdapter()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Falls back to the local tabs but leaves requestTabList true, so a later
                        // getNav can still fetch the server list and rebuild the adapters.
                        tabList = getNavData()
                        initAdapter()
                    }
                })
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun isShowNotifyDialog() {
        // Runs only when notifications are off, and shows at most one dialog per calendar day. A
        // stored date equal to today's yyyy-MM-dd string suppresses the dialog, while an empty or
        // older stored date shows it.
        if (!AppUtils(activity).isOpenNotification()) {
            val date = java.util.Date(System.currentTimeMillis())
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val targetDateStr = simpleDateFormat.format(date)
            if (!TextUtils.isEmpty(CommonDataManager.showDate)) {
                if (CommonDataManager.showDate != targetDateStr) {
                    NotifyDialog(activity).show()
                }
            } else {
                NotifyDialog(activity).show()
            }
            // Today's date is written on every call while notifications stay off.
            CommonDataManager.showDate = targetDateStr
        }
    }

    /**
     * Builds tabs from three parallel constant arrays whose length is taken from mainMenuImg, so
     * the text and pressed-image arrays must be at least as long. Types are set by position for
     * indexes 0 to 4 only.
     */
    private fun getNavData(): ArrayList<MainMenuBean> {
        val arrayList = ArrayList<MainMenuBean>()
        for (i in 0..Constants.ResId.mainMenuImg.size - 1) {
            val resId = Constants.ResId.mainMenuImg[i]
            val resPressId = Constants.ResId.mainMenuActionImg[i]
            val text = Constants.TEXT.mainMenuText[i]
            val menuBean = MainMenuBean(
                resId, resPressId, null, text,
                null, null, null, false
            )
            when (i) {
                0 -> {
                    menuBean.type = "index"
                }
                1 -> {
                    menuBean.type = "activity"
                }
                2 -> {
                    menuBean.type = "circle"
                }
                3 -> {
                    menuBean.type = "cat"
                }
                4 -> {
                    menuBean.type = "user"
                }
            }
            arrayList.add(menuBean)
        }
        return arrayList
    }

    override fun tabViewClick(index: Int) {
        val tabBean = tabList[index]
        // A uid of 0 counts as logged out. The tab is remembered, and the login-result filter lets
        // the receiver switch to it once login reports back.
        if (tabBean.login && CommonDataManager.uid == 0) {

            jumpIndex = index

            val filter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter)
            ARouter.getInstance().build("/youxuanvip/login")
                .navigation()
        } else {
            if (tabBean.login) {
                val userInfo = CommonDataManager.userInfo
                // A logged-in user whose soft_id is "0" is sent to the login screen in softId
                // mode, and the tab does not change.
                if (userInfo?.soft_id == "0") {
                    ARouter.getInstance().build("/youxuanvip/login")
                        .withString("type", "softId")
                        .navigation()
                    return
                }
            }
            if (index == 0) {
                // Selecting the first tab also calls onBarClick(0) on the index fragment, provided
                // the pager's first item is an IndexFragment.
                val item = pagerAdapter?.getItem(0)
                if (item is IndexFragment) {
                    item.onBarClick(0)
                }
            }
            mView.onMenuSelected(index)

        }
    }

    fun onNetWorkChange(isConnection: Boolean) {
        // Requests the tab list again only when isConnection is false and no tabs are loaded.
        if (!isConnection) {
            if (tabList.size == 0) {
                getNav()
            }
        }
    }

    fun pullJump() {
        val pullModel = CommonDataManager.pullModel
        // Handles a pending push payload stored as JSON. If parsing yields null, the method
        // returns and leaves the payload stored.
        if (!TextUtils.isEmpty(pullModel)) {
            val pullReceivedBean = Gson().fromJson<PullReceivedBean?>(pullModel,
                PullReceivedBean::class.java)
            ?:return
            // Cleared before routing, so the same push is not handled twice.
            CommonDataManager.pullModel = ""
            AppRoute.adJump(pullReceivedBean)
        }
    }

    fun unRegisterBrodcast() {
        // Removes the receiver from every filter it was registered with, including the
        // login-result one.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
    }

    fun getUserInfo() {
        model.getUserInfo().compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable){

                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    // Caches the user info that tabViewClick reads for its soft_id check.
                    CommonDataManager.userInfo = data
                }
            })
    }



}
