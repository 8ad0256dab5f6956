/*
 * Shows a cart page in a titled fragment. onEnter copies type, title, url and the login flag out
 * of a Bundle. initialize sets the title, hides the llLogin bar when login is false and builds a
 * CartPresenter from those values. createPresenter binds that presenter and gives it the
 * ProgressBarWebView. mPresent is assigned only in initialize, and createPresenter dereferences it
 * with !!, so initialize must run before createPresenter. Tapping tvLogin asks the presenter to
 * log in through the same web view, and the presenter's callbacks toggle llLogin or show a toast.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.CartContract
import com.ixsato.youxuanvip.presenter.CartPresenter
import com.ixsato.youxuanvip.ui.customview.ProgressBarWebView
import com.ixsato.youxuanvip.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class CartFragment : BaseTitleBarFragment(), RxView.Action1, CartContract.CartViewI {

    private var mPresent: CartPresenter? = null

    private var type: String = ""
    private var mTitle: String = ""
    private var url: String = ""
    private var login: Boolean = true

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return LayoutInflater.from(context).inflate(R.layout.fragment_cart, null)
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)

        // The argument is cast straight to Bundle, so a null or non-Bundle argument throws here.
        val bundle = data as Bundle
        type = bundle.getString("type")
        mTitle = bundle.getString("title")
        url = bundle.getString("url")
        // Bundle.getBoolean returns false for an absent key, so a Bundle without "login" makes
        // initialize hide llLogin.
        login = bundle.getBoolean("login")
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
        mPresent?.let {
            it
                    .initData(requireView().findViewById<ProgressBarWebView>(R.id.pbProgesss))
        }
    }

    override fun initialize() {
        setTitle(mTitle)

        if (!login) {
            requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
        }

        mPresent = CartPresenter(this@CartFragment, type, activity, url)
    }

    override fun setEvent() {
        super.setEvent()

        RxView.setOnClickListeners(this,
                requireView().findViewById<TextView>(R.id.tvLogin))
    }

    override fun onClick(view: View) {
        view.let {
            when (it.id) {
                // This compares ids, not views, so any clicked view whose id is R.id.tvLogin takes
                // this branch.
                requireView().findViewById<TextView>(R.id.tvLogin).id -> {
                    mPresent?.login(requireView().findViewById<ProgressBarWebView>(R.id.pbProgesss))
                }
                else -> {}
            }
        }
    }

    /**
     * showCart and showOrder both hide llLogin, and only hideCart shows it again.
     */
    override fun showCart() {
        requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
    }

    override fun hideCart() {
        requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.VISIBLE
    }

    override fun showOrder() {
        requireView().findViewById<LinearLayout>(R.id.llLogin)?.visibility = View.GONE
    }

    override fun loadFinishData(isRefresh: Boolean) {
        toast("登录成功")
    }

    override fun loginFail(fail: String) {
        toast("登录失败：$fail")
    }

}
