/*
 * Pages of the circle screen, one MainShareSeFragment per ShareTabBean. FragmentPagerAdapter
 * reuses a page's fragment once it has been added, calling getItem only for a page it hasn't
 * created.
 */
package com.ixsato.youxuanvip.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.youxuanvip.bean.ShareTabBean
import com.ixsato.youxuanvip.ui.fragment.MainShareSeFragment

class MainSharePagerAdapter(fr: FragmentManager, private val tabList: ArrayList<ShareTabBean>) : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): Fragment = MainShareSeFragment.newInstance(tabList[position])

    override fun getCount() = tabList.size
}
