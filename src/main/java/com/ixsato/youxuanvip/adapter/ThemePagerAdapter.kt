/*
 * Supplies one ThemeItemFragment per TabBean, built from the tab's type converted with toInt.
 * Fragments go into the caller's pager map keyed by position, so each is created only on the first
 * getItem for that position and the caller shares the same instances.
 */
package com.ixsato.youxuanvip.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.ui.fragment.ThemeItemFragment

class ThemePagerAdapter(
    fr: FragmentManager,
    private val tabList: ArrayList<TabBean>,
    private val pager: HashMap<Int, ThemeItemFragment>
) :
    FragmentPagerAdapter(fr) {

    override fun getItem(position: Int): Fragment {
        if (!pager.containsKey(position)) {
            pager[position] = ThemeItemFragment.newInstance(tabList[position].type.toInt())
        }
        return pager[position] ?: throw NullPointerException()
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
