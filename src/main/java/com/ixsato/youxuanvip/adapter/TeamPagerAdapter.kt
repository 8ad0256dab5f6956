/*
 * Supplies one TeamItemFragment per tab title, each built from its position and the shared search
 * string. Fragments are cached in the caller's pager map, so each position is created once and the
 * caller can reach the same instance.
 */
package com.ixsato.youxuanvip.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.youxuanvip.ui.fragment.TeamItemFragment

class TeamPagerAdapter(
    fr: FragmentManager,
    private val tabList: ArrayList<String>,
    private val pager: HashMap<Int, TeamItemFragment>,
    private val search: String
) :
    FragmentPagerAdapter(fr) {

    override fun getItem(position: Int): Fragment {
        if (!pager.containsKey(position)) {
            pager[position] = TeamItemFragment.newInstance(position, search)
        }
        return pager[position] ?: throw NullPointerException()
    }

    override fun getCount(): Int {
        return tabList.size
    }
}
