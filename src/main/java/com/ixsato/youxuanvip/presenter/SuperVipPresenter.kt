/*
 * Fills a vertical list with four fixed partner and income labels as soon as the presenter is
 * constructed, without any network request.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import com.ixsato.youxuanvip.adapter.SuperVipAdapter
import com.ixsato.youxuanvip.contract.SuperVipContract
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class SuperVipPresenter(private var context: Context?, private var mView: SuperVipContract.SuperVipViewI) : BasePresenter<SuperVipContract.SuperVipViewI>(),SuperVipContract.SuperVipPresenterI {

    private val manager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
    private val list = ArrayList<String>()
    private val adapter : SuperVipAdapter

    init {
        // The !! throws if the presenter is built with a null context.
        adapter = SuperVipAdapter(context!!,list)
        mView.addAdapter(manager,adapter)
        getSuperVipData(arrayListOf("一级合伙人","二级合伙人","近30天收入","自购佣金比例"))
    }

    private fun getSuperVipData(data: ArrayList<String>){
        // The view is told loading finished before the list is filled and the adapter updated.
        mView.loadFinishData(true)
        list.addAll(data)
        adapter.update(list)
    }
}
