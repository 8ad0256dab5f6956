/*
 * Checks the special tab. Its tabs are the activity's categories, and each page lists only its own
 * activity goods, ten to a page. list() finds a page by its cid argument and takes the first
 * RecyclerView in its view tree. count() adds up only the GoodItemAdapter parts of the list's
 * DelegateAdapter. The second test builds the fragment by hand and passes its arguments through
 * onEnter before hostPage attaches it.
 */
package com.ixsato.youxuanvip.tabs

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.ui.fragment.SpecialFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpecialFragmentTest : TabTestBase() {
    private lateinit var special: SpecialFragment

    /** The goods list of the category [cid]'s page. */
    private fun list(cid: Int): RecyclerView {
        val page = special.childFragmentManager.fragments.first { it.arguments?.getInt("cid") == cid }.view!!
        // Walks the tree level by level. Each element of the sequence is one depth of views, and
        // the walk ends at the first empty level, so the shallowest RecyclerView is found first.
        return generateSequence(listOf(page)) { l -> l.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() } }
                .takeWhile { it.isNotEmpty() }.flatten().filterIsInstance<RecyclerView>().first()
    }

    private fun count(rv: RecyclerView) = (rv.adapter as DelegateAdapter).let { d ->
        (0 until d.adaptersCount).map { d.findAdapterByIndex(it) }.filterIsInstance<GoodItemAdapter>().sumOf { it.itemCount }
    }

    @Test
    fun tabsAreTheActivitysCategoriesEachWithOnlyItsGoodsPaged() {
        // eight more activity goods in 美食, which then holds 11: two pages
        val food = server.list("goods").first { it.asJsonObject["id"].asInt == 1004 }
        // The copies get ids 5001 to 5008, one per pass of it from 0 to 7.
        repeat(8) { server.list("goods").add(food.deepCopy().apply { asJsonObject.addProperty("id", 5001 + it) }) }
        special = openTab(SpecialFragment::class.java)
        val root = special.view!!
        waitFor { root.findViewById<ViewPager>(R.id.vpSpecial).adapter != null }
        assertEquals(listOf("女装", "美食", "家居"), texts(root.findViewById(R.id.miSpecial)))
        // In tab mode the back arrow is hidden.
        assertEquals(View.GONE, root.findViewById<View>(R.id.ivSpecialBack).visibility)
        // of the three women's wear goods, one is in the activity
        waitFor { count(list(1)) > 0 }
        advance(300)
        assertEquals("夏季纯棉短袖T恤女宽松百搭", list(1).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.trim().toString())
        assertEquals(1, count(list(1)))
        root.findText("美食")!!.performClick()
        // Draws frames so the pager reaches the 美食 page before it is read.
        frames(root)
        // 10 is the first page of the 11 food goods, and the load below brings the eleventh.
        waitFor { count(list(2)) == 10 }
        loadMore(list(2))
        waitFor { count(list(2)) == 11 }
    }

    @Test
    fun adJumpWithoutActivityTypeShowsBackAndNoTabs() {
        special = SpecialFragment()
        special.onEnter(Bundle().apply { putBoolean("showBack", true); putString("title", "限时活动") })
        val root = hostPage(special).view!!
        waitFor { root.findViewById<ViewPager>(R.id.vpSpecial).adapter != null }
        // Without an activity type there are no tabs, so the pager adapter has 0 pages.
        assertEquals(0, root.findViewById<ViewPager>(R.id.vpSpecial).adapter!!.count)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ivSpecialBack).visibility)
        assertEquals("限时活动", root.findViewById<TextView>(R.id.tvSpecialTitle).text.toString())
    }
}
