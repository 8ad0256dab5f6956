/*
 * An activity base that keeps its own list of fragments alongside the FragmentManager and hides
 * covered fragments instead of removing them. It shows errors from presenters as short toasts.
 */
package com.obrivia.mvp.framelibrary.ui.activity

import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

/**
 * Hosts a stack of BaseFragments in getFragmentContainerId(): a pushed fragment gets its data in
 * onEnter before it is shown, the one uncovered by a pop gets the pop's data in onBackWithData,
 * and back pops until one fragment is left.
 */
abstract class XActivity : AppCompatActivity(), Contract.View {
    /**
     * The last element is the visible fragment. Each push and pop changes this list and commits
     * the matching transaction at once, so the two stay in step.
     */
    private val fragmentStack = ArrayList<BaseFragment>()

    /**
     * With the default 0 the fragment is added to no container, so its view is never shown.
     * Subclasses that push fragments override this.
     */
    open fun getFragmentContainerId(): Int = 0

    fun pushFragmentToBackStack(cls: Class<out BaseFragment>, data: Any?) {
        val fragment = cls.newInstance()
        fragment.onEnter(data)
        val transaction = supportFragmentManager.beginTransaction()
        fragmentStack.lastOrNull()?.let { transaction.hide(it) }
        // The class name is the tag, so two pushes of one class share a tag. Committing now
        // applies the transaction before the next stack call, and allowing state loss lets a push
        // after onSaveInstanceState go through.
        transaction.add(getFragmentContainerId(), fragment, cls.name).commitNowAllowingStateLoss()
        fragmentStack.add(fragment)
    }

    fun popTopFragment(data: Any?) {
        // When only the root or nothing is left, popping closes the activity instead of emptying
        // the stack.
        if (fragmentStack.size <= 1) {
            finish()
            return
        }
        val top = fragmentStack.removeAt(fragmentStack.size - 1)
        val next = fragmentStack.last()
        supportFragmentManager.beginTransaction().remove(top).show(next).commitNowAllowingStateLoss()
        // This runs after the commit, so the uncovered fragment is already shown when it gets the
        // data.
        next.onBackWithData(data)
    }

    fun popToRoot(data: Any?) {
        // Each covered fragment is removed in its own transaction, and none of them gets
        // onBackWithData.
        while (fragmentStack.size > 1) {
            val top = fragmentStack.removeAt(fragmentStack.size - 1)
            supportFragmentManager.beginTransaction().remove(top).commitNowAllowingStateLoss()
        }
        // Only the root is shown and given the data; an empty stack does nothing.
        fragmentStack.lastOrNull()?.let {
            supportFragmentManager.beginTransaction().show(it).commitNowAllowingStateLoss()
            it.onBackWithData(data)
        }
    }

    override fun onBackPressed() {
        if (fragmentStack.size > 1) popTopFragment(null) else super.onBackPressed()
    }

    fun toast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    override fun loadFinishData(isRefresh: Boolean) {}

    override fun loadDataError() {}

    override fun noMoreData() {}
}
