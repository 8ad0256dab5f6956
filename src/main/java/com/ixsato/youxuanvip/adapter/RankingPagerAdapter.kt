/*
 * Supplies one ranking fragment per CatBean tab, built from that tab's cid and the shared type
 * string. getItem creates a fragment only the first time a position is asked for and stores it in
 * the caller's map, so the same instance is returned afterwards.
 */
package com.ixsato.youxuanvip.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.ui.fragment.RankingItemFragment

class RankingPagerAdapter : FragmentPagerAdapter {
    private val tabList: ArrayList<CatBean>

    private val pager: HashMap<Int, RankingItemFragment>

    private val type:String

    constructor(fr: FragmentManager, tabList: ArrayList<CatBean>, pager: HashMap<Int, RankingItemFragment>,type:String) : super(fr) {
        this.tabList = tabList
        this.pager = pager
        this.type = type
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItem(position: Int): Fragment {
        if (!pager.containsKey(position))
            pager[position] = RankingItemFragment.newInstance(tabList[position].cid,type)
        return pager[position]!!
    }
}
