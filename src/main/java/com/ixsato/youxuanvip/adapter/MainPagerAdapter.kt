/*
 * Maps each main menu entry to the fragment for its page, creating each fragment once per position
 * and caching it. The type string of the entry picks the fragment class, and any unknown type
 * falls back to IndexFragment. An "activity" entry also passes its data and title on to
 * SpecialFragment.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ixsato.youxuanvip.bean.MainMenuBean
import com.ixsato.youxuanvip.ui.fragment.IndexFragment
import com.ixsato.youxuanvip.ui.fragment.MainCatFragment
import com.ixsato.youxuanvip.ui.fragment.MainShareFragment
import com.ixsato.youxuanvip.ui.fragment.MineFragment
import com.ixsato.youxuanvip.ui.fragment.SpecialFragment

class MainPagerAdapter(fr: FragmentManager, private val dataList: ArrayList<MainMenuBean>) : FragmentPagerAdapter(fr) {
    @SuppressLint("UseSparseArrays")
    private var pages = HashMap<Int, Fragment>()

    override fun getItem(position: Int): Fragment {
        if (!pages.containsKey(position)) {
            pages[position] = getFragment(position)
        }
        // The value is non-null after the store above; the throw only satisfies the return type.
        return pages[position] ?: throw NullPointerException()
    }

    override fun getCount(): Int = dataList.size

    private fun getFragment(position: Int): Fragment {
        var bean = dataList[position]
        // For example, type "cat" gives MainCatFragment, while an unrecognised type such as "home"
        // gives IndexFragment.
        when (bean.type) {
            "activity" -> return SpecialFragment.getInstance(bean.data, false, bean.title)
            "circle" -> return MainShareFragment.newInstance()
            "cat" -> return MainCatFragment.newInstance()
            "user" -> return MineFragment.newInstance()
            else -> return IndexFragment.newInstance()

        }
    }
}
