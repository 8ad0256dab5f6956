/*
 * Builds a refresh layout and a RecyclerView in code. The public VirtualLayoutManager drives a
 * DelegateAdapter, so addAdapter stacks sections in the order they are added. Load more starts off
 * and is turned on only by setOnLoadMoreListener. Callers end each refresh or load with loadFinish
 * and mark the end of the data with setUnLoadMore(true), which a later refresh or resetLoadMore
 * clears. The back-to-top button is made lazily on first use.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.refresh.footer.MyRefreshFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A vlayout RecyclerView inside a SmartRefreshLayout (pull to refresh, load more at the end), with an
 * optional back-to-top button. Adapters are stacked with addAdapter.
 */
class MyRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val refreshLayout = SmartRefreshLayout(context)
    private val recyclerView = RecyclerView(context)
    /**
     * Public so callers can read positions and scroll through it. It must remain the manager of
     * delegateAdapter.
     */
    val layoutManager = VirtualLayoutManager(context)
    private val delegateAdapter = DelegateAdapter(layoutManager)
    private var backTop: ImageView? = null

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = delegateAdapter
        // Turns off the list's own edge glow at its ends.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshLayout.setRefreshFooter(MyRefreshFooter(context))
        // Off until a load-more listener is set, so a list without paging never loads at its end.
        refreshLayout.setEnableLoadMore(false)
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * A new pull starts paging again, so the no-more-data mark is cleared first.
     */
    fun setOnRefreshListener(listener: () -> Unit) {
        refreshLayout.setOnRefreshListener {
            refreshLayout.setNoMoreData(false)
            listener()
        }
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        refreshLayout.setEnableLoadMore(true)
        // Wrapped because SmartRefreshLayout passes its layout to the listener, and callers take
        // no argument.
        refreshLayout.setOnLoadMoreListener { listener() }
    }

    fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        delegateAdapter.addAdapter(adapter)
    }

    fun deleteAdapter() {
        // Removes every section. notifyDataSetChanged then drops the old rows from the list.
        delegateAdapter.clear()
        delegateAdapter.notifyDataSetChanged()
    }

    fun loadFinish(isRefresh: Boolean) {
        // true ends a pull refresh, and false ends a load more.
        if (isRefresh) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
    }

    /**
     * true marks the end of the data (the footer says so); no argument turns loading more off.
     */
    fun setUnLoadMore(noMoreData: Boolean = false) {
        // With false, loading more is only disabled. setOnLoadMoreListener or resetLoadMore turns
        // it back on.
        if (noMoreData) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.setEnableLoadMore(false)
    }

    fun setUnRefresh() {
        refreshLayout.setEnableRefresh(false)
    }

    fun resetLoadMore(enable: Boolean) {
        // Also clears the end mark, so a list that reached its end can page again.
        refreshLayout.setNoMoreData(false)
        refreshLayout.setEnableLoadMore(enable)
    }

    fun showRefreshAniamtion() {
        // Shows the refresh animation and fires the refresh listener, as a pull would.
        refreshLayout.autoRefresh()
    }

    fun setRefreshLayoutBackground(colorRes: Int) {
        refreshLayout.setBackgroundResource(colorRes)
    }

    fun scrollToPosition(position: Int = 0, offset: Int = 0) {
        // Puts position offset pixels below the top. The defaults, 0 and 0, go back to the start.
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        recyclerView.addOnScrollListener(listener)
    }

    /**
     * The button shows once the list has scrolled more than its own height.
     */
    fun addBackTopButton() {
        backTopButton()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // The offset is the distance scrolled in pixels. Scrolling back within one list
                // height hides the button again.
                showBackTopButton(view.computeVerticalScrollOffset() > view.height)
            }
        })
    }

    fun showBackTopButton(show: Boolean) {
        // Creates the button on first use, so a call with false also adds the button, hidden.
        backTopButton().visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun backTopButton(): ImageView {
        // Later calls reuse the same button, so only one is ever added.
        backTop?.let { return it }
        val size = (44 * resources.displayMetrics.density).toInt()
        val margin = (16 * resources.displayMetrics.density).toInt()
        val button = ImageView(context)
        button.setImageResource(R.drawable.shared_back_top)
        button.visibility = View.GONE
        button.setOnClickListener {
            // Jumps without animation, then hides the button at once.
            recyclerView.scrollToPosition(0)
            showBackTopButton(false)
        }
        // Added after the refresh layout, so the FrameLayout draws it on top, in the bottom end
        // corner with 16 dp margins.
        addView(button, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END).apply { setMargins(margin, margin, margin, margin) })
        backTop = button
        return button
    }
}
