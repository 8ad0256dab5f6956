/*
 * Registers itself on the root view's tree observer when constructed and checks, on every layout
 * pass, how much of the root's height lies outside the window's visible frame. A gap above about
 * 100 dp counts as an open keyboard. Listeners hear only about changes of state, in the order they
 * were added.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a root view's visible height and reports when the soft keyboard opens or closes.
 */
class SoftKeyboardStateWatcher(private val activityRootView: View, context: Context?) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)

        fun onSoftKeyboardClosed()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()
    /**
     * 100 dp in pixels: at density 3.0 this is 300 px.
     */
    private val threshold = ((context ?: activityRootView.context).resources.displayMetrics.density * 100).toInt()
    private var isSoftKeyboardOpened = false

    init {
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        activityRootView.getWindowVisibleDisplayFrame(rect)
        // Example: a 2000 px root with a visible frame from 0 to 1200 gives 800, which is above
        // 300, so listeners get 800. A gap exactly equal to the threshold changes nothing.
        val heightDiff = activityRootView.rootView.height - (rect.bottom - rect.top)
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true
            listeners.forEach { it.onSoftKeyboardOpened(heightDiff) }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }
}
