/*
 * Supplies one SearchRecordFragment page per TabBean, passing the tab's data converted with toInt
 * to newInstance. Created fragments are cached in pages by position, so later requests for the
 * same position return the same instance.
 */
package com.ixsato.youxuanvip.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.ui.fragment.SearchRecordFragment

class SearchTabPagerAdapter(fr: FragmentManager,private val tabList:ArrayList<TabBean>) : FragmentPagerAdapter(fr){

    var pages: HashMap<Int, Fragment> = HashMap()

    override fun getItem(position: Int): Fragment {
        // A fragment is built only on the first request for a position. After that the map entry
        // is reused, which makes the double-bang below non-null.
        if (!pages.containsKey(position)) {
            pages[position] = SearchRecordFragment.newInstance(tabList[position].data.toInt())
        }
        return pages[position]!!
    }

    override fun getCount(): Int {
        return tabList.size
    }

}
