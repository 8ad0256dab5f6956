/*
 * Reads the type, the title and whether to show a back arrow from its arguments. These come either
 * from getInstance or from a Bundle pushed through onEnter. initRequestData asks the presenter for
 * the tab data of that type, and initPage then installs the presenter's navigator and pager
 * adapter. Tab taps return as onBarClick and move the pager; swipes are passed to the indicator.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.contract.SpecialContract
import com.ixsato.youxuanvip.presenter.SpecialPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_special.*

/** An activity's goods (the 9.9 tab, or an ad's activity page): its categories as tabs, each a goods list. */
class SpecialFragment : BaseBarFragment(), SpecialContract.SpecialViewI {

    private var mPresenter: SpecialPresenter? = null
    // Read again on each use, so it follows arguments replaced in onEnter; a missing type becomes
    // an empty string.
    private val type get() = arguments?.getString("type") ?: ""

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_special, null)
    }

    override fun onEnter(data: Any?) {
        arguments = data as Bundle?
    }

    override fun initialize() {
        mPresenter = SpecialPresenter(this)
        tvSpecialTitle.text = arguments?.getString("title")
        // The back arrow shows only when showBack is true and stays hidden when the argument is
        // missing.
        ivSpecialBack.visibility = if (arguments?.getBoolean("showBack") == true) View.VISIBLE else View.GONE
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun setEvent() {
        ivSpecialBack.setOnClickListener { activity?.onBackPressed() }
        vpSpecial.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = miSpecial.onPageSelected(position)
        })
    }

    override fun initRequestData() {
        mPresenter?.getTabData(type)
    }

    override fun onBarClick(search: Int) {
        vpSpecial.currentItem = search
    }

    override fun initPage() {
        miSpecial.navigator = mPresenter!!.getCommNavigator(context)
        // Both calls need the presenter made in initialize.
        vpSpecial.adapter = mPresenter!!.getPagerAdapter(childFragmentManager, type)
    }

    companion object {
        fun getInstance(data: String?, showBack: Boolean, title: String) = SpecialFragment().apply {
            arguments = Bundle().apply {
                putString("type", data)
                putBoolean("showBack", showBack)
                putString("title", title)
            }
        }
    }
}
