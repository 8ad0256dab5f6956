/*
 * Follows the home tab's ranking icon to the ranking screen, then checks the category tabs, the
 * rank badges and what rows keep after being bound again. It first adds eight copies of goods 1004
 * to the server, which lengthens the lists. Then it opens IndexFragment, clicks the icon's image
 * and takes the RankingFragment from the AppAdManagerActivity that starts.
 */
package com.ixsato.youxuanvip.msg

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.ui.activity.AppAdManagerActivity
import com.ixsato.youxuanvip.ui.fragment.IndexFragment
import com.ixsato.youxuanvip.ui.fragment.RankingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RankingTest : MsgTestBase() {

    @Test
    fun homeIconOpensTabsFromTheServerAndGoodsRankedWithBadgesOnTheFirstThree() {
        // The copies get ids 5101 to 5108, so the category page checked below reaches 10 rows and
        // has room to scroll.
        val food = server.list("goods").first { it.asJsonObject["id"].asInt == 1004 }
        (5101..5108).forEach { id -> server.list("goods").add(food.deepCopy().apply { asJsonObject.addProperty("id", id) }) }
        // the home tab's 排行榜 icon, an ad of type "ranking"
        val index = openTab(IndexFragment::class.java)
        // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its page 0
        // fragment. The lambda looks it up again on every call because that page may not exist
        // yet.
        val first = { index.childFragmentManager.findFragmentByTag("android:switcher:${R.id.indexPager}:0")?.view }
        waitFor { first()?.findText("排行榜") != null }
        (first()!!.findText("排行榜")!!.parent as View).findViewById<View>(R.id.img).performClick()
        // The ranking page is the last RankingFragment among the started activity's fragments.
        val ranking = started(AppAdManagerActivity::class.java).supportFragmentManager.fragments.last { it is RankingFragment } as RankingFragment
        val root = ranking.view!!
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ivTitleImage).visibility)
        waitFor { root.findViewById<ViewPager>(R.id.rankViewpager).adapter?.count == 3 }
        assertEquals(listOf("女装", "美食", "家居"), texts(root.findViewById(R.id.rankTab)))
        root.findText("美食")!!.performClick()
        // The page for the chosen tab is found by its cid argument, 2 here, rather than by its
        // position.
        val page = { ranking.childFragmentManager.fragments.firstOrNull { it.arguments?.getInt("cid") == 2 }?.view }
        waitFor { page()?.let { recycler(it).adapter!!.itemCount } == 10 }
        val rv = recycler(page()!!)
        val goods = rows(rv, (rv.adapter as DelegateAdapter).findAdapterByIndex(0) as GoodItemAdapter)
        // The first three goods show the rank image, and the fourth hides it and shows its rank in
        // rlRankText instead.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), goods.take(4).map { it.rankImg.visibility })
        assertEquals(View.VISIBLE, goods[3].rlRankText.visibility)
        // rows bound again after scrolling keep one rank view and one label
        repeat(20) { rv.scrollBy(0, 150); advance(16) }
        repeat(20) { rv.scrollBy(0, -150); advance(16) }
        // Every row on screen must still hold exactly 2 children in rlRankText, so binding a row
        // again must not add to the views already there.
        assertEquals(listOf(2), (0 until rv.childCount).map { rv.getChildAt(it).findViewById<ViewGroup>(R.id.rlRankText).childCount }.distinct())
    }
}
