package com.ixsato.youxuanvip.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.ui.fragment.IndexItemFragment

/** One page per category of the activity: that category's goods of the activity [type]. */
class SpecialPagerAdapter(fr: FragmentManager, private val catList: ArrayList<CatBean>, private val type: String) : FragmentPagerAdapter(fr) {
    override fun getItem(position: Int): Fragment = IndexItemFragment.newInstance(catList[position].cid, type)

    override fun getCount() = catList.size
}
