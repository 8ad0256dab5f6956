/*
 * Checks the category tab. Tapping a menu entry swaps the hot-word grid for that category's words,
 * or hides the grid when the category has none. Hot words and the search bar both open
 * SearchActivity. The setup waits for the category list, then for the grid adapter, then lets 100
 * ms run so the first grid is bound.
 */
package com.ixsato.youxuanvip.tabs

import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.ixsato.youxuanvip.ui.fragment.MainCatFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainCatTest : TabTestBase() {
    private lateinit var root: View
    private val grid get() = root.findViewById<GridView>(R.id.gvItem)

    @Before
    fun homeTabLoadedCategories() {
        // the home tab, first on show, loads the categories that the menu lists
        root = openTab(MainCatFragment::class.java) { CommonDataManager.catList != null }.view!!
        waitFor { grid.adapter != null }
        advance(100)
    }

    private fun tapCategory(cid: Int) {
        // Menu entries carry their category id as their tag, and first() throws if no entry has
        // it.
        val menu = root.findViewById<LinearLayout>(R.id.llMenu)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { it.tag == cid }.performClick()
        // Lets the grid rebind before the test reads it.
        advance(100)
    }

    @Test
    fun categoryTwoShowsItsOwnHotWords() {
        assertEquals(listOf("T恤", "连衣裙", "牛仔裤"), texts(grid))
        tapCategory(2)
        assertEquals(listOf("坚果", "螺蛳粉", "红枣"), texts(grid))
    }

    @Test
    fun categoryWithoutHotWordsHidesTheGrid() {
        tapCategory(3)
        assertEquals(View.GONE, grid.visibility)
        tapCategory(1)
        assertEquals(View.VISIBLE, grid.visibility)
    }

    @Test
    fun hotWordAndSearchBarOpenSearch() {
        tapCategory(2)
        // Position 1 is the second word of category 2, 螺蛳粉.
        grid.performItemClick(grid.getChildAt(1), 1, 0)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = app.nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component?.className)
        assertEquals("螺蛳粉", intent.getStringExtra("keyword"))
        assertEquals("search", intent.getStringExtra("type"))
        root.findViewById<View>(R.id.llSearch).performClick()
        // The search bar opens search with no keyword extra.
        assertEquals(null, app.nextStartedActivity.getStringExtra("keyword"))
    }
}
