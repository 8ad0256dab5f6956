/*
 * Drives the home screen's category tabs and its push-message badge. getTabData loads the category
 * list and stores it in catList and in CommonDataManager, then calls mView.initPage();
 * getPagerAdapter and getCommNavigator build their adapters from that catList, so they hold an
 * empty list if called before the data arrives. The init block registers a local broadcast
 * receiver for push notifications, and unreceivedBrocast must be called later to release it.
 * showPopWindow shows the same categories as a grid below llTitle, and a tap on one closes the
 * popup and reports its position to the view.
 */
package com.ixsato.youxuanvip.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.FragmentManager
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.DrawableTopAdapter
import com.ixsato.youxuanvip.adapter.IndexPagerAdapter
import com.ixsato.youxuanvip.adapter.IndexTabAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.contract.IndexContract
import com.ixsato.youxuanvip.dialog.BasePopWindow
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.IndexModel
import com.ixsato.youxuanvip.ui.customview.MyGridView
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import java.util.ArrayList

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class IndexPresenter(private var context:Context?, private var mView:IndexContract.IndexViewI, private var llTitle: LinearLayout) :
        BasePresenter<IndexContract.IndexViewI>(),IndexContract.IndexPresenterI, AdapterView.OnItemClickListener {

    /**
     * catList is shared by the pager adapter, the tab navigator and the popup grid, so each of
     * them sees the categories in the same order.
     */
    private var model = IndexModel()
    private lateinit var popupWindow: PopupWindow
    private var catList = ArrayList<CatBean>()

    private val received = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Only a "flag" extra equal to "1" counts as a new message; a missing extra gives null
            // and is ignored, and the unread count is passed as 0.
            if (intent.getStringExtra("flag")=="1"){
                //有新的推送消息
                mView.pushMsg(true, 0)
            }
        }
    }

    init {
        //注册收到推送消息广播监听
        val intentFilter:IntentFilter = IntentFilter("com.ixsato.android.pullReceive")
        if (context!=null){
            // The receiver is registered with the in-process LocalBroadcastManager, so only
            // broadcasts sent through that manager reach it; it stays registered, and keeps a
            // reference to this presenter, until unreceivedBrocast runs.
            LocalBroadcastManager.getInstance(context!!).registerReceiver(received,intentFilter)
        }
    }

    fun getTabData() {
        model.getCatData()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<CatBean>>(this,compositeDisposable){
                    override fun onNext(data: ArrayList<CatBean>) {
                        super.onNext(data)
                        // catList is replaced, not refilled, so adapters built before this point
                        // keep the old list; initPage is called afterwards so the view builds
                        // fresh ones.
                        catList = data
                        CommonDataManager.catList = catList
                        mView.initPage()
                    }
                })

    }

    fun getPagerAdapter(fr: FragmentManager): IndexPagerAdapter {
        return IndexPagerAdapter(fr,catList)
    }

    fun getCommNavigator(context: Context?): CommonNavigator {
        val commonNavigatorAdapter = IndexTabAdapter(catList, mView)
        val comm = CommonNavigator(context)
        comm.scrollPivotX = 0.65f
        comm.adapter = commonNavigatorAdapter
        return comm
    }

    fun initHaveMsg() {
        // With no logged-in user the unread count falls back to 0, but the cached haveNew flag is
        // still passed through.
        if (CommonDataManager.userInfo!=null){
            mView.pushMsg(CommonDataManager.haveNew, CommonDataManager.userInfo!!.read_num)
        }else{
            mView.pushMsg(CommonDataManager.haveNew, 0)
        }
    }

    fun unreceivedBrocast() {
        if (context!=null){
            LocalBroadcastManager.getInstance(context!!).unregisterReceiver(received)
        }
    }

    @SuppressLint("InflateParams")
    fun showPopWindow() {
        val inflate = LayoutInflater.from(context)
        val view = inflate.inflate(R.layout.classify_popupmenu, null)
        // Assigning the lateinit popupWindow here is what lets onItemClick and the close listeners
        // dismiss it later; this line needs a non-null context.
        popupWindow = BasePopWindow(context!!)
        popupWindow.contentView = view
        popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        popupWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(context?.resources?.getDrawable(R.color.trans80))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(llTitle)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val gridView = view.findViewById<MyGridView>(R.id.myGridView)
        val imgList:ArrayList<String> = ArrayList()
        // imgList and gridList are filled in catList order, so grid cell i shows catList[i], and
        // onItemClick's position maps straight back to a category.
        catList.mapTo(imgList) { it.dir_img }
        val gridList:ArrayList<String> = ArrayList()
        catList.mapTo(gridList) { it.title }
        val adapter = DrawableTopAdapter(
                context, imgList, gridList, null, true, 40f)
        gridView.adapter = adapter
        gridView.onItemClickListener = this@IndexPresenter
        //点击ImageView关闭popwindow
        RxView.setOnClickListeners(object :RxView.Action1{
            override fun onClick(view: View) {
                popupWindow.dismiss()
            }
        },ivClose)
        //点击popwindow关闭popwindow
        RxView.setOnClickListeners(object :RxView.Action1{
            override fun onClick(view: View) {
                popupWindow.dismiss()
            }
        },view)
    }

    /**
     * Only reachable after showPopWindow has set popupWindow, because this listener is attached
     * there; position is an index in catList order.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        popupWindow.dismiss()
        mView.onPopOnClick(position)
    }
}
