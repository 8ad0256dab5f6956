/*
 * Shared helpers for the message, push and ranking tests, built on TabTestBase's fake server and
 * sign-in. They cover the app context, the queue of started activities, the shallowest
 * RecyclerView in a view tree, rows bound straight from an adapter, and a user record from the
 * server.
 */
package com.ixsato.youxuanvip.msg

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.ixsato.youxuanvip.tabs.TabTestBase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sign-in and list rows bound as their adapters bind them. */
abstract class MsgTestBase : TabTestBase() {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Pops the next started intent from Robolectric's queue. It returns null when none is left,
     * which the tests use to assert that no jump happened.
     */
    fun nextStarted() = shadowOf(app).nextStartedActivity

    /**
     * Searches the tree one depth level at a time, so it finds the shallowest RecyclerView, taking
     * the leftmost at that depth. first() throws if the tree holds none.
     */
    fun recycler(root: View): RecyclerView = generateSequence(listOf(root)) { l -> l.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() } }
            .takeWhile { it.isNotEmpty() }.flatten().filterIsInstance<RecyclerView>().first()

    @Suppress("UNCHECKED_CAST")
    fun <H : RecyclerView.ViewHolder> rows(rv: RecyclerView, adapter: RecyclerView.Adapter<H>): List<H> =
            (0 until adapter.itemCount).map { p -> adapter.createViewHolder(rv, adapter.getItemViewType(p)).also { adapter.bindViewHolder(it, p) } }

    /**
     * first() throws when no user has that uid.
     */
    fun user(uid: Int) = server.list("users").map { it.asJsonObject }.first { it["uid"].asInt == uid }
}
