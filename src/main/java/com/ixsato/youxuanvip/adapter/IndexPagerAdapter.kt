/*
 * Supplies one fragment for each category in data, creating each one on first request and caching
 * it by position. Position 0 always gets IndexFirstItemFragment. Every other position gets an
 * IndexItemFragment built from that category's cid.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.ui.fragment.IndexFirstItemFragment
import com.ixsato.youxuanvip.ui.fragment.IndexItemFragment

class IndexPagerAdapter(fr: FragmentManager, private var data: ArrayList<CatBean>) : FragmentPagerAdapter(fr) {
    @SuppressLint("UseSparseArrays")
    var pages: HashMap<Int, Fragment> = HashMap<Int, Fragment>()

    override fun getItem(position: Int): Fragment {
        if (!pages.containsKey(position)) {
            pages.put(position, getFragment(position))
        }
        // The value can't be null after the put above; the throw only satisfies the non-null
        // return type.
        return pages.get(position) ?: throw NullPointerException()
    }

    override fun getCount(): Int = data.size

    private fun getFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                // The category at position 0 is never read, so its cid has no effect.
                IndexFirstItemFragment.newInstance(0)
            }
            else -> {
                IndexItemFragment.newInstance(data[position].cid)
            }
        }
    }
}
