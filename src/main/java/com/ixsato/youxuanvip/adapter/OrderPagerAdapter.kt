/*
 * Supplies one order-list fragment per tab, each filtered by an order status. getItem creates a
 * position's fragment on first request and stores it in the caller's map, so later requests return
 * that instance.
 */
package com.ixsato.youxuanvip.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.youxuanvip.bean.enums.OrderStatus
import com.ixsato.youxuanvip.ui.fragment.OrderItemFragment

class OrderPagerAdapter : FragmentPagerAdapter {
    private val tabList: ArrayList<String>

    private val pager: HashMap<Int, OrderItemFragment>

    /**
     * Maps tab position to status: 0 All, 1 PAID, 2 CLEARING, 3 FAILURE, 4 WEIQUAN. A tabList with
     * more than five entries would make getItem index past this list.
     */
    private val orderStatus = arrayListOf<Int>(OrderStatus.All.status,OrderStatus.PAID.status,OrderStatus.CLEARING.status,OrderStatus.FAILURE.status,OrderStatus.WEIQUAN.status)

    constructor(fr: FragmentManager, tabList: ArrayList<String>, pager: HashMap<Int, OrderItemFragment>) : super(fr) {
        this.tabList = tabList
        this.pager = pager
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItem(position: Int): Fragment {
        if (!pager.containsKey(position))
            pager[position] = OrderItemFragment.newInstance(orderStatus[position])
        return pager[position]!!
    }
}
