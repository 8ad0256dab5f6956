package com.ixsato.youxuanvip.tabs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.youxuanvip.AppTestBase
import org.robolectric.Robolectric

/** Main's tabs (reached from the app's start with [openTab]), and their lists' helpers. */
abstract class TabTestBase : AppTestBase() {
    /** Hosts a page outside main as MainPagerAdapter does: the one page of a ViewPager in a plain activity. */
    fun <F : Fragment> hostPage(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        activity.setContentView(pager)
        pager.adapter = object : FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getItem(position: Int) = fragment
            override fun getCount() = 1
        }
        advance(100)
        return fragment
    }

    /** Draws [view]'s window for [ms], a frame each 16 ms, so that scrolls and animations move on. */
    fun frames(view: View, ms: Long = 500) {
        val root = view.rootView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        repeat((ms / 16).toInt()) { advance(16); root.draw(canvas) }
    }

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }
}
