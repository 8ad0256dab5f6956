/*
 * Pages through team members for one site type and an optional search term, and loads a member's
 * order figures on demand. refresh reads siteType and search from the arguments and requests a
 * page. A non-empty result goes to getListData, which clears the list on a refresh and appends
 * otherwise; an empty page is reported to the view as a load error. The adapter is given this
 * presenter. getUserOrder puts profit data into one row, and getContract asks the view to show a
 * WeChat dialog.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.os.Bundle

import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.youxuanvip.adapter.TeamAdapter
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.bean.UserOrderBean
import com.ixsato.youxuanvip.contract.TeamContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.TeamModel
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class TeamItemPresenter(var mView: TeamContract.TeamItemViewI, private val context: Context?, private var siteType: Int) : BasePresenter<TeamContract.TeamItemViewI>(),TeamContract.TeamItemPresenterI {
    /**
     * Runs the base handling first, then shows the view's error state.
     */
    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    lateinit var adapter: TeamAdapter
    private var page = 1
    /**
     * Records whether the latest request was a refresh; getListData reads it to choose between
     * clearing and appending.
     */
    private var isRefresh = true
    private val list = ArrayList<UserInfoBean>()
    private var isInit = true
    private var search = ""
    private val model = TeamModel()

    /**
     * Returns early without a context. It must run before any list response, since getListData
     * uses the lateinit adapter.
     */
    fun initView(){
        if (context == null) return
        if (list.size == 0 && isInit) {
            val helper = LinearLayoutHelper()
            adapter = TeamAdapter(context, list, helper,this,siteType)
            mView.addAdapter(adapter)
        }
    }

    fun refresh(arguments: Bundle?, isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh){
            page = 1
        }else {
            page ++
        }
        // Null arguments mean no request is sent. Otherwise siteType and search are reread from
        // the arguments on every call, with 0 and an empty string as defaults.
        if (arguments != null){
            siteType = arguments.getInt("siteType",0)
            search = arguments.getString("search","")
            model.teamuser(siteType,search,page)
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<PageBean<UserInfoBean>>(this@TeamItemPresenter, compositeDisposable){
                        override fun onNext(data: PageBean<UserInfoBean>) {
                            super.onNext(data)
                            // The total is only passed on for a refresh, that is, for page 1.
                            if (isRefresh)mView.total(data.total)
                            if (data.list.size > 0){
                                getListData(data.list)
                            }else{
                                // An empty page, including an empty load-more page, goes to the
                                // view as a data error. loadFinishData is not called and the page
                                // number is not stepped back.
                                mView.loadDataError()
                            }
                        }

                        // A failure ends the loading too; a failed load-more steps the page back for the next one.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (!isRefresh) page--
                            mView.loadFinishData(isRefresh)
                        }
                    })
        }
    }

    fun getListData(data: ArrayList<UserInfoBean>){
        mView.loadFinishData(isRefresh)
        if (isRefresh)list.clear()
        list.addAll(data)
        // Passes the whole list plus the number of new rows, e.g. 15 and 15 after a refresh that
        // returns 15 members.
        adapter.update(list,data.size)
    }

    override fun getUserOrder(userId: Int, pos: Int) {
        // Uses the siteType last read by refresh, or the constructor's value if refresh has not
        // read one yet.
        model.teamProfit(siteType,userId)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserOrderBean>(this,compositeDisposable){
                    override fun onNext(data: UserOrderBean) {
                        super.onNext(data)
                        // pos tells the adapter which row receives the order data.
                        adapter.updateOrder(data,pos)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun getContract(weixin: String) {
        mView.showWeixinDialog(weixin)
    }

}
