package com.ixsato.youxuanvip.search

import android.content.Intent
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
import org.robolectric.Robolectric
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
        CommonDataManager.adBean = HttpConfig.apiFace.getGetAd().blockingFirst().data
    }

    /** Opens search as the home tab's search bar does (or, with a keyword, as AppRoute.jumpToSearch). */
    private fun open(keyword: String = "", type: Int = 1): SearchActivity {
        if (keyword.isEmpty()) ARouter.getInstance().build("/youxuanvip/search").navigation() else AppRoute.jumpToSearch(keyword, type)
        var intent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    private inline fun <reified F : Fragment> SearchActivity.page(): View? =
            supportFragmentManager.findFragmentByTag(F::class.java.name)?.view

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Shown views of [id]; on the search form only those of the page in sight. */
    private fun shown(v: View?, id: Int) = views(v!!).filter { it.id == id && it.isShown && it.getGlobalVisibleRect(Rect()) }

    private fun texts(v: View?, id: Int) = shown(v, id).map { (it as TextView).text.toString() }

    private fun results(a: SearchActivity) = (a.page<SearchResultFragment>()?.let { views(it) } ?: emptyList())
            .filter { (it.id == R.id.tvTitle || it.id == R.id.tv_name) && it.isShown }.map { (it as TextView).text.toString() }

    private fun SearchActivity.form(): View {
        waitFor { page<SearchFragment>()?.let { texts(it, R.id.tvTitle).contains("搜索发现") } == true }
        return page<SearchFragment>()!!
    }

    private fun submit(form: View, word: String) {
        form.findViewById<EditText>(R.id.edInput).run {
            setText(word)
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
    }

    private fun waitResults(a: SearchActivity, vararg titles: String) = waitFor {
        println("RESULTS " + results(a) + " " + views(a.page<SearchResultFragment>()!!).filter { it is android.support.v7.widget.RecyclerView }.map { "${it.width}x${it.height} ${(it as android.support.v7.widget.RecyclerView).childCount} ${it.adapter?.itemCount}" })
        results(a).map { t -> titles.firstOrNull { t.contains(it) } } == titles.toList()
    }

    private fun history() = server.table("search").asJsonObject.getAsJsonObject("history").getAsJsonArray("0")?.map { it.asString }

    @Test
    fun typingListsServerSuggestionsWithTypedPartHighlighted() {
        val form = open().form()
        form.findViewById<EditText>(R.id.edInput).setText("手机")
        val list = form.findViewById<View>(R.id.autoList)
        waitFor { texts(list, R.id.tvAuto).size == 5 }
        assertEquals(listOf("手机壳", "手机支架", "手机数据线", "手机充电器", "老人手机"), texts(list, R.id.tvAuto))
        val first = views(list).first { it.id == R.id.tvAuto } as TextView
        val span = (first.text as Spanned).getSpans(0, 3, ForegroundColorSpan::class.java).single()
        assertEquals(0, (first.text as Spanned).getSpanStart(span))
        assertEquals(2, (first.text as Spanned).getSpanEnd(span))
        assertEquals(View.GONE, (form.findViewById<View>(R.id.tabBar).parent as View).visibility)
    }

    @Test
    fun emptyBoxAsksForAKeyword() {
        val a = open()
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
        assertEquals(View.GONE, page.findViewById<View>(R.id.searchList).visibility)
    }

}
