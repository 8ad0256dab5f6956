/*
 * Base for the app's screens. One MultiPresenter is handed to createPresenter to bind the screen's
 * presenters, and it is destroyed with the activity. A connectivity receiver registered in
 * onCreate and unregistered in onDestroy drives onNetWorkChange.
 */
package com.ixsato.youxuanvip.ui.activity.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle

import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.utils.StatusBarUtil

/**
 * onCreate runs setStatusBar, the layout of getLayoutId, initialize, createPresenter, setEvent and
 * initRequestData in that order; onNetWorkChange hears each change of the connection.
 */
abstract class BaseActivity : XActivity() {
    /**
     * Made with the activity and passed to createPresenter. Its destroy runs in onDestroy, after
     * the receiver is removed.
     */
    private val multiPresenter = MultiPresenter(this)

    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network counts as disconnected, so null network info gives false.
            onNetWorkChange(manager.activeNetworkInfo?.isConnected == true)
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initialize()

    abstract fun createPresenter(presenter: MultiPresenter)

    open fun setEvent() {}

    open fun initRequestData() {}

    open fun setStatusBar() {}

    open fun onNetWorkChange(isConnectivity: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        setContentView(getLayoutId())
        // Runs before createPresenter, so presenters built in initialize exist when they are
        // bound.
        initialize()
        createPresenter(multiPresenter)
        setEvent()
        initRequestData()
        // Registered last, so every view set up above exists when broadcasts arrive.
        // CONNECTIVITY_ACTION is sticky, so the current state is delivered right after
        // registering.
        registerReceiver(netReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must pair with the registerReceiver call in onCreate.
        unregisterReceiver(netReceiver)
        multiPresenter.destroy()
    }

    /**
     * The window background, and dark status bar text when blackText is true.
     */
    fun setBackgroundDrawableResource(resId: Int, blackText: Boolean) {
        window.setBackgroundDrawableResource(resId)
        // Light mode gives dark status bar text, and dark mode gives light text.
        if (blackText) StatusBarUtil.setLightMode(this) else StatusBarUtil.setDarkMode(this)
    }
}
