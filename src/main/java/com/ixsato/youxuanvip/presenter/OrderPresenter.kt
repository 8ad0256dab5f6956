/*
 * Drives an order screen with two controls: a fixed row of tabs backed by a pager of
 * OrderItemFragment pages, and a three-column grid of order types fetched from OrderModel.
 * initView must run first, because it creates the lateinit grid adapter and pager adapter that the
 * later methods use. Picking a type in the grid comes back through choiceTypeItem. That method
 * marks the type active, reads its numeric type as the site filter, and asks every fragment held
 * in pager to refresh with that filter and the current teamType.
 */
package com.ixsato.youxuanvip.presenter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.OrderPagerAdapter
import com.ixsato.youxuanvip.adapter.OrderTypeAdapter
import com.ixsato.youxuanvip.bean.ClassifyBean
import com.ixsato.youxuanvip.common.Constants
import com.ixsato.youxuanvip.contract.OrderContract
import com.ixsato.youxuanvip.http.transformer.SimpleDataTransformer
import com.ixsato.youxuanvip.model.OrderModel
import com.ixsato.youxuanvip.ui.fragment.OrderItemFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class OrderPresenter : BasePresenter<OrderContract.OrderViewI>, OrderContract.OrderPresenterI {

    constructor(mView: OrderContract.OrderViewI, context: Context, fr: FragmentManager) : super() {
        this.mView = mView
        this.context = context
        this.fr = fr
    }

    private var mView: OrderContract.OrderViewI

    /**
     * Tab titles, replaced by Constants.TEXT.orderTabText in tabDataResult; the navigator's count
     * and title callbacks read this property each time they run.
     */
    private var list: ArrayList<String> = ArrayList()

    /**
     * Fragments keyed by page position and handed to OrderPagerAdapter; refreshAllData refreshes
     * whichever fragments are in it.
     */
    private val pager: HashMap<Int, OrderItemFragment> = HashMap()
    private lateinit var orderTypeAdapter: OrderTypeAdapter
    /**
     * Items for the type grid: index 0 is a header with viewType 0 and the fetched types follow
     * with viewType 1, so grid position i is choiceList[i].
     */
    private val choiceList: ArrayList<ClassifyBean> = ArrayList()
    private lateinit var manager: GridLayoutManager

    private lateinit var adapter: OrderPagerAdapter
    private var fr: FragmentManager
    private var context: Context
    /**
     * Team filter passed to every fragment refresh; it starts as "my" and changes only through
     * refreshAllData.
     */
    var teamType: String = "my"
    /**
     * Site filter taken from the chosen type; it stays 0 until choiceTypeItem sets it.
     */
    private var siteType: Int = 0
    private val model = OrderModel()

    fun initView() {
        manager = GridLayoutManager(context, 3)
        orderTypeAdapter = OrderTypeAdapter(context, choiceList, this)
        mView.initClassifyAdapter(manager, orderTypeAdapter)
        // The tabs and pager are built from local constants before the type request goes out, so
        // the pages do not wait on the network.
        tabDataResult()
        model.getTabs()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ClassifyBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<ClassifyBean>) {
                        super.onNext(data)
                        setOrderTitle(data)
                    }
                })
    }

    fun setOrderTitle(data: ArrayList<ClassifyBean>) {
        choiceList.clear()
        // A single type calls tabsOneEnable with no argument; two or more types, or none, pass
        // true.
        if (data.size == 1) {
            mView.tabsOneEnable()
        } else {
            mView.tabsOneEnable(true)
        }
        // Header item shown before the order types
        val bean = ClassifyBean("订单类型", viewType = 0)
        choiceList.add(bean)
        data.forEach {
            it.viewType = 1
        }
        choiceList.addAll(data)
        orderTypeAdapter.update(choiceList)
    }

    private fun tabDataResult() {
        list = Constants.TEXT.orderTabText
        // Passes one less than the tab count, e.g. five titles give 4.
        mView.limitSize(list.size - 1)
        var commNavigator = getCommNavigator(context)
        commNavigator.isAdjustMode = true
        adapter = OrderPagerAdapter(fr, list, pager)
        mView.initPage(commNavigator, adapter)
    }

    private fun getCommNavigator(context: Context): CommonNavigator {
        var commonNavigator = CommonNavigator(context)
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context?, pos: Int): IPagerTitleView {
                val view = SimplePagerTitleView(context)
                // Without a context, the title view is returned with no text, colours or click
                // handler.
                context?.apply {
                    view.apply {
                        text = list[pos]
                        normalColor = resources.getColor(R.color.text_27)
                        selectedColor = resources.getColor(R.color.them_ff2346)
                        textSize = 13f
                        // A tap only reports the position to the view; the presenter does not
                        // change the page itself.
                        setOnClickListener(({
                            mView.tableClick(pos)
                        }))
                    }
                }
                return view

            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Returns null, so no indicator line is drawn, when the context is null.
                context?.apply {
                    val lineIndicator = LinePagerIndicator(context)
                    lineIndicator.colors = resources.getColor(R.color.them_ff2346)
                    lineIndicator.mode = LinePagerIndicator.MODE_MATCH_EDGE
                    lineIndicator.lineHeight = 4f
                    return lineIndicator
                }
                return null
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        return commonNavigator
    }


    /**
     * Both arguments default to the current choice, so naming only one keeps the other. Only
     * teamType is stored here.
     */
    fun refreshAllData(teamType: String = this.teamType, siteType: Int = this.siteType) {
        this.teamType = teamType
        // Only positions present in pager are refreshed, in the map's key order, each with the
        // given siteType and teamType.
        pager.keys.forEach { position ->
            pager[position]?.refresh(siteType, teamType)
        }
    }

    override fun choiceTypeItem(pos: Int) {
        // pos must be a valid index of choiceList: past the end the loop matches nothing, but the
        // last line indexes choiceList directly and throws.
        val size = choiceList.size
        for (i in 0 until size) {
            if (pos == i) {
                choiceList[i].active = true
                // type is a string parsed to Int, e.g. a type of "3" makes siteType 3; a
                // non-numeric type throws NumberFormatException here.
                siteType = choiceList[i].type.toInt()
            } else {
                choiceList[i].active = false
            }
        }
        // The new filter goes to the fragments before the grid is redrawn and the view is given
        // the chosen title.
        refreshAllData(siteType = siteType)
        // Redraws the whole grid so that both the cleared and the new active flags show.
        orderTypeAdapter.notifyDataSetChanged()
        mView.changeClassifyState(choiceList[pos].title)
    }

}
