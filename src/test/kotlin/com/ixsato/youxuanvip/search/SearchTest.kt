/*
 * Exercises SearchActivity's search form, SearchFragment, and its results, SearchResultFragment,
 * against the fake server. The tests cover suggestions, submitting and history, sorting and
 * filtering, site tabs, sharing, searching again from the results, and found words. Both pages are
 * looked up by their class name as the fragment tag. Checks read TextViews that are shown and
 * visible on screen, which depends on the @Config screen size producing real positions. Results
 * are compared in order by title substrings, and history is read from the server's search table.
 */
package com.ixsato.youxuanvip.search

import android.content.pm.PackageInfo
import android.graphics.Rect
import android.support.v4.app.Fragment
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.youxuanvip.AppTestBase
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.GoodItemAdapter
import com.ixsato.youxuanvip.common.CommonDataManager
import com.ixsato.youxuanvip.http.HttpConfig
import com.ixsato.youxuanvip.ui.activity.SearchActivity
import com.ixsato.youxuanvip.ui.fragment.SearchFragment
import com.ixsato.youxuanvip.ui.fragment.SearchResultFragment
import com.ixsato.youxuanvip.utils.AppRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SearchTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The ads the launch screen keeps: found words and the lower-left ad. */
    @Before
    fun loadAds() {
        // blockingFirst runs the ad request on the test thread and stores its data before any
        // screen opens.
        CommonDataManager.adBean = HttpConfig.apiFace.getAd().blockingFirst().data
    }

    /** Opens search as the home tab's search bar does (or, with a keyword, as AppRoute.jumpToSearch). */
    private fun open(keyword: String = "", type: Int = 1): SearchActivity {
        // With no keyword, the plain route opens the form. Otherwise AppRoute.jumpToSearch gets
        // the keyword and the site type, which defaults to 1.
        if (keyword.isEmpty()) ARouter.getInstance().build("/youxuanvip/search").navigation() else AppRoute.jumpToSearch(keyword, type)
        return started(SearchActivity::class.java)
    }

    /**
     * Null when no fragment with that class-name tag is added, or when it has no view.
     */
    private inline fun <reified F : Fragment> SearchActivity.page(): View? =
            supportFragmentManager.findFragmentByTag(F::class.java.name)?.view

    /**
     * The view and all its descendants in pre-order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Shown views of [id]; on the search form only those of the page in sight. */
    private fun shown(v: View?, id: Int) = views(v!!).filter { it.id == id && it.isShown && it.getGlobalVisibleRect(Rect()) }

    /**
     * The cast assumes every shown view with that id is a TextView.
     */
    private fun texts(v: View?, id: Int) = shown(v, id).map { (it as TextView).text.toString() }

    /**
     * A title counts under either tvTitle or tv_name. Blank titles are dropped, and so are views
     * that are not shown.
     */
    private fun results(a: SearchActivity) = (a.page<SearchResultFragment>()?.let { views(it) } ?: emptyList())
            .filter { (it.id == R.id.tvTitle || it.id == R.id.tv_name) && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotBlank() }

    private fun SearchActivity.form(): View {
        // The form counts as ready once its headings include 搜索发现. The lambda compares with true
        // because page() may still be null.
        waitFor { page<SearchFragment>()?.let { texts(it, R.id.tvTitle).contains("搜索发现") } == true }
        return page<SearchFragment>()!!
    }

    /**
     * Sets the text and then fires the search editor action on the field, the same action the
     * keyboard's search key sends.
     */
    private fun submit(form: View, word: String) {
        form.findViewById<EditText>(R.id.edInput).run {
            setText(word)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
    }

    private fun waitResults(a: SearchActivity, vararg titles: String) = waitFor {
        // Each result is mapped to the first expected title it contains, and the mapped list must
        // equal the expected list. So "手机壳透明防摔硅胶套" maps to "手机壳", while an extra or reordered
        // result fails the check.
        results(a).map { t -> titles.firstOrNull { t.contains(it) } } == titles.toList()
    }

    /**
     * The history entries stored under "0". The result is null when that key is absent, which lets
     * the empty-box test assert that nothing was saved.
     */
    private fun history() = server.table("search").asJsonObject.getAsJsonObject("history").getAsJsonArray("0")?.map { it.asString }

    @Test
    fun typingListsServerSuggestionsWithTypedPartHighlighted() {
        val form = open().form()
        form.findViewById<EditText>(R.id.edInput).setText("手机")
        val list = form.findViewById<View>(R.id.autoList)
        // Typing alone, without submitting, fills the suggestion list with five entries from the
        // server.
        waitFor { texts(list, R.id.tvAuto).size == 5 }
        assertEquals(listOf("手机壳", "手机支架", "手机数据线", "手机充电器", "老人手机"), texts(list, R.id.tvAuto))
        val first = views(list).first { it.id == R.id.tvAuto } as TextView
        // single() requires exactly one colour span over the first three characters. Its range 0
        // to 2 covers just the two typed characters of "手机".
        val span = (first.text as Spanned).getSpans(0, 3, ForegroundColorSpan::class.java).single()
        assertEquals(0, (first.text as Spanned).getSpanStart(span))
        assertEquals(2, (first.text as Spanned).getSpanEnd(span))
        // While suggestions show, the container holding the site tab bar is hidden.
        assertEquals(View.GONE, (form.findViewById<View>(R.id.tabBar).parent as View).visibility)
    }

    @Test
    fun enterSearchesSavesTheWordAndShowsMatchesInServerOrder() {
        val a = open()
        submit(a.form(), "手机")
        waitResults(a, "手机壳", "手机支架", "手机数据线")
        // Submitting saves the word in the server history.
        assertEquals(listOf("手机"), history())
        assertEquals("手机", a.page<SearchResultFragment>()!!.findViewById<EditText>(R.id.edSearch).text.toString())
        val again = open().form()
        // The form opened again shows that word as a history chip.
        waitFor { texts(again, R.id.text) == listOf("手机") }
    }

    @Test
    fun sortsFiltersAndColumnSwitchReorderAndNarrowResults() {
        val a = open("手机")
        waitResults(a, "手机壳", "手机支架", "手机数据线")
        val page = a.page<SearchResultFragment>()!!
        page.findViewById<View>(R.id.llSale).performClick()
        // Sorting by sales reorders the three results.
        waitResults(a, "手机壳", "手机数据线", "手机支架")
        page.findViewById<View>(R.id.llPrice).performClick()
        waitResults(a, "手机数据线", "手机壳", "手机支架")
        advance(600)
        page.findViewById<View>(R.id.llPrice).performClick()
        waitResults(a, "手机支架", "手机壳", "手机数据线")

        page.findViewById<View>(R.id.llSx).performClick()
        val pop = shadowOf(app).latestPopupWindow.contentView
        // The popup is measured and laid out by hand, 480 px wide and at most 800 px tall, so its
        // item views exist before the lookups below.
        pop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        pop.layout(0, 0, 480, pop.measuredHeight)
        views(pop).first { it.id == R.id.tvConetnt && (it as TextView).text == "20元以下" }.performClick()
        // The filters stack: the price filter leaves two results and the discount filter then
        // leaves one. Reset brings back all three in the descending price order still in force.
        waitResults(a, "手机壳", "手机数据线")
        views(pop).first { it.id == R.id.tvConetnt && (it as TextView).text == "5折以下" }.performClick()
        waitResults(a, "手机数据线")
        pop.findViewById<View>(R.id.tvReset).performClick()
        waitResults(a, "手机支架", "手机壳", "手机数据线")

        // After the column switch, the first two titles share a top coordinate and the third sits
        // lower, meaning two results per row.
        page.findViewById<View>(R.id.llChoice).performClick()
        val titles = { shown(page, R.id.tvTitle).filter { (it as TextView).text.isNotBlank() } }
        waitFor { titles().size == 3 }
        val tops = titles().map { IntArray(2).also { p -> it.getLocationOnScreen(p) }[1] }
        assertEquals(tops[0], tops[1])
        assertTrue(tops[2] > tops[0])
    }

    @Test
    fun anotherSiteTabSearchesThatSite() {
        val a = open()
        val form = a.form()
        // The TextView with that site's name is its tab. After it is picked, the same word finds
        // only that site's match.
        views(form).first { it is TextView && it.text == "拼多多" }.performClick()
        submit(a.form(), "手机")
        waitResults(a, "手机充电器")
    }

    @Test
    fun historyChipSearchesAgainAndClearingEmptiesIt() {
        // Seeds the server history oldest first. The form lists chips newest first.
        HttpConfig.apiFace.setKeyword("坚果").blockingFirst()
        HttpConfig.apiFace.setKeyword("手机").blockingFirst()
        val a = open()
        val form = a.form()
        waitFor { texts(form, R.id.text) == listOf("手机", "坚果") }
        shown(form, R.id.text).first { (it as TextView).text == "坚果" }.performClick()
        waitResults(a, "坚果大礼包每日坚果30袋")
        // Searching from a chip moves that word to the front of the history.
        assertEquals(listOf("坚果", "手机"), history())

        val again = open().form()
        waitFor { texts(again, R.id.text).size == 2 }
        // The llRight inside tlHistory is the history's clear control. Clearing leaves an empty
        // array on the server, not a missing key, removes the chips and keeps the found-words
        // section.
        shown(again, R.id.llRight).first { (it.parent as View).id == R.id.tlHistory }.performClick()
        waitFor { history() == emptyList<String>() && texts(again, R.id.text).isEmpty() }
        assertTrue(texts(again, R.id.tvTitle).contains("搜索发现"))
    }

    @Test
    fun emptyBoxAsksForAKeyword() {
        val a = open()
        // An empty word shows a toast, opens no results page and saves no history.
        submit(a.form(), "")
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast())
        assertEquals(null, a.page<SearchResultFragment>())
        assertEquals(null, history())
    }

    @Test
    fun wordWithoutMatchShowsTheNoDataView() {
        val a = open("不存在的商品")
        val page = a.page<SearchResultFragment>()!!
        waitFor { page.findViewById<View>(R.id.llNoData).visibility == View.VISIBLE }
        // With no match, the no-data view shows and the result list is hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.searchList).visibility)
    }

    @Test
    fun shareSearchInTheMenuSharesTheServerLink() {
        // Registers a package with the shadow package manager before the share menu is used.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val a = open("手机")
        waitResults(a, "手机壳", "手机支架", "手机数据线")
        a.page<SearchResultFragment>()!!.findViewById<View>(R.id.llMsg).performClick()
        val grid = shadowOf(app).latestPopupWindow.contentView.findViewById<GridView>(R.id.msgGridView)
        // Clicks grid position 3, passing 3 as the item id.
        grid.performItemClick(null, 3, 3)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llShareWeChat).performClick()
        // The expected link is the server base without "v1/", then the search path, the keyword
        // percent-encoded as UTF-8 and tabs=1.
        val link = "${server.baseUrl.removeSuffix("v1/")}search?keyword=%E6%89%8B%E6%9C%BA&tabs=1"
        // The share is confirmed through a ShareAction log line that ends with the link.
        waitFor { ShadowLog.getLogsForTag("ShareAction").any { it.msg.endsWith(link) } }
    }

    @Test
    fun searchFromTheResultsBoxComesBackOntoTheSameResults() {
        val a = open("手机")
        waitResults(a, "手机壳", "手机支架", "手机数据线")
        val results = a.supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.name)
        a.page<SearchResultFragment>()!!.findViewById<View>(R.id.edSearch).performClick()
        val form = a.form()
        assertEquals("手机", form.findViewById<EditText>(R.id.edInput).text.toString())
        submit(form, "坚果")
        waitResults(a, "坚果大礼包每日坚果30袋")
        // Submitting from the form removes the form and leaves the same results fragment showing
        // the new word.
        assertEquals(null, a.page<SearchFragment>())
        assertTrue(results === a.supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.name))
        // once more, on another site's tab: that site's results
        advance(600)
        a.page<SearchResultFragment>()!!.findViewById<View>(R.id.edSearch).performClick()
        views(a.form()).first { it is TextView && it.text == "拼多多" }.performClick()
        submit(a.form(), "手机")
        waitResults(a, "手机充电器")
    }

    @Test
    fun foundWordsHideShowAndSearch() {
        val a = open()
        val form = a.form()
        // The llRight inside tlFound toggles the found words. Hiding them shows one tvHint and
        // drops words such as 连衣裙, and the second toggle, after 600 ms, brings them back.
        val toggle = shown(form, R.id.llRight).first { (it.parent as View).id == R.id.tlFound }
        toggle.performClick()
        waitFor { shown(form, R.id.tvHint).size == 1 && "连衣裙" !in texts(form, R.id.tvTitle) }
        advance(600)
        toggle.performClick()
        waitFor { shown(form, R.id.tvHint).isEmpty() && "连衣裙" in texts(form, R.id.tvTitle) }
        (shown(form, R.id.tvTitle).first { (it as TextView).text == "手机壳" }.parent as View).performClick()
        waitResults(a, "手机壳透明防摔硅胶套")
    }
}
