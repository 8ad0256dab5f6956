/*
 * Pages of one share tab: one MainShareItemFragment per channel in list, all built with the same
 * type.
 */
package com.ixsato.youxuanvip.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.youxuanvip.bean.ShareTabBean
import com.ixsato.youxuanvip.ui.fragment.MainShareItemFragment

class MainShareSePagerAdapter(fr: FragmentManager, private val type: Int, private val list: ArrayList<ShareTabBean>) : FragmentPagerAdapter(fr) {
    /**
     * Caches fragments by position, so repeated getItem calls for a page return the same instance.
     */
    private val pages = HashMap<Int, MainShareItemFragment>()

    override fun getItem(position: Int): MainShareItemFragment =
            pages.getOrPut(position) { MainShareItemFragment.newInstance(type, list[position].channel) }

    override fun getCount() = list.size
}
